/*
 * Rescales a 0..1 download fraction and passes it to a callback; for example 0.5 becomes 0.55, and
 * ProgressUpdater continues from 0.8.
 */
package app.quiz2

import kotlinx.coroutines.CoroutineScope

class ProgressEmitter(
    private val callback: (Float) -> Unit,
    private val progress: Float
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Maps the download progress into the 0.3..0.8 range.
        val total = (progress * 0.5 + 0.3).toFloat()
        callback.invoke(total)
    }
}
