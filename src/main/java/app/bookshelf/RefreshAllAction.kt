/*
 * Starts five loading jobs at once in the caller's coroutine scope, then marks the owner's refresh
 * as finished.
 */
package app.bookshelf

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch

class RefreshAllAction(
    private val owner: BookshelfViewModel,
) {
    suspend operator fun CoroutineScope.invoke() {
        joinAll(
            launch {owner.run { LoadCartJob(owner).invoke() } },
            launch {owner.run { RefreshMetaJob(owner).invoke() } },
            launch {owner.run { SyncProgressJob(owner).invoke() } },
            launch {owner.favorites.load() },
            launch {owner.downloads.load() },
        )
        // joinAll suspends until all five launched jobs complete, so this call comes after every
        // load.
        owner.refreshState.finishRefresh()
    }
}
