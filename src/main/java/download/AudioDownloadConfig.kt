package download

import android.content.Context
import app.quiz2.BookAudioDownloader

/**
 * What the downloaded-books list looks for files with (the fourth value of a kind-4
 * app.obmevio.BookListController, which also calls it DownloadedFiles): the context whose files
 * directory holds the downloads, and the book contents service. booktop.ViewModelFactory builds it
 * with kind 4.
 */
class AudioDownloadConfig(
    val context: Context,
    val downloader: BookAudioDownloader,
    val kind: Int
)
