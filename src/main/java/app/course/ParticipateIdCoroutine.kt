/*
 * Waits 250 ms in a child of the given scope, joined so the wait finishes first, then loads the
 * participate ID on the main thread.
 */
package app.course

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ParticipateIdCoroutine(private val bridge: CourseJsBridge) {

    suspend fun run(scope: CoroutineScope) {
        scope.launch { QuizDelayCoroutine().run() }.join()
        GlobalScope.launch(Dispatchers.Main) { loadParticipateId(bridge) }
    }
}
