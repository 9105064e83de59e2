package booktop3

import booktop.LibraryViewModel
import kotlin.jvm.internal.Lambda

/**
 * x picks the value: 0 and 1 yield Unit, 2 the library factory, others the book top factory.
 */
class ConstantProvider(arity: Int, val x:Int) : Lambda<Any>(arity), Function0<Any> {
    override fun invoke(): Any = when(x) {
        0 -> {}
        1 -> {}
        2 -> LibraryViewModel.factory
        else -> BookTopViewModel.factory
    }
    companion object {
        val noOpAction = ConstantProvider(0,0)
        val noOpCallback = ConstantProvider(0,1)
        val libraryFactory = ConstantProvider(0,2)
        val bookTopFactory = ConstantProvider(0,3)
    }
}
