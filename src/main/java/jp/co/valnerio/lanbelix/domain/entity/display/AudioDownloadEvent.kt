/*
 * Sealed hierarchy of audio download events, so a when over it can cover every case. Every case
 * except Cancel carries the downloadIfNotExists, updateAudio and playAudio flags alongside its own
 * payload.
 */
package jp.co.valnerio.lanbelix.domain.entity.display

import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import app.billing.OperationQueueManager

sealed class AudioDownloadEvent {
    object Cancel : AudioDownloadEvent()
    /**
     * resDL is nullable, so this case can carry the download list with or without an exception.
     */
    class GetListenDownloads(
        val downloads: List<ApiDownloadEntity>,
        val resDL: Exception?,
        val downloadIfNotExists: Boolean,
        val updateAudio: Boolean,
        val playAudio: Boolean
    ) : AudioDownloadEvent()
    class HandleDownloadNotice(
        val policy: ApiDownloadPolicy,
        val downloads: List<ApiDownloadEntity>,
        val downloadIfNotExists: Boolean,
        val updateAudio: Boolean,
        val playAudio: Boolean
    ) : AudioDownloadEvent()
    class HandleExclusiveDownload(
        val queue: OperationQueueManager,
        val downloadIfNotExists: Boolean,
        val updateAudio: Boolean,
        val playAudio: Boolean
    ) : AudioDownloadEvent()
}
