package app.ui

// What BaseActivity.showAlert shows: a title (blank for none), a message and up to three actions.
class UIAlert(val title: String, val message: String, val actions: List<UIAlertAction> = ArrayList())
