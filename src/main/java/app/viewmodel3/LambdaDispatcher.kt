package app.viewmodel3

import analytics.events.BaseViewModel
import android.content.Intent
import app.audio.playback.AudioPlayerFragment
import app.permission2.PermissionRequestAction
import app.permission3.DialogResult
import app.quiz.ErrorDialogHandler
import booktop.BookTopSupplier
import booktop.ScreenLambda
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseBookListActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CoursePdfActivity
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * One zero-argument function whose behaviour is chosen by kind. Each kind casts target to its own
 * type, so a mismatched target throws ClassCastException. Any other kind takes the last branch.
 */
class LambdaDispatcher(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            10 -> {
                val fragment = target as AudioPlayerFragment
                // An added top-level fragment shares with its activity, and an added child shares
                // with its parent fragment. A fragment that is not added always throws.
                val scope: Any? = if (fragment.isAdded && fragment.getParentFragment() == null) {
                    fragment.requireActivity()
                } else if (!fragment.isAdded || fragment.getParentFragment() == null) {
                    throw IllegalStateException("Invalid ViewModel sharing condition")
                } else {
                    fragment.requireParentFragment()
                }
                return scope
            }

            12 -> {
                (target as BookTopSupplier).invoke()
                return Unit
            }

            13 -> {
                val model = target as BaseViewModel
                return MutableStateFlow(model.getInitialState())
            }

            17 -> {
                (target as ErrorDialogHandler).invoke(6)
                return Unit
            }

            18 -> {
                (target as ScreenLambda).invoke(
                    DialogResult.CANCEL,
                    emptyList<Any?>()
                )
                return Unit
            }

            27 -> {
                (target as PermissionRequestAction).invoke()
                return Unit
            }

            28 -> {
                (target as PermissionRequestAction).invoke()
                return Unit
            }

            else -> {
                val activity = target as CourseBookListActivity
                activity.startWithExtras(
                    Intent(
                        activity,
                        CoursePdfActivity::class.java
                    )
                )
                return Unit
            }
        }
    }
}
