package app.quiz2

import android.content.Context
import app.web.ActionRunner
import app.model.BookKind
import app.quiz.DownloadManager
import kotlin.jvm.internal.Ref

class QuizLoadAction(
    private val skipDownload: Ref.BooleanRef,
    private val downloadNeeded: Ref.BooleanRef,
    private val onStart: DownloadStartAction,
    private val onProgress: (Float) -> Unit,
    private val premium: Ref.BooleanRef,
    private val downloadManager: DownloadManager,
    private val context: Context,
    private val versionKind: Ref.ObjectRef<*>,
    private val callback: QuizStatusCallback,
    private val purchaseManager: QuizPurchaseManager,
    private val status: Ref.ObjectRef<Any>,
    private val result: Ref.ObjectRef<Any>,
) : (Any?) -> Unit {

    override fun invoke(action: Any?) {
        val action2 = action as () -> Unit
        // When skipped or not needed, the next action runs at once and nothing is downloaded.
        if (skipDownload.element || !downloadNeeded.element) {
            action2()
        } else {
            onStart.invoke()
            // Progress is reset to zero before the download starts.
            onProgress.invoke(0.0f)
            // The premium flag picks the paid or the free archive.
            val bookKind1 = if (premium.element)
                BookKind.QUIZ_ALL_ZIP_PAYED else BookKind.QUIZ_ALL_ZIP_FREE
            val versionBookKind = versionKind.element as BookKind
            val loadRunner = downloadManager.enqueueApiDownload(context, "common", bookKind1, versionBookKind,
                RestoreActionCallback(action2, 1), callback, MultiActionLambda(purchaseManager, status, context, premium, onProgress),
                QuizStatusCallback(premium, 4, purchaseManager))
            // The runner is kept on purchaseManager and posted to its handler, so it runs on that
            // handler's thread.
            val runner = ActionRunner(purchaseManager, loadRunner, result, onProgress)
            purchaseManager.runner = runner
            purchaseManager.handler.post(runner)
        }
    }
}
