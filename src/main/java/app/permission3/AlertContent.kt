package app.permission3

/**
 * What DialogUtils.showError puts in its alert: with both [choices] and [cancelLabel] it is a
 * two-button alert whose button index (0 the choice, 1 cancel) goes to [callback].
 */
data class AlertContent(
    val title: String,
    val message: String,
    val choices: String?,
    val cancelLabel: String?,
    val callback: DialogAction?
)
