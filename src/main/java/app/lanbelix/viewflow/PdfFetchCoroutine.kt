/*
 * Suspends until the owner's store has finished its execute call.
 */
package app.lanbelix.viewflow

internal suspend fun pdfFetchCoroutine(owner: ReaderViewModel) {
    owner.store.execute()
}
