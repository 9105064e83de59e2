/*
 * Runs one of two click behaviours chosen by kind, casting the three untyped params to what that
 * branch needs. Kind 0 serves the quiz reload button: when the quiz isn't downloaded and the
 * reload button is visible, it calls reloadQuizInfo(true), then fetches downloadable quiz ids on
 * the IO dispatcher. It then reports any error, or calls reloadQuizInfo(false) when there is
 * nothing to fetch, or hands the ids to DownloadDialogs.checkRequiredDownloads with a
 * QuizFragmentAction callback. Any other kind forwards the click to a wrapped listener at most
 * once per 2000 ms, keeping the last accepted press time in a shared Ref.LongRef.
 */
package booktop.quiz

import android.app.Dialog
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.binding.BookTopQuizBinding
import app.permission3.RepositoryProvider
import app.download.DownloadDialogs
import app.download.ReviewActivity
import app.permission3.ConfirmOption
import app.error.ErrorReporter
import app.support.ComponentHolder
import booktop.BookStoreCallback
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopQuizDisplayEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * クイズ用の匿名クラス化された関数をまとめたクラス
 * 用途によってこのクラスインスタンスの挙動を分けるためint値を使用。
 */
class ClickActionListener(
    val param1: Any?,
    val param2: Any?,
    val param3: Any?,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // ダウンロード済みのクイズの場合は何もしない
                val item = param1 as BookTopQuizDisplayEntity
                // For kind 0, param1 must be the quiz entity, param2 the screen binding and param3
                // the BookTopQuizFragment, or these casts throw.
                val binding = param2 as BookTopQuizBinding
                with(param3 as BookTopQuizFragment) {
                    runCatching {
                        // Both conditions must hold: a downloaded quiz or a hidden reload button
                        // leaves the click with no effect.
                        if (!item.isDownloaded && binding.reloadButton.visibility == View.VISIBLE) {
                            // This runs on the main thread before the coroutine starts, so the
                            // loading state is set before any network work.
                            this.reloadQuizInfo(true)
                            // The callback is built here, outside the coroutine, and is only used
                            // when the download dialog path is reached.
                            val callbackOnHandleResult = QuizFragmentAction(this, 0)
                            // ステータスが済みではない場合、ダウンロード可能なものをチェックする
                            lifecycleScope.launch(Dispatchers.IO) {
                                (this@with.requireActivity() as? ReviewActivity)?.let { reviewActivity ->
                                    val bookRepository = RepositoryProvider.from(this@with).bookQuizService
                                    // The result is a pair: first is an error or null, second is
                                    // the list of downloadable ids.
                                    val result = bookRepository.getDownloadableQuizzes(
                                        requireContext(),
                                        skuId,
                                        null
                                    )
                                    val ids = result.second
                                    // Only an error that handleError does not take care of
                                    // (returns false) is shown on the fragment and ends the work.
                                    // A handled error lets the flow continue to the id check.
                                    if (result.first != null && !ErrorReporter.handleError(
                                            reviewActivity,
                                            result.first!!,
                                            ConfirmOption.DEFAULT
                                        )
                                    ) {
                                        (this@with).showError(
                                            ErrorReporter.levelOf(result.first!!),
                                            ErrorReporter.codeOf(result.first!!)
                                        )
                                        return@launch
                                    }

                                    // With no ids no dialog runs, so nothing else would call
                                    // reloadQuizInfo(false); it is called here so the loading
                                    // state ends.
                                    if (ids.isEmpty()) {
                                        this@with.reloadQuizInfo(false)
                                        return@launch
                                    }
                                    // The ALWAYS_ASK_IGNORE_OPTIONAL_DL notice policy is used.
                                    // When the dialog finishes, QuizFragmentAction hides the
                                    // download indicator again (reloadQuizInfo(false)).
                                    DownloadDialogs.checkRequiredDownloads(
                                        reviewActivity,
                                        ApiDownloadPolicy(
                                            ApiDownloadPolicy.NoticeMessage.ALWAYS_ASK_IGNORE_OPTIONAL_DL,
                                            ids, null, null
                                        ), BookStoreCallback(
                                            this@with,
                                            ids, result,
                                            6
                                        ),
                                        callbackOnHandleResult
                                    )
                                }
                            }
                        }
                    }.onFailure {
                        // Only exceptions thrown before launch returns are caught here; an
                        // exception inside the launched coroutine is not routed to this handler.
                        Timber.e(it)
                    }

                }
            }

            // kind 4: moved to ClickActionListenerPending.kt

            else -> { // 連続タップ防止
                // For the debounce kind, param1 is the shared last-press time, param2 the real
                // listener and param3 the view passed on to it.
                val pushedAt = param1 as Ref.LongRef
                val listener = param2 as View.OnClickListener
                val view = param3 as View

                // Example: last press at 10000 ms, new click at 11500 ms gives 1500 < 2000 and is
                // dropped; a click at 12000 ms passes.
                if (System.currentTimeMillis() - pushedAt.element >= 2000) {
                    // The time is stored before forwarding, so a click arriving while the wrapped
                    // listener runs is already measured from this press.
                    pushedAt.element = System.currentTimeMillis()
                    listener.onClick(view)
                }
            }
        }

    }
}
