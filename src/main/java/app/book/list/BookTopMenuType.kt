package app.book.list

/**
 * The book top's menu tiles. Declared in the order `BookTopFragment.openTab` switches on by ordinal: the audio
 * list, the page list, the quiz list, the mark sheet, the audio settings (RECORD, a dialog and not a tab), the
 * book information; the privilege and code tiles open no tab. `BookTopActionHandler` receives the tapped tile's
 * type (it calls it ContentAction), and DispatchRunnable kind 1 builds the tiles.
 */
enum class BookTopMenuType {
    AUDIO,
    READ,
    QUIZ,
    MARK_SHEET,
    RECORD,
    INFORMATION,
    PRIVILEGE,
    APPLY_CODE
}
