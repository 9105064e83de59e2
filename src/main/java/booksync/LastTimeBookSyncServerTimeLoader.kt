package booksync

/** Reads the last sync time of each book (SKU to time) for the business or the consumer edition. */
interface LastTimeBookSyncServerTimeLoader {
    operator fun invoke(toB: Boolean): Map<String, String>
}
