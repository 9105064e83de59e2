package app.lanbelix.actions

import androidx.lifecycle.lifecycleScope
import app.download.ReviewActivity
import app.permission3.PermissionDialogs
import booktop.quiz.BookTopQuizFragment
import controllers.ShowErrorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One-argument function object shared by several callbacks; [kind] selects the behaviour,
 * [state] and [payload] carry the values the selected callback works on.
 */
class SwitchingLambda(
    @JvmField val state: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?
) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * A state or payload of the wrong type fails with ClassCastException here. The constructors
     * that fix kinds 23 to 25 stand with those kinds in SwitchingLambdaPending.kt.
     */
    override fun invoke(t: Any?): Any? {
        when (kind) {
            20 -> {
                val error = t as Exception?
                val indicator = state as ReviewActivity
                // The indicator is dismissed before the error job is launched on the main
                // dispatcher.
                PermissionDialogs.dismissIndicator(indicator)
                val controller = payload as BookTopQuizFragment
                controller.lifecycleScope.launch(Dispatchers.Main, block = ShowErrorJob(controller, error, indicator, null))
                return Unit
            }
            // The other kinds are libraries' internals (SwitchingLambda.library.kt) or wait on classes
            // no file holds (SwitchingLambdaPending.kt).
            else -> return Unit
        }
    }
}
