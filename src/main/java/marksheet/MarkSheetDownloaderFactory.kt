/*
 * Assembles a new MarkSheetDownloader on each call from fresh parts: the cache directory made for
 * the context, the book-data API request built on the repository, a file saver using the Moshi
 * instance IconButtonHost builds, a cache checker and an unzipper.
 */
package marksheet

import android.content.Context
import app.data.remote.JsonSerializer
import app.marksheet.MarkSheetDownloader
import app.storage.CacheDirectory
import app.storage.FileSaver
import cache.FileCacheChecker
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.request.book.PostBookDataApiRequestImpl
import util.Unzipper
import widgets.IconButtonHost

/** Builds the mark-sheet downloader over the app's files folder and the book-data API. */
object MarkSheetDownloaderFactory {
    fun create(context: Context, repository: Repository): MarkSheetDownloader = MarkSheetDownloader(
        CacheDirectory.createCacheDirectory(context), PostBookDataApiRequestImpl.create(repository),
        FileSaver(JsonSerializer(IconButtonHost.buildMoshi())), FileCacheChecker(), Unzipper()
    )
}
