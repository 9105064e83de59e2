package app.audiodownload

import booktop.BookStoreCallback
import app.download.ReviewActivity
import app.usage.SaveUsageLambda

suspend fun runListenInit(fragment: ListenFragment) {
    // Outside a ReviewActivity nothing runs, and pendingReload stays unchanged.
    val activity = fragment.activity as? ReviewActivity ?: return
    val pendingReload = fragment.pendingReload

    if (!pendingReload) {
        // Set before queuing so the usage load starts at most once while the flag stays true.
        fragment.pendingReload = true
        val repository = fragment.repositories().usageRepository()
        val alcSkuId = fragment.selectedAlcSkuId
        val handler = ListenConflictHandler(activity, fragment)
        val callback = SaveUsageLambda(handler, repository, alcSkuId, false, true)

        // The load runs on the realm's executor, not on the calling coroutine.
        val executor = repository.realm.executor()
        executor.execute(BookStoreCallback(callback, executor, alcSkuId))
    }
}
