package app.permission3

/** How an error alert is confirmed: which buttons it offers. */
enum class ConfirmOption {
    DEFAULT,
    STANDARD,
    OK,
    RETRY
}
