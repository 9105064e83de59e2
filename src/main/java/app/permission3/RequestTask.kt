package app.permission3

import android.os.Bundle
import app.player.ui.LoadingDialogFragment
import app.ui.BaseActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Opens the loading indicator titled key on the activity, then tells callback true (the indicator
 * now stands for this operation). withIndicatorState launches it in the activity's lifecycle
 * scope; the last argument is the compiled form's
 * continuation slot and stays unused.
 */
class RequestTask(
    private val key: String,
    private val activity: BaseActivity,
    private val callback: (Any?) -> Any?,
    @Suppress("unused") private val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val indicator = LoadingDialogFragment()
        indicator.arguments = Bundle().apply {
            putString("title", key)
            putBoolean("isAnimating", true)
        }
        val fragments = activity.supportFragmentManager
        indicator.show(fragments, "indicator")
        fragments.executePendingTransactions()
        callback(true)
    }
}
