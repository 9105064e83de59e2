/*
 * A zero-argument function object whose result depends on kind: kinds 0 to 4 return Unit, any
 * other kind returns QuizViewModel.DEFAULT. The companion keeps one shared instance for each kind
 * from 0 to 5.
 */
package booktop.quiz

import kotlin.jvm.internal.Lambda

class DefaultResultSupplier(arity: Int, val kind: Int) : Lambda<Any?>(arity), () -> Any? {

    override fun invoke(): Any? {
        return when (kind) {
            0, 1, 2, 3, 4 -> Unit
            else -> QuizViewModel.DEFAULT
        }
    }

    companion object {
        val variant0 = DefaultResultSupplier(0, 0)
        val variant1 = DefaultResultSupplier(0, 1)
        val variant2 = DefaultResultSupplier(0, 2)
        val variant3 = DefaultResultSupplier(0, 3)
        val variant4 = DefaultResultSupplier(0, 4)
        val variant5 = DefaultResultSupplier(0, 5)
    }
}
