package booktop3

import booktop.LibraryViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

/**
 * x picks the value: 0 and 1 yield Unit, 2 the library factory, others the book top factory.
 */
class ConstantProvider(arity: Int, val x:Int) : Lambda<Any>(arity), Function0<Any> {
    override fun invoke(): Any = when(x) {
        0 -> {}
        1 -> {}
        2 -> LibraryViewModel.factory
        else -> Booktop3ViewModel.factory
    }
    companion object {
        val noOpAction = ConstantProvider(0,0)
        val noOpCallback = ConstantProvider(0,1)
        val libraryFactory = ConstantProvider(0,2)
        val bookTopFactory = ConstantProvider(0,3)

        // The same four under the names BookTopPageFragment and BookTopPageLoader give them (imported
        // there as ErrorDisplay): the two no-op error-dialog callbacks and the two view-model factories.
        val TOAST: () -> Unit = { noOpAction() }
        val DIALOG: () -> Unit = { noOpCallback() }
        val LIBRARY_VIEW_MODEL_FACTORY = { libraryFactory() as ViewModelProvider.Factory }
        val BOOK_TOP_VIEW_MODEL_FACTORY = { bookTopFactory() as ViewModelProvider.Factory }
    }
}
