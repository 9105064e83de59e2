/*
 * Builds the view model's playlist from its loaded book entities, one MediaItem per entity, in the
 * same order. Each item's media id is the entity's audioId, and its URI points to the audio file
 * for skuId. Its metadata holds the entity title and the book name as album title. The call
 * suspends while loading the book info, and it needs skuId to be set, since the `!!` throws
 * otherwise.
 */
package app.audio.playback

import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import app.common.AppHelpers
import app.model.AudioKind

internal object BookAudioListBuilder {
    suspend fun build(viewModel: AudioPlayerViewModel) {
        val book = viewModel.bookRepository.audioRepository.loadBookInfo(viewModel.getApplication<android.app.Application>(), viewModel.skuId!!)
        val albumTitle: String = book.info.name

        // On API 33 and above the artwork URI is Uri.EMPTY; on older versions it is null.
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Uri.EMPTY
        } else {
            null
        }

        // The whole list is replaced, not appended to, so items from earlier calls are dropped.
        viewModel.mediaItems = viewModel.bookEntities.map { entity ->
            val extras = Bundle().apply {
                // These extras travel with each item's metadata and carry the SKU, file name and
                // file size in KB.
                putString("alcSkuId", viewModel.skuId)
                putString("fileName", entity.fileName)
                putDouble("fileSizeKB", entity.fileSizeKB)
            }
            MediaItem.Builder()
                .setMediaId(entity.audioId.toString())
                .setUri(
                    AppHelpers.getTargetFileUri(
                        viewModel.getApplication<android.app.Application>(),
                        AudioKind.AUDIO,
                        viewModel.skuId!!,
                        entity.fileName,
                    )
                )
                .setMediaMetadata(
                    MediaMetadata.Builder()
                        .setTitle(entity.title)
                        .setAlbumTitle(albumTitle)
                        .setArtworkUri(uri)
                        .setExtras(extras)
                        .build()
                )
                .build()
        }
    }
}
