/*
 * Runs the thumbnail step of an update. ThumbnailDownloadStarter downloads each name in namesRef
 * unless the step is cancelled or no update is needed. All downloads share one ThumbnailCountdown,
 * which counts successes and failures alike until onFinish runs.
 */
package app.quiz2

import android.content.Context
import app.model.BookKind
import kotlin.jvm.internal.Ref

internal class ThumbnailBatchLoader(
    private val action: QuizVersionStep,
    private val repo: QuizPurchaseManager,
    private val callback: (Any?) -> Unit,
    private val state: QuizImageStep,
    private val onLoaded: QuizVersionStep,
    private val items: QuizImageStep,
    private val context: BookContentsAction,
) : () -> Unit {
    override fun invoke() {
        // Passes action a DeepNestedLambda built from the six other fields.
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
    private val namesRef: Ref.ObjectRef<*>,
    private val repo: QuizPurchaseManager,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val cancelled = cancelledRef.element
        // namesRef must hold a List, and each element is cast to String when it is downloaded.
        val names = namesRef.element as List<*>
        if (!cancelled && needsUpdateRef.element) {
            onProgress(0.8f)
            // 残りのサムネイル数を数えながら全件をダウンロードする
            val remaining = Ref.IntRef()
            remaining.element = names.size
            val countdown = ThumbnailCountdown(onProgress, names.size, remaining, onFinish, needsUpdateRef)
            // With no names, no download ever calls back, so onFinish is called directly and the
            // countdown never divides by a zero total.
            if (names.isEmpty()) onFinish(needsUpdateRef.element)
            for (name in names) {
                // Success and failure both call the same countdown, so a failed thumbnail still
                // counts toward completion.
                repo.purchaseClient.downloadBook(
                    context,
                    name as String,
                    BookKind.THUMBNAIL_SMALL,
                    null,
                    countdown,
                    { _: Exception -> countdown() },
                )
            }
        } else {
            onFinish(needsUpdateRef.element)
        }
    }
}

/**
 * Counts one thumbnail done (downloaded or failed): progress goes from 0.8 to 1.0, and the last one
 * reports the needsUpdate flag to onFinish.
 */
internal class ThumbnailCountdown(
    private val onProgress: (Float) -> Unit,
    private val total: Int,
    private val remaining: Ref.IntRef,
    private val onFinish: (Boolean) -> Unit,
    private val needsUpdateRef: Ref.BooleanRef,
) : () -> Unit {
    override fun invoke() {
        // The decrement is synchronized so concurrent callbacks each get a distinct value and
        // exactly one of them sees 0.
        val left = synchronized(remaining) { --remaining.element }
        // With a total of 4, successive calls report 0.85, 0.9, 0.95 and 1.0.
        onProgress(0.8f + 0.2f * (total - left) / total)
        if (left == 0) onFinish(needsUpdateRef.element)
    }
}
