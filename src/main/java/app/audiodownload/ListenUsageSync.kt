package app.audiodownload

import app.quiz2.BookUsageManager
import app.sync.UsageSyncManager
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity

/**
 * The listen tab's UsageSyncManager (ListenInitCoroutine hands it to UsageLoadedLambda): the read
 * or listen position of the usage fetched from the server is put on the book's stored usage, which
 * is saved and handed to the callback with the save's error. Without a fetched usage the callback
 * gets nothing.
 */
class ListenUsageSync(private val manager: BookUsageManager) : UsageSyncManager {
    override suspend fun applyUsage(
        alcSkuId: String,
        callback: (Exception?, Any?) -> Unit,
        usage: BookUsageEntity?,
        updateRead: Boolean,
        updateListen: Boolean
    ) {
        if (usage == null) {
            callback(null, null)
            return
        }
        val local = manager.findBookUsage(alcSkuId).second as BookUsageEntity? ?: BookUsageEntity(alcSkuId)
        if (updateRead) local.read = usage.read
        if (updateListen) local.listen = usage.listen
        callback(manager.saveUsage(local), local)
    }
}
