package app.model

/**
 * The app-wide data files (lists of book ids and their versions), fetched from the public HTML host
 * under app_top/data/[value] and kept under filesDir at [path] (filesDir itself: no folder to make first).
 */
enum class DownloadKind(val value: String) {
    WORDS_BOOK_IDS("words_book_ids.json"),
    WORDS_BOOK_IDS_VER("words_book_ids_ver.json"),
    TOEIC_BOOK_IDS("toeic_book_ids.json"),
    TOEIC_BOOK_IDS_VER("toeic_book_ids_ver.json");

    fun path(): String = value
}
