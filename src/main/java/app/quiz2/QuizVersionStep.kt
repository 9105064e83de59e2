/*
 * A download step that is called with the continuation to run next, in one of two modes. Mode 0
 * asks the subscription manager whether the SKU is purchased and records the answer in payedFlag.
 * It stores the payed or free version kind in the shared type ref and ensures that version,
 * wrapping next in a FlagSetterAction on zipPayedFlag. Other modes run next when payedFlag is set.
 * Otherwise they fire fallbackStep and enqueue an API download of the zip kind. In both modes
 * nextStep sits where the download calls take their error callback, and QuizPurchaseManager passes
 * onError there.
 */
package app.quiz2

import android.content.Context
import app.lanbelix.actions.MultiLambda
import app.lanbelix.tasks.DispatchLambda
import app.model.BookKind
import app.quiz.DownloadManager
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import kotlin.jvm.internal.Ref

class QuizVersionStep(
    val payedFlag: Ref.BooleanRef,
    val fallbackStep: FlagOnceAction,
    val zipPayedFlag: Ref.BooleanRef,
    val purchaseLoader: DownloadManager,
    val context: Context,
    val alcSkuId: String,
    val quizTypeRef: Ref.ObjectRef<BookKind>,
    val nextStep: (Any?) -> Unit,
    val manager: QuizPurchaseManager,
    private val mode: Int
) : (() -> Unit) -> Unit {

    /**
     * Takes its arguments in its own order and always builds mode 0.
     */
    constructor(
        payedFlag: Ref.BooleanRef,
        manager: QuizPurchaseManager,
        alcSkuId: String,
        quizTypeRef: Ref.ObjectRef<BookKind>,
        purchaseLoader: DownloadManager,
        context: Context,
        nextStep: (Any?) -> Unit,
        zipPayedFlag: Ref.BooleanRef,
        fallbackStep: FlagOnceAction
    ) : this(
        payedFlag,
        fallbackStep,
        zipPayedFlag,
        purchaseLoader,
        context,
        alcSkuId,
        quizTypeRef,
        nextStep,
        manager,
        0
    )

    override fun invoke(next: () -> Unit) {
        when (this.mode) {
            0 -> {
                // Overwrites the shared flag on every run, so steps that share it read the
                // purchase state found here.
                payedFlag.element =
                    this.manager.accessChecker.isPurchased(this.alcSkuId, true)
                val versionType =
                    if (payedFlag.element) BookKind.QUIZ_VER_PAYED else BookKind.QUIZ_VER_FREE
                this.quizTypeRef.element = versionType
                purchaseLoader.ensureDownloaded(
                    context,
                    alcSkuId,
                    versionType,
                    FlagSetterAction(this.zipPayedFlag, next, 2),
                    this.nextStep,
                    this.fallbackStep,
                    false
                )
            }
            else -> {
                if (this.payedFlag.element) {
                    next()
                } else {
                    this.fallbackStep.invoke()
                    val zipType =
                        if (zipPayedFlag.element) BookKind.QUIZ_ZIP_PAYED else BookKind.QUIZ_ZIP_FREE
                    // Passes the zip kind together with whatever kind quizTypeRef holds now, which
                    // mode 0 sets to a version kind. The kind-11 DispatchLambda and MultiLambda
                    // are cast to the function types this call takes.
                    purchaseLoader.enqueueApiDownload(
                        context,
                        alcSkuId,
                        zipType,
                        quizTypeRef.element,
                        next,
                        nextStep,
                        DispatchLambda(manager, context, alcSkuId, 11) as () -> Exception?,
                        MultiLambda(zipPayedFlag, this.manager, alcSkuId, context, 11) as (ApiDownloadEntity) -> ApiDownloadEntity
                    )
                }
            }
        }
    }

}
