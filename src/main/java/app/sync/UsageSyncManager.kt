package app.sync

import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity

/** Applies a book usage fetched from the server to the local one (UsageLoadedLambda's receiver). */
interface UsageSyncManager {
    suspend fun applyUsage(alcSkuId: String, callback: (Exception?, Any?) -> Unit, usage: BookUsageEntity?, updateRead: Boolean, updateListen: Boolean)
}
