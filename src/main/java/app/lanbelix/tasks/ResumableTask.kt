package app.lanbelix.tasks

import kotlinx.coroutines.CoroutineScope

// Coroutine body that suspends until the sheet state's b() call completes
class ResumableTask(val source: Y.H2_2) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored. The job ends when source.b() returns or throws.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        source.b()
    }
}
