package booksync

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys

private fun key(toB: Boolean) = if (toB) DataKeys.LastTimeBookSyncServerTimeToB else DataKeys.LastTimeBookSyncServerTimeToC

/** Keeps the books' last sync times as a map in the KV store, in the store's date format. */
class KvStoreLastTimeBookSyncServerTimeEditor(val kvStore: RepositoryKvStore) : EditLastSyncTimeUseCase {
    override fun edit(alcSkuId: String, toB: Boolean) {
        val times = kvStore.getDictionary(key(toB), emptyMap()).toMutableMap()
        times[alcSkuId] = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).format(Date())
        kvStore.setDictionary(times, key(toB))
    }
}

class KvStoreLastTimeBookSyncServerTimeLoader(val kvStore: RepositoryKvStore) : LastTimeBookSyncServerTimeLoader {
    override fun invoke(toB: Boolean): Map<String, String> = kvStore.getDictionary(key(toB), emptyMap())
}
