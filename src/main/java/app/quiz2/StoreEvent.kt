package app.quiz2

import booktop.BookStoreCallback

/**
 * The rest of loadAllQuizVersions' chain, handed to its first step (the version check): the user's
 * confirmation, then the download and import of all quizzes, then their thumbnails. Each step is
 * handed the next one, and an exception of any step reaches onError.
 */
internal class StoreEvent(
    private val manager: QuizPurchaseManager,
    private val onError: SwitchLambda,
    private val confirm: BookStoreCallback,
    private val load: QuizLoadAction,
    private val thumbnails: ThumbnailDownloadStarter
) : () -> Unit {
    override fun invoke() {
        val err = onError as (Exception) -> Unit
        manager.runSafelyWithCallback(confirm, { manager.runSafelyWithCallback(load, thumbnails, err) }, err)
    }
}
