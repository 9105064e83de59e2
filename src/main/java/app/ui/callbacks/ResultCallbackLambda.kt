/*
 * Handles page replies and load results for BookListFragment, with the action code choosing the
 * behaviour. Codes 0 and 1 reload favourites and code 2 launches RefreshTask, but only when the
 * reply is the string "null"; any other reply is only logged. Code 3 forwards a JSON string to the
 * page as a LOAD event. Every other code treats the result as an error to show.
 */
package app.ui.callbacks

import androidx.lifecycle.lifecycleScope
import app.model.PageEventType
import app.ui.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.util4.DialogUtils
import kotlin.jvm.internal.Lambda
import timber.log.Timber

class ResultCallbackLambda(
    val fragment: BookListFragment,
    val action: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(result: Any?) {
        val fragment = this.fragment
        when (action) {
            0 -> {
                // For example, a CANCEL reply of "null" reloads favourites, while any other reply
                // text is only logged.
                if (result != "null") {
                    val forest = Timber.Forest
                    forest.tag("lanbelix-static")
                    forest.d(result.toString())
                } else {
                    fragment.loadFavorites()
                }
            }
            1 -> {
                if (result != "null") {
                    val forest = Timber.Forest
                    forest.tag("lanbelix-static")
                    forest.d(result.toString())
                } else {
                    fragment.loadFavorites()
                }
            }
            2 -> {
                if (result != "null") {
                    val forest = Timber.Forest
                    forest.tag("lanbelix-static")
                    forest.d(result.toString())
                } else {
                    fragment.lifecycleScope.launch(Dispatchers.Main, block = RefreshTask(fragment, null))
                }
            }
            3 -> {
                // Throws ClassCastException if the result is not a String.
                val json = result as String
                fragment.postPageEvent(PageEventType.LOAD, json, NullCheckLogLambda.INSTANCE)
            }
            else -> {
                // Precondition: result must be an Exception and the host activity a
                // BaseActivity, otherwise the casts throw.
                val error = result as Exception
                val activity = fragment.activity
                // The error is wrapped in a new Exception. The dialog callback invokes ITEM_UNIT,
                // which returns Unit.
                DialogUtils.showError(activity as BaseActivity, Exception(error)) { SingletonActionLambda.ITEM_UNIT() }
            }
        }
    }
}
