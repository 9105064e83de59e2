/*
 * Checks whether an audio file for a SKU is already on disk and, if not, queues a download through
 * ResultFactory; the caller learns the outcome only through the success or reject lambdas.
 */
package app.quiz2

import androidx.fragment.app.FragmentActivity
import java.io.File
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import app.quiz.SubscriptionManager
import app.quiz.BookStore
import app.common.AppHelpers
import app.model.AudioKind
import app.permission3.ResultFactory

class AudioDownloader(
    private val repository: Repository,
    private val settings: SubscriptionManager,
    private val pathResolver: BookStore
) : BaseAsyncUseCase() {

    fun downloadAudio(
        context: FragmentActivity, alcSkuId: String, audioFile: String, success: () -> Unit, reject: () -> Unit
    ) {
        val fileType = AudioKind.AUDIO
        // The local path comes from AppHelpers.getTargetFileUri; when that file exists no download
        // entity is built, so a null entity below means nothing to fetch.
        val apiDownloadEntity = if (File(AppHelpers.getTargetFileUri(context, fileType, alcSkuId, audioFile).path!!).exists())
            null else ApiDownloadEntity(context, fileType, alcSkuId, audioFile, true, 0)

        when(apiDownloadEntity) {
            null -> success.invoke() // ファイルが存在している

            else -> ResultFactory.enqueue(context, apiDownloadEntity, {
                // A null error from the queued download counts as success; any non-null error
                // calls reject.
                error -> when(error) {
                    null -> success.invoke()
                    else -> reject.invoke()
                }
            })
        }
    }

}
