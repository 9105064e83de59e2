/*
 * Runs the quiz data import on the main dispatcher and suspends the caller until it finishes. A
 * failure is reported through the shared errorRef and is not thrown to the caller.
 */
package app.quiz2

import android.content.Context
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.plan.PreferenceExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class QuizDataLoadCoroutine(
    private val manager: QuizPurchaseManager,
    private val context: Context,
    private val alcSkuId: String,
    private val errorRef: Ref.ObjectRef<Exception?>
) {
    suspend operator fun CoroutineScope.invoke() {
        val handler = PreferenceExceptionHandler(this@QuizDataLoadCoroutine.errorRef)
        // Launches in a new main-thread scope, not in the receiver scope. The handler built on
        // errorRef is installed for failures that escape the block, and join below waits for this
        // job.
        val job = CoroutineScope(Dispatchers.Main).launch(handler) {

            try {
                manager.quizDataSource.importQuizData(context, alcSkuId)
            } catch (e: Exception) {
                val level = LogLevel2.WARNING
                val code = ErrorCode.bookQuizInvalidQuizData
                val msg = AppHelpers.buildResultEntityKey(level, code)
                val error = Exception(msg)
                errorRef.element = error
            }
        }
        job.join()
    }
}
