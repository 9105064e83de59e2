/*
 * A no-argument step that downloads quiz size and count kinds in sequence, choosing payed or free
 * kinds from a shared flag. Mode 1 stores the audio-size kind in the shared ref and downloads it,
 * with a mode-0 copy of itself as the success callback. Mode 0 stores the HTML-count kind and
 * downloads it with nextStep as the success callback. So a mode-1 instance runs audio size, then
 * HTML count, then nextStep, and a failure in either download goes to errorCallback.
 */
package app.quiz2

import android.content.Context
import app.model.BookKind
import app.quiz.DownloadManager
import kotlin.jvm.internal.Ref

class QuizSizeStep(
    val quizTypeRef: Ref.ObjectRef<BookKind>,
    val payedFlag: Ref.BooleanRef,
    val purchaseLoader: DownloadManager,
    val context: Context,
    val alcSkuId: String,
    val errorCallback: (Any?) -> Unit,
    val nextStep: () -> Unit,
    private val mode: Int
) : () -> Unit {


    override fun invoke() {
        when (this.mode) {
            1 -> {
                // The flag is read each time the step runs. For example, true gives
                // QUIZ_AUDIO_SIZE_PAYED, and the copy then picks QUIZ_HTML_COUNT_PAYED unless the
                // shared flag changes between the downloads.
                val sizeType =
                    if (this.payedFlag.element) BookKind.QUIZ_AUDIO_SIZE_PAYED else BookKind.QUIZ_AUDIO_SIZE_FREE
                this.quizTypeRef.element = sizeType
                this.purchaseLoader.downloadBook(
                    this.context, alcSkuId, this.quizTypeRef.element, null,
                    QuizSizeStep(
                        this.quizTypeRef,
                        this.payedFlag,
                        this.purchaseLoader,
                        this.context,
                        this.alcSkuId,
                        this.errorCallback,
                        this.nextStep,
                        0
                    ), this.errorCallback
                )
            }
            else -> {
                val countType =
                    if (this.payedFlag.element) BookKind.QUIZ_HTML_COUNT_PAYED else BookKind.QUIZ_HTML_COUNT_FREE
                this.quizTypeRef.element = countType
                purchaseLoader.downloadBook(
                    context, alcSkuId, quizTypeRef.element, null,
                    nextStep, errorCallback
                )
            }
        }
    }

}
