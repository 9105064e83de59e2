package app.quiz2

import android.content.Context
import app.model.BookKind
import kotlin.jvm.internal.Ref
import shared.CapturedCallback

/**
 * When invoked, passes a DeepNestedLambda built from the captured values to action.
 */
internal class ThumbnailBatchLoader(
    private val action: QuizVersionStep,
    private val repo: QuizPurchaseManager,
    private val callback: (Any?) -> Unit,
    private val state: QuizImageStep,
    private val onLoaded: QuizVersionStep,
    private val items: QuizImageStep,
    private val context: QuizBillingHandle,
) : () -> Unit {
    override fun invoke() {
        action(
            DeepNestedLambda(repo, callback, state, onLoaded, items, context)
        )
    }
}

internal class ThumbnailDownloadStarter(
    private val cancelledRef: Ref.BooleanRef,
    private val needsUpdateRef: Ref.BooleanRef,
    private val onFinish: (Boolean) -> Unit,
    private val onProgress: (Float) -> Unit,
    private val namesRef: Ref.ObjectRef<List<String>>,
    private val repo: QuizPurchaseManager,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val cancelled = cancelledRef.element
        // Downloads run only when not cancelled and an update is needed. Otherwise onFinish gets
        // the needsUpdate flag directly.
        if (!cancelled && needsUpdateRef.element) {
            onProgress(0.8f)
            // 残りのサムネイル数を数えながら全件をダウンロードする
            val remaining = Ref.IntRef()
            // The counter is set to the full name count before any download starts, so callbacks
            // counting down never see a partial total.
            remaining.element = namesRef.element.size
            val countdown = ThumbnailCountdown(onProgress, namesRef, remaining, onFinish, needsUpdateRef)
            for (name in namesRef.element) {
                repo.imageRepository.download(
                    context,
                    name,
                    BookKind.THUMBNAIL_SMALL,
                    null,
                    CapturedCallback(repo, context, name, countdown, 6),
                    CountdownCallback(countdown, 1),
                )
            }
        } else {
            // A cancelled run still reports the current needsUpdate value, not false.
            onFinish(needsUpdateRef.element)
        }
    }
}
