/*
 * Starts the full quiz archive download unless it is skipped or not needed; in that case the
 * continuation passed to invoke runs at once. Otherwise it signals the start, reports zero
 * progress and queues the paid or free archive against the version kind held in a shared
 * reference. It then starts polling progress on the purchase manager's main handler. The poller is
 * stored in purchaseManager.disposable so that an error path can take it off the handler.
 */
package app.quiz2

import android.content.Context
import app.book.ApiDownloadOperation
import app.model.BookKind
import app.quiz.DownloadManager
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class QuizLoadAction(
    private val skipDownload: Ref.BooleanRef,
    private val downloadNeeded: Ref.BooleanRef,
    private val onStart: FlagOnceAction,
    private val onProgress: (Any?) -> Unit,
    private val premium: Ref.BooleanRef,
    private val downloadManager: DownloadManager,
    private val context: Context,
    private val versionKind: Ref.ObjectRef<*>,
    private val callback: SwitchLambda,
    private val purchaseManager: QuizPurchaseManager,
    private val status: Ref.ObjectRef<*>,
    private val result: Ref.ObjectRef<*>,
) : (Any?) -> Unit {

    override fun invoke(action: Any?) {
        val action2 = action as () -> Unit
        if (skipDownload.element || !downloadNeeded.element) {
            action2()
        } else {
            onStart.invoke()
            onProgress.invoke(0.0f)
            val bookKind1 = if (premium.element)
                BookKind.QUIZ_ALL_ZIP_PAYED else BookKind.QUIZ_ALL_ZIP_FREE
            // The reference must already hold a BookKind here, or the cast throws.
            val versionBookKind = versionKind.element as BookKind
            val loadRunner = downloadManager.enqueueApiDownload(context, "common", bookKind1, versionBookKind,
                action2, callback as (Exception) -> Unit,
                MultiActionLambda(purchaseManager, status as Ref.ObjectRef<Any?>, context, premium, onProgress) as () -> Exception?,
                SwitchLambda(premium, 4, purchaseManager) as (ApiDownloadEntity) -> ApiDownloadEntity)
            // The kind-4 SwitchLambda passed above marks the downloaded entity as paid when the
            // premium flag is set.
            val runner = DownloadProgressRunner(purchaseManager, loadRunner, result, onProgress)
            purchaseManager.disposable = runner
            purchaseManager.mainHandler.post(runner)
        }
    }
}

/**
 * Reports the archive download's progress until the import starts or the download fails (both
 * take the runner off the handler): the bytes so far against the version file's size in KB.
 */
class DownloadProgressRunner(
    private val purchaseManager: QuizPurchaseManager,
    private val download: ApiDownloadOperation,
    private val sizeKB: Ref.ObjectRef<*>,
    private val onProgress: (Any?) -> Unit,
) : Runnable {
    override fun run() {
        // A size of 2048 KB gives 2,097,152 bytes; a null or non-positive size skips the progress
        // step for this tick but still reposts the runner.
        val totalBytes = (sizeKB.element as Number?)?.let { it.toInt() * 1024 }
        if (totalBytes != null && totalBytes > 0) {
            CoroutineScope(Dispatchers.Main).launch { ProgressCoroutine(onProgress, download, totalBytes).run() }
        }
        purchaseManager.mainHandler.postDelayed(this, 300)
    }
}
