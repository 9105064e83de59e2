package app.markresult

/** Loads the mark sheet for [markSheetId] into [viewModel]. */
internal suspend fun loadMarkSheetCoroutine(viewModel: MarkSheetViewModel, markSheetId: String) {
    // Runs on the caller's dispatcher. onViewCreated launches it on IO.
    viewModel.loadMarkSheetModel(markSheetId)
}
