/*
 * Routes the outcome of publishQuizJson by kind. With kind 0 the argument is cast to the JSON
 * string, and storeJson runs for the owner on the main dispatcher. Any other kind casts it to
 * Exception and wraps it for an error dialog with a no-op action.
 */
package quiz.list

import app.util4.DialogUtils
import androidx.lifecycle.lifecycleScope
import app.download.ReviewActivity as BaseViewControllerV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ResultCallback(
    private val owner: QuizListFragment,
    private val kind: Int
) : (Any?) -> Unit {
    override operator fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val jsonString = arg as String
                owner.lifecycleScope.launch(Dispatchers.Main) {
                    storeJson(owner, jsonString)
                }
            }
            else -> {
                val err = arg as Exception
                // Throws ClassCastException when the activity is null or of another type.
                val activity = owner.activity as BaseViewControllerV2
                DialogUtils.showError(activity, Exception(err), EmptyAction)
            }
        }
    }
}
