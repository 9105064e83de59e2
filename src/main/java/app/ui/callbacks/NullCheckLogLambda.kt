/*
 * Logs any result other than the string "null" under the lanbelix-static tag. A real null still
 * logs the text null, because it differs from the string.
 */
package app.ui.callbacks

import kotlin.jvm.internal.Lambda
import timber.log.Timber

class NullCheckLogLambda(arity: Int) : Lambda<Unit>(arity), Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        if (result != "null") {
            val forest = Timber.Forest
            forest.tag("lanbelix-static")
            forest.d(result.toString())
        }
    }

    companion object {
        @JvmField
        val INSTANCE = NullCheckLogLambda(1)
    }
}
