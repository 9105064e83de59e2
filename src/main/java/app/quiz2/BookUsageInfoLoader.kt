/*
 * Runs as a no-argument function. When usageRef holds a usage record, it picks the audio at that
 * record's listen position from the listen page and stores the usage, the audio and the book info
 * together in resultRef. With no usage record, resultRef is left as it was.
 */
package app.quiz2

import android.content.Context
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import kotlin.jvm.internal.Ref

class BookUsageInfoLoader(
    val usageRef: Ref.ObjectRef<BookUsageEntity?>,
    val owner: BookUsageManager,
    val context: Context,
    val resultRef: Ref.ObjectRef<Triple<BookUsageEntity, BookAudioEntity, Any?>?>
) : () -> Any? {
    override operator fun invoke() {
        usageRef.element?.let {
            val allEntity = owner.config.loadListenPage(context, it.alcSkuId).allEntity
            // An index equal to or past the list size, such as 5 with five entries, yields null
            // and then throws.
            val audio = if (allEntity.size <= it.listen.currentAudioNumber) {
                null
            } else {
                allEntity[it.listen.currentAudioNumber]
            }
            if (audio == null) {
                throw Exception()
            }
            val book = owner.cache.loadBookInfo(context, it.alcSkuId)
            resultRef.element =
                Triple(it, audio, book.info)
        }
    }
}
