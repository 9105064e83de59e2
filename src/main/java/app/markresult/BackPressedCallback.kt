/*
 * Dispatches a back press to one of several targets, chosen by the kind code fixed at construction
 * and cast from the untyped target. Kinds 0, 1 and 3 show an exit dialog or finish the activity
 * and log any throwable. The other kinds let exceptions propagate, including a failed cast.
 */
package app.markresult

import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.NewsActivity
import timber.log.Timber

class BackPressedCallback private constructor(
    private val target: Any,
    private val kind: Int,
    enabled: Boolean,
) : OnBackPressedCallback(enabled) {

    constructor(owner: Any, kind: Int) : this(owner, kind, true)
    /**
     * Uses kind 5 and starts disabled, so it handles no back press until it is enabled.
     */
    constructor(navController: NavController) : this(navController, 5, false)
    constructor(action: (OnBackPressedCallback) -> Unit, enabled: Boolean) : this(action, 4, enabled)

    override fun handleOnBackPressed() {
        when (kind) {
            0 -> {
                try {
                    (target as app.markresult.ListeningFragment).showExitDialog()
                } catch (ex: Throwable) {
                    Timber.e(ex)
                }
            }
            1 -> {
                try {
                    (target as app.markresult.MarkSheetReadingFragment).showExitDialog()
                } catch (ex: Throwable) {
                    Timber.e(ex)
                }
            }
            2 -> (target as app.markresult.ExamResultFragment).removeSelf()
            3 -> {
                try {
                    (target as app.markresult.MarkSheetHostFragment).requireActivity().finish()
                } catch (ex: Throwable) {
                    Timber.e(ex)
                }
            }
            // Passes this callback to the lambda, so the lambda can disable or remove it.
            4 -> (target as (OnBackPressedCallback) -> Unit).invoke(this)
            5 -> (target as NavController).popBackStack()
            6 -> (target as QuizActivity).confirmQuit()
            else -> (target as NewsActivity).handleBack()
        }
    }
}
