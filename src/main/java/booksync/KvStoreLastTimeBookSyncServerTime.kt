package booksync

import java.util.Date
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys

private fun key(toB: Boolean) = if (toB) DataKeys.LastTimeBookSyncServerTimeToB else DataKeys.LastTimeBookSyncServerTimeToC

/** Keeps the books' last sync times as a map in the KV store, in epoch milliseconds (the store's map
 * entries are "key:value", so a value may hold no ':'; the category reset writes the same form). */
class KvStoreLastTimeBookSyncServerTimeEditor(val kvStore: RepositoryKvStore) : EditLastSyncTimeUseCase {
    override fun edit(alcSkuId: String, toB: Boolean, lastTime: Date) {
        val times = kvStore.getDictionary(key(toB), emptyMap()).toMutableMap()
        times[alcSkuId] = lastTime.time.toString()
        kvStore.setDictionary(times, key(toB))
    }
}

class KvStoreLastTimeBookSyncServerTimeLoader(val kvStore: RepositoryKvStore) : LastTimeBookSyncServerTimeLoader {
    override fun invoke(toB: Boolean): Map<String, String> = kvStore.getDictionary(key(toB), emptyMap())
}
