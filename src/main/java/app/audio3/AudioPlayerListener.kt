package app.audio3

import app.audio.playback.AudioPlaybackListener
import app.audio.playback.AudioPlayerFragment
import app.book.ApiDownloadOperation
import app.common.AppHelpers
import app.model.AppConfig
import app.model.AudioKind
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.resources.ResourceStrings
import app.types.DispatchLambda
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.service.AudioService2
import java.io.File
import java.util.Date
import p2.E_2
import p2.N_2
import p2.T_2
import timber.log.Timber
import app.dispatch3.y_2

class AudioPlayerListener(
    private val service: AudioService2,
) : T_2 {

    /**
     * With a session callback attached, the current entity goes to the fragment's listener;
     * otherwise a missing local file is downloaded again.
     */
    override fun C(reason: Int, mediaItem: E_2?) {
        val context = service
        val target = context.sessionCallback
        if (target != null) {
            val player = context.mediaSession.a() as y_2
            val currentIndex = player.J0()
            val pendingRestore = context.pendingRestore
            val fragment = target as AudioPlayerFragment
            try {
                // Any exception here, such as a bad index or cast, is logged and not rethrown.
                val bgColor = fragment.getViewModel().audioEntities.get(currentIndex) as BookAudioEntity
                val cb = fragment.lastState
                if (cb != null) {
                    (cb as AudioPlaybackListener).getAudioUri(currentIndex, bgColor, pendingRestore)
                }
            } catch (tr: Throwable) {
                Timber.a.a(Exception(tr))
            }
        } else if (mediaItem != null) {
            val uri = mediaItem.b?.a
            if (uri != null) {
                val path = uri.path
                // Download the audio file again when it is missing locally
                if (!File(path!!).exists()) {
                    val meta = mediaItem.d.I
                    val alcSku = meta?.getString("alcSkuId")
                    val fileName = meta?.getString("fileName")
                    // A missing size defaults to 0.0, and the KB value is truncated, e.g. 12.9
                    // becomes 12.
                    val fileSize = meta?.getDouble("fileSizeKB") ?: 0.0
                    // No download starts unless both the SKU and the file name are present.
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
                            DispatchLambda(context, 1),
                        ).execute2()
                    }
                }
            }
        }
    }

    override fun H(error: N_2) {
        // Errors of type w2.m whose j is 0 are ignored entirely.
        if (error is w2.m && error.j == 0) return
        // The outer catch covers building the message and the inner one covers the listener, so no
        // error escapes this callback.
        try {
            val region = AppConfig.defaultRegion
            val msg = AppHelpers.buildResultEntityKey(LogLevel2.NOTICE, ErrorCode.audioError)
            val failure = Exception(msg)
            val target = service.sessionCallback
            if (target != null) {
                val fragment = target as AudioPlayerFragment
                try {
                    val cb = fragment.lastState
                    if (cb != null) {
                        (cb as AudioPlaybackListener).handleError(failure)
                    }
                } catch (tr: Throwable) {
                    Timber.a.a(Exception(tr))
                }
            }
        } catch (tr: Throwable) {
            Timber.a.e(tr)
        }
    }

    override fun X(isPlaying: Boolean) {
        val context = service
        // Stored before branching, so the next C call passes the latest playing state along.
        context.pendingRestore = isPlaying
        if (isPlaying) {
            val log = Timber.a
            log.q("studyTime")
            log.c("Call beginStudyTime")
            val repo = context.mediaRepository
            val failure = repo?.recordStudyAction(StudyActionType.LISTEN, Date())
            // A failure from recording the start is only logged and playback continues.
            if (failure != null) {
                log.m(failure)
            }
            return
        }
        val log = Timber.a
        log.q("studyTime")
        log.c("Call endStudyTime")
        val repo = context.mediaRepository
        if (repo != null) {
            val ctx = MyApplication.appContext
            // Both handlers discard their results, so the send outcome is never reported.
            repo.sendObmeVio(
                ResourceStrings.current(),
                StudyActionType.LISTEN,
                AppConfig.isDebug,
                IgnoreHandler.SEND_NOOP,
                IgnoreHandler.ERROR_NOOP,
            )
            return
        }
    }

    override fun s(state: Int) {
        if (state == 1) {
            (service.mediaSession.a() as y_2).e()
        }
    }

    override fun u(shuffleModeEnabled: Boolean) {
        if (!shuffleModeEnabled) {
            val shuffled = service.mediaSession.a() as y_2
            val pref = service.pendingRequest
            // When shuffle is turned off, the pending request is set again on the player, and it
            // must be a List of E_2.
            shuffled.S(pref as List<E_2>, false)
        }
    }
}
