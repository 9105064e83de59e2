/*
 * Suspends until the owner's usage repository has finished its execute call.
 */
package app.lanbelix.viewflow

internal suspend fun pdfCheckCoroutine(owner: ReaderViewModel) {
    owner.usageRepository.execute()
}
