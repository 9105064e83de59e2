package tab

/**
 * The book top's tiles, in the order `BookTopFragment.openTab` switches on: the audio list, the page
 * list, the quiz list, the mark sheet, the audio settings (a dialog, not a tab) and the book information.
 * `BookTopActionHandler` hands the tapped tile's value to `openTab`.
 */
enum class BookTopTab {
    BOOK,
    EBOOK,
    QUIZ,
    BOOK_INFO,
    AUDIO_SETTING,
    INFORMATION
}
