/*
 * Serializable, mutable record of one audio track of a book. It has a hand-written equals that
 * compares the id, title, file name, size, start and end times, link and download flag, and a
 * hashCode built from those same fields plus onlyPurchased.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.io.Serializable

data class BookAudioEntity(var audioId: Int,
                           var title: String,
                           var fileName: String,
                           var fileSizeKB: Double,
                           var startTime: Int? = null,
                           var endTime: Int? = null,
                           var onlyPurchased: Boolean,
                           var link: String? = null,
                           var isDownloaded: Boolean,
                           var durationString: String = "",
                           var duration: Long = 0L
) : Serializable {

    // onlyPurchased, durationString and duration are not compared
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A null argument, or any argument that is not a BookAudioEntity, returns false.
        val entity = other as? BookAudioEntity ?: return false
        return audioId == entity.audioId && title == entity.title && fileName == entity.fileName &&
                fileSizeKB == entity.fileSizeKB && startTime == entity.startTime && endTime == entity.endTime &&
                link == entity.link && isDownloaded == entity.isDownloaded
    }

    // durationString and duration are not hashed
    override fun hashCode(): Int {
        // The hash is chained with multiplier 31. For example, audioId 5 with a title hash of 7
        // gives 31*5+7 = 162 after the next step.
        var result = audioId
        result = 31 * result + title.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + fileSizeKB.hashCode()
        // A null time hashes as 0, the same as an actual value of 0.
        result = 31 * result + (startTime ?: 0)
        result = 31 * result + (endTime ?: 0)
        result = 31 * result + onlyPurchased.hashCode()
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + isDownloaded.hashCode()
        return result
    }
}
