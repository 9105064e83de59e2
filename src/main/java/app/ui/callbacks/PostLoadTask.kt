package app.ui.callbacks

import kotlinx.coroutines.CoroutineScope

/**
 * The step BookListLoadedLambda launches on the main thread once the list page has its JSON. Its 2
 * is the arity every compiled suspend lambda hands SuspendLambda (as RefreshTask's
 * super(2, continuation)), not a kind; it captures no value (the page, the fragment and the books
 * are not handed to it) and no first-commit file holds its body, so it completes without effect.
 */
class PostLoadTask(val arity: Int, continuation: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = Unit
}
