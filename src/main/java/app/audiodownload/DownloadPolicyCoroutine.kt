/*
 * Starts the listen tab's audio download check. It asks `bookContentsService` to collect downloads
 * for the fragment's book and sections, and `DownloadResultHandler` receives the result together
 * with `onComplete`.
 */
package app.audiodownload

import android.content.Context
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity

suspend fun runDownloadPolicy(fragment: ListenFragment, onComplete: CompletionCallback) {
    val checker = fragment.appDel.bookContentsService
    val context: Context = fragment.requireContext()
    val handleResult = DownloadResultHandler(fragment, onComplete)
    // `sectionList` is cast without a check, so it must hold `BookAudioEntity` values.
    checker.collectAudioDownloads(context, fragment.selectedAlcSkuId, fragment.sectionList as List<BookAudioEntity>, null, handleResult)
}
