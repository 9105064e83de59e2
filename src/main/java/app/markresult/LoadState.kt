package app.markresult

/** The steps of loading a mark sheet, emitted on the view model's step flow by the sync job. */
internal sealed class LoadState {
    companion object {
        /** Nothing loaded yet: the state flow's first value. */
        val INITIAL: LoadState = Idle
    }
}

/** The view model's state flow carries these steps. */
internal typealias MarkSheetUiState = LoadState

/** No load has started. */
internal object Idle : LoadState()

/** The mark sheet and its common data started loading. */
internal object LoadingStarted : LoadState()

/** Both loads finished: the exam can be read. */
internal object ReadingState : LoadState()
