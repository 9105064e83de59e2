/*
 * Mutable record for one audio track of a book: its ids, file name and size, optional start and
 * end times, purchase and download flags, a link, and playback progress and duration. Every field
 * has a default, so the no-argument constructor gives a blank item that is filled in by
 * assignment. equals accepts the same instance, or a BookAudioEntity whose id, title, file name,
 * size, times, link and download flag all match.
 */
package booktop4

import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity

class BookAudioItem {
    var headerIndex: Int = 0
    var audioId: Int = 0
    var title: String? = null
    var fileName: String? = null
    var fileSizeKB: Double = 0.0
    var startTime: Int? = null
    var endTime: Int? = null
    var onlyPurchased: Boolean = false
    var link: String? = null
    var isDownloaded: Boolean = false
    var durationString: String? = null
    var progress: Double = 0.0
    var duration: Double = 0.0

    constructor()


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val entity = other as? BookAudioEntity ?: return false
        return audioId == entity.audioId &&
               title == entity.title &&
               fileName == entity.fileName &&
               fileSizeKB == entity.fileSizeKB &&
               startTime == entity.startTime &&
               endTime == entity.endTime &&
               link == entity.link &&
               isDownloaded == entity.isDownloaded
    }

    override fun hashCode(): Int {
        var result = audioId
        // Kotlin's hashCode on a nullable value gives 0 for null, so a missing title or file name
        // hashes the same way as the null start and end times below.
        result = 31 * result + title.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + fileSizeKB.hashCode()
        result = 31 * result + (startTime ?: 0)
        result = 31 * result + (endTime ?: 0)
        result = 31 * result + onlyPurchased.hashCode()
        result = 31 * result + (link?.hashCode() ?: 0)
        result = 31 * result + isDownloaded.hashCode()
        return result
    }

    override fun toString(): String {
        return "AudioItemEntity(headerIndex=$headerIndex, audioId=$audioId, title=$title, fileName=$fileName, fileSizeKB=$fileSizeKB, startTime=$startTime, endTime=$endTime, onlyPurchased=$onlyPurchased, link=$link, isDownloaded=$isDownloaded, durationString=$durationString, progress=$progress, duration=$duration)"
    }


}
