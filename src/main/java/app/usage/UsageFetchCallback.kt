/*
 * Turns fetch results into typed values and forwards them. UsageFetchCallback decodes the first
 * CKRecord into a BookUsageEntity and passes on both. PriceCallback forwards its two arguments
 * unchanged. ListSaveLambda is a Compose Saver save function for lists. LibraryUsageCallback feeds
 * UsageFetchCallback with zero or one record.
 */
package app.usage

import androidx.compose.runtime.saveable.SaverScope
import jp.co.valnerio.lanbelix.convert.TimeInterval
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.CKRecord
import jp.co.valnerio.lanbelix.domain.entity.TimeEntity
import java.util.Date

class UsageFetchCallback(private val callback: (Exception?, BookUsageEntity?, CKRecord?) -> Unit) : Function2<Exception?, List<CKRecord>?, Unit> {
    /**
     * Has three outcomes. An error gives (error, null, null). A non-empty list gives (null,
     * entity, first record). A null or empty list gives (null, null, null), which SaveUsageLambda
     * treats as no stored usage.
     */
    override fun invoke(error: Exception?, records: List<CKRecord>?) {
        if (error != null) {
            callback.invoke(error, null, null)
        } else if (records != null && records.isNotEmpty()) {
            // Only the first record holds the book's usage
            val record = records[0]
            // Each field is read with a hard `as` cast, so a missing key or a value of another
            // type throws here. That exception escapes invoke instead of reaching the callback.
            val alcSkuId = record["alcSkuId"] as String
            val listenAudioTime = TimeEntity(record["listenAudioTime"] as TimeInterval)
            val listenCurrentPageNumber = record["listenCurrentPageNumber"] as Int
            val listenLastUse = record["listenLastUse"] as Date
            val readAudioNumber = record["readAudioNumber"] as Int
            val readAudioTime = TimeEntity(record["readAudioTime"] as TimeInterval)
            val readCurrentPageNumber = record["readCurrentPageNumber"] as Int
            val readLastUse = record["readLastUse"] as Date
            val read = BookUsageEntity.ReadEntity(readCurrentPageNumber, readAudioNumber, readAudioTime, readLastUse)
            val listen = BookUsageEntity.ListenEntity(listenCurrentPageNumber, listenAudioTime, listenLastUse)
            callback.invoke(null, BookUsageEntity(alcSkuId, read, listen), record)
        } else {
            callback.invoke(null, null, null)
        }
    }

}

class PriceCallback(private val callback: (Exception?, String) -> Unit) : Function2<Exception?, String, Unit> {
    override fun invoke(error: Exception?, price: String) {
        callback.invoke(error, price)
    }

}

class ListSaveLambda<Original, Saveable>(private val save: SaverScope.(Original) -> List<Saveable>) : Function2<SaverScope, Original, Any?> {
    override fun invoke(scope: SaverScope, value: Original): Any? {
        // Every non-null item must pass canBeSaved, or require throws IllegalArgumentException.
        // Null items are not checked. An empty list saves as null and any other list as a new
        // ArrayList copy, so listOf() gives null and listOf(1, null) gives [1, null].
        val list = save(scope, value)
        for (index in list.indices) {
            val item = list[index]
            if (item != null) {
                require(scope.canBeSaved(item)) { "item can't be saved" }
            }
        }
        return if (list.isNotEmpty()) ArrayList(list) else null
    }

}
