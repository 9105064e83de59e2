package util

import app.ui.screens.BookDetailData

/**
 * Orders a list by one of several keys. Kind 19: the course's favourite
 * books, the most recently added (favoritedEpochTimeMs) first.
 */
class IndexedComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        19 -> (b as BookDetailData).favoritedEpochTimeMs.compareTo((a as BookDetailData).favoritedEpochTimeMs)
        else -> throw IllegalArgumentException("Unknown kind: $kind")
    }
}
