/*
 * An alert button's title, its style, and the callback run when it is pressed.
 */
package app.ui

data class UIAlertAction(val title: String, val style: AlertActionStyle, val callback: () -> Unit)
