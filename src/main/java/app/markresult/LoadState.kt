package app.markresult

/** The steps of loading a mark sheet, emitted on the view model's step flow by the sync job. */
internal sealed class LoadState

/** The mark sheet and its common data started loading. */
internal object LoadingStarted : LoadState()

/** Both loads finished: the exam can be read. */
internal object ReadingState : LoadState()
