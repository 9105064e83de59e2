/*
 * Shows an alert through the activity's showAlert with one or two option buttons followed by a
 * cancel button. Every button's RestoreActionCallback wraps the same caller callback, each with
 * its own code.
 */
package app.permission3

import app.quiz.RestoreActionCallback
import app.download2.AudioSheetBinding
import app.ui.AlertAction
import app.ui.AlertActionStyle
import app.ui.BaseActivity

public suspend fun showChoiceDialog(
    title: String,
    message: String,
    opts: List<String>,
    cancel: String,
    activity: BaseActivity,
    callback: (Int) -> Unit
) {
    // opts must hold at least one entry, because opts[0] is read unconditionally. Entries after
    // the second get no button.
    activity.showAlert(
        AudioSheetBinding(title = title, message = message).apply {
            (actions as ArrayList).add(
                AlertAction(
                    title = opts[0],
                    style = AlertActionStyle.DEFAULT,
                    callback = RestoreActionCallback(9, callback)
                )
            )

            // Actions go in add order: first option, second option if present, then cancel.
            if (opts.size >= 2) {
                (actions as ArrayList).add(
                    AlertAction(
                        title = opts[1],
                        style = AlertActionStyle.DEFAULT,
                        callback = RestoreActionCallback(10, callback)
                    )
                )
            }

            (actions as ArrayList).add(
                AlertAction(
                    title = cancel,
                    style = AlertActionStyle.CANCEL,
                    callback = RestoreActionCallback(8, callback)
                )
            )
        }
    )
}
