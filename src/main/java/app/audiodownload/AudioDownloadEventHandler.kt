/*
 * Routes each AudioDownloadEvent from the listen screen to a dialog, an error display or a state
 * refresh on the owning ListenFragment. The dialog branches run only when the fragment's activity
 * is a ReviewActivity; otherwise they do nothing. The callback objects built here hold the
 * fragment and the event, so a dialog's result comes back to the fragment through fetchAudioState
 * or showError. The when branches are tested in order, and an event that matches none is ignored.
 */
package app.audiodownload

import androidx.lifecycle.viewModelScope
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.permission3.PermissionDialogs
import app.download.DownloadDialogs
import app.download.ReviewActivity
import app.error.ErrorReporter
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.display.AudioDownloadEvent
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AudioDownloadEventHandler(
    private val owner: ListenFragment
) : (AudioDownloadEvent) -> Unit {
    override fun invoke(action: AudioDownloadEvent) {
        when {
            action is AudioDownloadEvent.HandleDownloadNotice -> {
                (owner.activity as? ReviewActivity)?.let { activity ->
                    DownloadDialogs.showDownloadPrompt(
                        activity,
                        action.policy,
                        DownloadPromptCallback(owner, action)
                    )
                }
            }

            action is AudioDownloadEvent.GetListenDownloads -> {
                val callback = owner.activity
                // The reference is read at once, so itemClickHandler is the ReviewActivity or
                // null. When it is null, every indicator call below is skipped, while the error
                // and refresh paths still run.
                val itemClickHandler = WeakReference(callback as? ReviewActivity).get()
                val payload = action
                // A non-null resDL takes precedence over the download list: its log level and
                // error code are shown and nothing else happens.
                if (payload.resDL != null) {
                    owner.showError(
                        ErrorReporter.logLevelOf(payload.resDL!!), ErrorReporter.errorCodeOf(payload.resDL!!)
                    )
                } else {
                    val api = payload.downloads
                    // Only entries with required set count as outstanding downloads.
                    val filtered: List<ApiDownloadEntity> = api.filter {
                        it.required
                    }
                    // With required entries and downloadIfNotExists false, the notice
                    // fileAudioIsNotExists is shown. With required entries and the flag true, the
                    // indicator is reset and reopened. With no required entries, state is
                    // refreshed. For example, two required entries and the flag false show the
                    // notice.
                    if (filtered.isNotEmpty() && !payload.downloadIfNotExists) {
                        owner.showError(LogLevel2.NOTICE, ErrorCode.fileAudioIsNotExists)
                    } else {
                        if (filtered.isNotEmpty()) {
                            // The indicator is dismissed before the new one is shown, and
                            // ListenDownloadsHandler receives the fragment and this event.
                            itemClickHandler?.let { ctx ->
                                PermissionDialogs.dismissIndicator(ctx)
                            }
                            itemClickHandler?.let { ctx ->
                                PermissionDialogs.isIndicatorShowing(
                                    ctx,
                                    ListenDownloadsHandler(owner, action)
                                )
                            }
                        } else {
                            itemClickHandler?.let { ctx ->
                                PermissionDialogs.dismissIndicator(ctx)
                            }
                            // The refresh is optional, but the guidance load below runs on every
                            // pass through this branch.
                            if (payload.updateAudio) {
                                owner.refreshListen(payload.playAudio)
                            }
                            val audioViewModel = owner.audioViewModel
                            // The load is launched in the view model's scope rather than the
                            // fragment's lifecycle scope.
                            audioViewModel.viewModelScope.launch(
                                block = LoadGuidanceCoroutine(audioViewModel, null) as suspend CoroutineScope.() -> Unit
                            )
                        }
                    }
                }
            }

            action is AudioDownloadEvent.HandleExclusiveDownload -> {
                val queueManager =
                    when {
                        owner.activity is ReviewActivity -> owner.activity as ReviewActivity
                        else -> null
                    }
                val refHolder: WeakReference<ReviewActivity?> = WeakReference(queueManager)
                val refActivity = refHolder.get()
                val operationQueueManager = action.queue
                if (refActivity != null) {
                    // DownloadErrorHandler case 0 sends exceptions to owner.showError. Both
                    // trailing callbacks re-fetch audio state with this event's flags.
                    PermissionDialogs.showIndicator(
                        refActivity,
                        operationQueueManager,
                        DownloadErrorHandler(owner, 0),
                        ExclusiveDownloadCallback(owner, action),
                        ExclusiveDownloadFallback(owner, action)
                    )
                }
            }

            action == AudioDownloadEvent.Cancel -> {
                // Cancel refreshes the audio state without downloading and without starting
                // playback.
                owner.fetchAudioState(downloadIfNotExists = false, updateAudio = true, playAudio = false)
            }
        }
    }
}
