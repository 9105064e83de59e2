package app.ui

// How a button of BaseActivity.showAlert is meant: an ordinary choice or the cancel.
enum class AlertActionStyle {
    DEFAULT,
    CANCEL,
}

// The same action under the name its older callers use.
typealias AlertAction = UIAlertAction
