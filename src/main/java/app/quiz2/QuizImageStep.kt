/*
 * One step in a chain of quiz downloads. It is called with the continuation to run next, and the
 * mode fixed at construction picks its behavior. Mode 1 stores the payed or free HTML-version kind
 * in the shared type ref and ensures that version, wrapping next in a FlagSetterAction on
 * payedFlag2. Any other mode runs next at once when payedFlag is set. Otherwise it fires
 * fallbackStep, downloads the image-size kind, and hands off to a mode-1 QuizSizeStep, which goes
 * on through audio size and HTML count before next. The Ref fields are shared with sibling steps,
 * so flags set earlier decide the kinds chosen later.
 */
package app.quiz2

import android.content.Context
import app.model.BookKind
import app.quiz.DownloadManager
import kotlin.jvm.internal.Ref

class QuizImageStep(
    val quizTypeRef: Ref.ObjectRef<BookKind>,
    val payedFlag: Ref.BooleanRef,
    val purchaseLoader: DownloadManager,
    val context: Context,
    val alcSkuId: String,
    val errorCallback: (Any?) -> Unit,
    val payedFlag2: Ref.BooleanRef,
    val fallbackStep: FlagOnceAction,
    private val mode: Int
) : (() -> Unit) -> Unit {

    /**
     * Takes its arguments in a different order and always builds mode 0.
     */
    constructor(
        payedFlag: Ref.BooleanRef,
        fallbackStep: FlagOnceAction,
        quizTypeRef: Ref.ObjectRef<BookKind>,
        payedFlag2: Ref.BooleanRef,
        purchaseLoader: DownloadManager,
        context: Context,
        alcSkuId: String,
        errorCallback: (Any?) -> Unit
    ) : this(
        quizTypeRef,
        payedFlag,
        purchaseLoader,
        context,
        alcSkuId,
        errorCallback,
        payedFlag2,
        fallbackStep,
        0
    )

    override fun invoke(next: () -> Unit) {
        when (this.mode) {
            1 -> {
                val versionType =
                    if (this.payedFlag.element) BookKind.QUIZ_HTML_VER_PAYED else BookKind.QUIZ_HTML_VER_FREE
                // Written before the call so that the download and any later reader of the ref use
                // the same kind.
                this.quizTypeRef.element = versionType
                purchaseLoader.ensureDownloaded(
                    context,
                    alcSkuId,
                    quizTypeRef.element,
                    FlagSetterAction(this.payedFlag2, next, 3),
                    this.errorCallback,
                    this.fallbackStep,
                    false
                )

            }
            else -> {
                // When the flag is set, nothing is downloaded here and fallbackStep is not
                // invoked.
                if (this.payedFlag.element) {
                    next()
                } else {
                    this.fallbackStep.invoke()
                    val sizeType =
                        if (this.payedFlag2.element) BookKind.QUIZ_IMG_SIZE_PAYED else BookKind.QUIZ_IMG_SIZE_FREE
                    this.quizTypeRef.element = sizeType
                    this.purchaseLoader.downloadBook(
                        this.context, this.alcSkuId, this.quizTypeRef.element, null,
                        QuizSizeStep(
                            this.quizTypeRef, this.payedFlag2, this.purchaseLoader, this.context,
                            this.alcSkuId, this.errorCallback, next, 1
                        ), this.errorCallback
                    )
                }
            }
        }
    }

}
