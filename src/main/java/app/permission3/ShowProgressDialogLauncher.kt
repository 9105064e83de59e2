/*
 * Moves onto the main thread before showing the progress dialog, because fragment transactions
 * must run there.
 */
package app.permission3

import app.ui.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showProgressDialogLauncher(title: String?, activity: BaseActivity, callback: (Boolean) -> Unit) {
    return withContext(Dispatchers.Main) {
        showProgressDialog(title, activity, callback)
    }
}
