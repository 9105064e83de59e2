package app.permission3

/** The button a choice alert was closed with. */
enum class DialogResult {
    BTN_1,
    BTN_2,
    CANCEL
}
