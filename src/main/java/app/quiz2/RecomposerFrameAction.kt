/*
 * Refreshes the quiz version data before the next step runs. Mode 0 reads the paid plan from the
 * purchase manager and writes it to the premium reference. It then stores the matching version
 * BookKind in the version reference and asks the download manager to ensure the common version
 * file is present, continuing through a FlagSetterAction that wraps the next action. Any other
 * mode does nothing.
 */
package app.quiz2

import android.content.Context
import app.model.BookKind
import app.quiz.DownloadManager
import kotlin.jvm.internal.Ref

class RecomposerFrameAction(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
    private val seventh: Any?,
    private val eighth: Any?,
    private val ninth: Any?,
    private val mode: Int
) : (Any?) -> Unit {

    constructor(
        premium: Ref.BooleanRef,
        purchaseManager: QuizPurchaseManager,
        versionKind: Ref.ObjectRef<*>,
        downloadManager: DownloadManager,
        context: Context,
        callback: SwitchLambda,
        versionFlag: Ref.BooleanRef,
        versionStatus: Ref.ObjectRef<*>,
        onStart: FlagOnceAction
    ) : this(premium, versionFlag, purchaseManager, versionKind, versionStatus, downloadManager, context, callback, onStart, 0)

    override fun invoke(action: Any?) {
        when (mode) {
            0 -> {
                val next = action as () -> Unit
                val newRegistered = (third as QuizPurchaseManager).accessChecker.hasPaidPlan()
                (first as Ref.BooleanRef).element = newRegistered
                val versionKind = if (newRegistered) BookKind.QUIZ_ALL_VER_PAYED else BookKind.QUIZ_ALL_VER_FREE
                (fourth as Ref.ObjectRef<Any?>).element = versionKind
                val onResult = FlagSetterAction(second as Ref.BooleanRef, fifth as Ref.ObjectRef<Any?>, next, 6)
                val onProgress = ninth as FlagOnceAction
                (sixth as DownloadManager).ensureDownloaded(seventh as Context, "common", versionKind, onResult, eighth as (Exception) -> Unit, onProgress, true)
            }
        }
    }
}
