/*
 * Runs one of several one-argument callbacks chosen by an integer code, casting the captured value
 * and the argument to the types that branch expects. Codes 17 and 9 react to a dialog result, 8
 * seeks audio to a track and closes its sheet, and 1 reports a task error or refreshes the audio
 * session; any other code returns Unit.
 */
package app.types

import android.os.Bundle
import app.audio.playback.AudioPlaybackListener
import app.audio.playback.AudioPlayerFragment
import app.audio3.SessionRefreshCoroutine
import app.book.BaseApiTask
import app.common.AppHelpers
import app.lanbelix.viewflow.AudioPageDialogFragment
import app.lanbelix.viewflow.DismissActions
import app.permission3.DialogResult
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as AlertLevel
import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.service.AudioService2
import jp.co.valnerio.lanbelix.viewcontroller.BookIndexActivity
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import subscriptionoffer.SubscriptionOfferDialogFragment
import timber.log.Timber

// One-argument lambda: [order] picks the body to run and [ctx] is the value it captured.
class DispatchLambda(val ctx: Any?, val order: Int) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        return when (order) {
        // Any result other than CANCEL runs ctx as a no-argument callback, and CANCEL does
        // nothing.
        17 -> { val event = arg as DialogResult
                if (event == DialogResult.CANCEL) {
                    // ignore
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val callback = ctx as () -> Unit
                    callback()
                }
            }
        // Any non-cancel result opens the offer dialog on the captured activity, passing its
        // selected SKU under the selectedAlcSkuId key.
        9 -> { val pickSubscription = arg as DialogResult
                if (pickSubscription != DialogResult.CANCEL) {
                    val activity = ctx as BookIndexActivity
                    val dialog = SubscriptionOfferDialogFragment()
                    val bundle = Bundle()
                    bundle.putString("selectedAlcSkuId", activity.selectedSkuId)
                    dialog.arguments = bundle
                    dialog.show(activity.supportFragmentManager, "SubscriptionOfferDialog2")
                }
                Unit
            }
        // The argument may be any Number, so 2.7 becomes track index 2 through toInt truncation.
        8 -> { val trackIndex = (arg as Number).toInt()
                val dialog = ctx as AudioPageDialogFragment
                // The !! throws if the sheet has no pdfActivity, before any seek is tried.
                val repo = dialog.pdfActivity!!
                // Seeks to position 0 of the chosen track; a failure is logged and shown as a
                // warning-level audio error instead of propagating.
                try { repo.audioViewModel.seekToIndex(trackIndex, 0L, true) } catch (e: Exception) {
                    Timber.e(e)
                    val message = AppHelpers.buildResultEntityKey(AlertLevel.WARNING, ErrorCode.audioError)
                    DialogUtils.showError(repo, Exception(message), DismissActions.AUDIO_ERROR)
                }
                // The sheet closes whether or not playback started.
                dialog.dismiss()
                Unit
            }
        // A non-null errorCode goes to the playback listener as an exception; otherwise the
        // session is refreshed.
        1 -> { val state = arg as BaseApiTask
            val service = ctx as AudioService2
            if (state.errorCode != null) {
                val listener = service.sessionCallback
                if (listener != null) {
                    val exception = Exception(AppHelpers.buildResultEntityKey(AlertLevel.WARNING, state.errorCode!!))
                    // The cast sits outside the try, so only failures while reaching lastState or
                    // calling onError are caught and logged.
                    val forwarder = listener as AudioPlayerFragment
                    try {
                        val target = forwarder.lastState
                        if (target != null) {
                            (target as AudioPlaybackListener).onError(exception)
                        }
                    } catch (throwable: Throwable) {
                        Timber.e(Exception(throwable))
                    }
                }
            } else {
                // The new Main-dispatcher scope is not kept, so this branch returns Unit without
                // waiting for the refresh.
                CoroutineScope(Dispatchers.Main).launch { SessionRefreshCoroutine(service).invoke() }
            }
            Unit
        }
        // The other orders are libraries' internals (DispatchLambda.library.kt) or wait on classes no
        // file holds (DispatchLambdaPending.kt).
        else -> Unit
    }
    }
}
