/*
 * Suspends until the owner's book repository has finished its execute call.
 */
package app.lanbelix.viewflow

internal suspend fun pdfSyncCoroutine(owner: ReaderViewModel) {
    owner.bookRepository.execute()
}
