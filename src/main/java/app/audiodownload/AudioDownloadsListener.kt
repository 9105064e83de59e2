/*
 * Wraps a three-argument download callback so that its list and error reach the view model's
 * eventLiveData as a GetListenDownloads event with the three flags. The Float total is dropped.
 */
package app.audiodownload

import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.display.AudioDownloadEvent

class AudioDownloadsListener(val holder: DownloadViewModel, val skuId: Boolean, val courses: Boolean, val flag: Boolean) : kotlin.jvm.functions.Function3<Exception?, List<*>, Float, Unit> {
    override fun invoke(error: Exception?, response: List<*>, total: Float) {
        holder.eventLiveData.postValue(AudioDownloadEvent.GetListenDownloads(response as List<ApiDownloadEntity>, error, skuId, courses, flag))
    }
}
