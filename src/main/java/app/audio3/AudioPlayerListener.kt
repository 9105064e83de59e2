/*
 * Relays player events from the audio service to the on-screen player and to study-time tracking.
 * When a session callback is attached, each media item change is passed to that fragment's
 * playback listener along with the current index, the matching book entity and the pendingRestore
 * flag. With no callback attached, a missing local file for the new item is downloaded again.
 * Start and stop of playback update pendingRestore and record or send a LISTEN study action.
 * Errors other than source errors reach the fragment as an exception, an idle player is prepared
 * again, and turning shuffle off reloads pendingRequest.
 */
package app.audio3

import app.audio.playback.AudioPlaybackListener
import app.audio.playback.AudioPlayerFragment
import app.book.ApiDownloadOperation
import app.common.AppHelpers
import app.model.AppConfig
import app.model.AudioKind
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.types.DispatchLambda
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.service.AudioService2
import java.io.File
import java.util.Date
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlaybackException
import timber.log.Timber

class AudioPlayerListener(
    private val service: AudioService2,
) : Player.Listener {

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        val context = service
        val target = context.sessionCallback
        if (target != null) {
            val player = context.mediaSession.player
            val currentIndex = player.currentMediaItemIndex
            val pendingRestore = context.pendingRestore
            val fragment = target as AudioPlayerFragment
            try {
                // Any failure here, such as an index outside bookEntities or a failed cast, is
                // logged at 45 and does not escape into the player's callback.
                val bgColor = fragment.viewModel.bookEntities.get(currentIndex)
                val cb = fragment.lastState
                if (cb != null) {
                    (cb as AudioPlaybackListener).getAudioUri(currentIndex, bgColor, pendingRestore)
                }
            } catch (tr: Throwable) {
                Timber.e(Exception(tr))
            }
        } else if (mediaItem != null) {
            val uri = mediaItem.localConfiguration?.uri
            if (uri != null) {
                val path = uri.path
                // Download the audio file again when it is missing locally
                if (!File(path!!).exists()) {
                    val meta = mediaItem.mediaMetadata.extras
                    val alcSku = meta?.getString("alcSkuId")
                    val fileName = meta?.getString("fileName")
                    // A missing size defaults to 0.0, and toInt truncates the value, so 12.7 KB is
                    // passed on as 12.
                    val fileSize = meta?.getDouble("fileSizeKB") ?: 0.0
                    // The download only starts when the item's extras hold both the SKU id and the
                    // file name; otherwise the missing file is left as it is.
                    if (alcSku != null && fileName != null) {
                        ApiDownloadOperation(
                            (context.application as MyApplication).getRepository(),
                            ApiDownloadEntity(
                                context,
                                AudioKind.AUDIO,
                                alcSku,
                                fileName,
                                true,
                                fileSize.toInt(),
                            ),
                            null,
                            DispatchLambda(context, 1) as (Any) -> Unit,
                        ).execute2()
                    }
                }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Source errors of the player (type 0) are ignored entirely.
        if (error is ExoPlaybackException && error.type == ExoPlaybackException.TYPE_SOURCE) return
        try {
            val region = AppConfig.defaultRegion
            // The exception text is a key built from the NOTICE level and the audio error code,
            // not the player's own message.
            val msg = AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, ErrorCode.audioError)
            val failure = Exception(msg)
            val target = service.sessionCallback
            if (target != null) {
                val fragment = target as AudioPlayerFragment
                try {
                    val cb = fragment.lastState
                    if (cb != null) {
                        (cb as AudioPlaybackListener).onError(failure)
                    }
                } catch (tr: Throwable) {
                    Timber.e(Exception(tr))
                }
            }
        } catch (tr: Throwable) {
            Timber.e(tr)
        }
    }

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        val context = service
        // Stores the current playing state so that the next onMediaItemTransition can pass it to
        // the fragment.
        context.pendingRestore = isPlaying
        if (isPlaying) {
            val log = Timber.Forest
            log.tag("studyTime")
            log.d("Call beginStudyTime")
            val repo = context.mediaRepository
            // recordStudyAction returns a failure or null, and only a non-null result is logged.
            // If there is no repository, neither the recording nor the logging happens.
            val failure = repo?.recordStudyAction(StudyActionType.LISTEN, Date())
            if (failure != null) {
                log.e(failure)
            }
            return
        }
        val log = Timber.Forest
        log.tag("studyTime")
        log.d("Call endStudyTime")
        val repo = context.mediaRepository
        if (repo != null) {
            val ctx = MyApplication.appContext
            // Sends the end of the LISTEN action. Both callbacks throw away the send result and
            // the error.
            repo.sendObmeVio(
                ctx,
                StudyActionType.LISTEN,
                AppConfig.isDebug,
                IgnoreHandler.SEND_NOOP,
                IgnoreHandler.ERROR_NOOP,
            )
            return
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        if (state == Player.STATE_IDLE) {
            val player = service.mediaSession.player
            // Preparing again only with no error and a non-empty playlist means a player stopped
            // by an error stays idle instead of being prepared over and over.
            if (player.playerError == null && player.mediaItemCount > 0) {
                player.prepare()
            }
        }
    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
        if (!shuffleModeEnabled) {
            val shuffled = service.mediaSession.player
            val pref = service.pendingRequest
            // When shuffle is turned off, the pending request is set again on the player, and it
            // must be a List of MediaItem.
            shuffled.setMediaItems(pref as List<MediaItem>, false)
        }
    }
}
