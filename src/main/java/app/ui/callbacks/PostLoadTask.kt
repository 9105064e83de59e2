package app.ui.callbacks

import kotlinx.coroutines.CoroutineScope

/**
 * The step BookListLoadedLambda launches on the main thread once the list page has its JSON. Its
 * kind 2, the one launched, captures no value (the page, the fragment and the books are not handed
 * to it), so it acts on nothing of the list: it completes without effect.
 */
class PostLoadTask(val kind: Int, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = Unit
}
