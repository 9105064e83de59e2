package app.audiodownload

import app.download.ReviewActivity
import booktop.BookStoreCallback
import app.usage.UsageLoadedLambda
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity

suspend fun runListenInit(fragment: ListenFragment) {
    // Outside a ReviewActivity nothing runs, and pendingReload stays unchanged.
    val activity = fragment.activity as? ReviewActivity ?: return
    val pendingReload = fragment.pendingReload

    if (!pendingReload) {
        // Set before queuing so the usage load starts at most once while the flag stays true.
        fragment.pendingReload = true
        val repository = fragment.appDel.userDataService
        val alcSkuId = fragment.selectedAlcSkuId
        val handler = ListenConflictHandler(activity, fragment)
        // Only the listen position of the server's usage is applied before the conflict check.
        val callback = UsageLoadedLambda({ e, usage -> handler(e, usage as BookUsageEntity?) }, ListenUsageSync(repository), alcSkuId, false, true)

        // The load goes through the region's usage backend: with a user id, the server's usage of
        // the book is fetched.
        val executor = repository.realm.selectBackend()
        executor.checkUserId(BookStoreCallback(callback, executor, alcSkuId) as (Exception?) -> Unit)
    }
}
