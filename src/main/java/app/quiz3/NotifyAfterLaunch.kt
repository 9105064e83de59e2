package app.quiz3

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

// Waits for the background task, then reports the selected page to the answer listener.
class NotifyAfterLaunch(
    private val fragment: QuizQuestionFragment,
    private val selectedId: Ref.IntRef
) {
    suspend fun run(scope: CoroutineScope) {
        // The listener is only read and notified after the async block has completed.
        scope.async { resumeAfterDelay() }.await()
        val listener: QuizAnswerListener? = this.fragment.answerListener
        // The Ref value is read now, so changes made during the wait are reported. With no
        // listener, nothing is reported.
        listener?.onPageSelected(this.selectedId.element)
    }
}
