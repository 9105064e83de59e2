package cache

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Tells whether a downloaded file is to be fetched again: the mark-sheet loaders re-download a JSON
 * file once it is older than [maxAgeMillis] (a day unless told otherwise).
 */
class FileCacheChecker(private val maxAgeMillis: Long = TimeUnit.DAYS.toMillis(1)) {

    fun needsUpdate(file: File): Boolean =
        !file.exists() || System.currentTimeMillis() - file.lastModified() > maxAgeMillis
}

/** The view-model factory's name for the same checker. */
typealias ResponseCache = FileCacheChecker
