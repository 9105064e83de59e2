/*
 * A two-argument callback whose behavior is chosen by kind, with owner and capture supplying each
 * branch's receiver and captured value. Kind 0 toggles an index in a set held in Compose state and
 * passes the new set to owner. Kind 2 turns a page load result into a Resource posted to a view
 * model's audio state. Kind 5 syncs quiz usage records, asking the user first when some are not
 * yet saved to the server. Kind 20 either closes an offer fragment or stores its loaded book. Each
 * branch casts its inputs to fixed types, so a kind paired with the wrong objects throws
 * ClassCastException.
 */
package app.lanbelix.tasks

import androidx.compose.runtime.MutableState
import androidx.core.os.bundleOf
import app.audiodownload.ListenViewModel
import app.common.AppHelpers
import app.download.ReviewActivity
import app.error.ErrorReporter
import app.permission3.ConfirmOption
import app.permission3.DialogResult
import app.permission3.ErrorCode as ErrorReason
import app.permission3.LogLevel2 as ErrorSeverity
import app.quiz.Resource
import app.quiz.ResultState as Status
import app.ui.BaseActivity
import app.util4.DialogUtils
import booktop.quiz.BookTopQuizFragment
import booktop.quiz.ResultCallback
import app.player.AdPlayerActivity
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.BookListenPageEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.display.BookAudio
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopAudioDisplayEntity
import subscriptionoffer.CacheModeHandler
import subscriptionoffer.SubscriptionOffer2Fragment

/**
 * Lambda body shared by several call sites; [kind] selects the original body.
 */
class ScreenContentLambda(
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
    @JvmField val capture: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * p1 carries an index or an error and p2 carries a flag or loaded data, depending on the
     * branch; every path returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            0 -> {
                val index = (p1 as Number).toInt()
                val selected = p2 as Boolean
                val state = capture as MutableState<Set<Int>>
                // Example: index 3 with selected true turns {1} into {1, 3}, and false turns it
                // back into {1}. Adding a present index or removing an absent one leaves the
                // contents unchanged. A new set is assigned rather than mutated, so the state
                // write is observed.
                state.value = if (selected) state.value + index else state.value - index
                val value = state.value
                (owner as (Set<Int>) -> Any?).invoke(value)
                return Unit
            }
            2 -> {
                val error = p1 as Exception?
                val entity = p2 as BookListenPageEntity?
                val viewModel = owner as ListenViewModel
                // The error is checked before the entity, so an error wins even when data is also
                // present.
                if (error != null) {
                    viewModel.audioState.postValue(Resource(Status.ERROR, null, error))
                } else if (entity == null) {
                    // A missing entity without an error still posts ERROR, with a warning-level
                    // not-found message.
                    val message = AppHelpers.buildResultEntityKey(ErrorSeverity.WARNING, ErrorReason.bookContentsNotFound)
                    viewModel.audioState.postValue(Resource(Status.ERROR, null, Exception(message)))
                } else {
                    val audio = BookAudio(entity.audioList)
                    val rawValue = viewModel.userSettings.getPlan2().rawValue
                    // capture must be a String.
                    val displayEntity = BookTopAudioDisplayEntity(rawValue, capture as String, audio)
                    viewModel.audioState.postValue(Resource(Status.SUCCESS, displayEntity, null))
                }
                return Unit
            }
            5 -> {
                val error = p1 as Exception?
                val datas = p2 as List<*>
                val screen = owner as ReviewActivity
                // Processing continues when there is no error or when handleError returns true;
                // otherwise nothing else happens.
                if (error == null || ErrorReporter.handleError(screen, error, ConfirmOption.DEFAULT)) {
                    val unsaved = ArrayList<Any?>()
                    for (item in datas) {
                        if (!(item as QuizUsageEntity).saveToServer) {
                            unsaved.add(item)
                        }
                    }
                    val fragment = capture as BookTopQuizFragment
                    // When every record already has saveToServer set, the full list syncs at once
                    // and the result goes to ResultCallback.
                    if (unsaved.size < 1) {
                        fragment.viewModel.app.userDataService.syncQuizUsages(fragment.skuId, datas as List<QuizUsageEntity>) { ResultCallback(screen, 0)(it) }
                    } else {
                        val sync = DispatchLambda(screen, fragment, datas, 4)
                        val host = fragment.activity as? ReviewActivity
                        // If the fragment's activity is not a ReviewActivity, no dialog is shown
                        // and nothing is saved.
                        if (host != null) {
                            // The dialog has one option plus a cancel label, and sync runs for any
                            // result other than CANCEL.
                            DialogUtils.showChoiceAlert(
                                host, "",
                                "\u3053\u306e\u66f8\u7c4d\u306f\u4ed6\u306e\u7aef\u672b\u3067\u306e\u5b66\u7fd2\u8a18\u9332\u304c\u3042\u308a\u307e\u3059\u3002\u540c\u671f\u3057\u307e\u3059\u304b\uff1f",
                                listOf("\u306f\u3044"), "\u3044\u3044\u3048", { result: DialogResult -> if (result != DialogResult.CANCEL) sync() }
                            )
                        }
                    }
                }
                return Unit
            }
            20 -> {
                val error = p1 as Exception?
                val entity = p2 as BookEntity?
                val fragment = capture as SubscriptionOffer2Fragment
                // The close result is sent only when an error exists and handleError returns
                // false. It goes under the fragment's own resultKey.
                if (error != null && !ErrorReporter.handleError(owner as BaseActivity, error, ConfirmOption.DEFAULT)) {
                    val requestKey = fragment.resultKey
                    val bundle = bundleOf(Pair("OFFER_BUNDLE_CLOSE_KEY", ""))
                    fragment.parentFragmentManager.setFragmentResult(requestKey, bundle)
                } else {
                    // This branch also runs when handleError returns true, so entity may be null
                    // here.
                    fragment.bookEntity = entity
                    val context = fragment.requireContext()
                    AdPlayerActivity.onAudioFocusChange(context, CacheModeHandler(fragment, 1))
                }
                return Unit
            }
        }
        // Any kind not matched above does nothing.
        return Unit
    }
}
