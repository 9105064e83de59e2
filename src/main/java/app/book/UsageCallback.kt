/*
 * Restarts the request of a LibraryUsageSyncTask after a token refresh. Type 0 relaunches the
 * fetch coroutine on the IO dispatcher, and any other value relaunches the post.
 */
package app.book

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UsageCallback(val task: LibraryUsageSyncTask, val type: Int): () -> Unit {
    override fun invoke() {
       when(type) {
           0 -> {
               CoroutineScope(Dispatchers.IO).launch { FetchLibraryUsageCoroutine(task) }
           }
           else -> {
               CoroutineScope(Dispatchers.IO).launch { PostLibraryUsageCoroutine(task) }
           }
       }

    }
}
