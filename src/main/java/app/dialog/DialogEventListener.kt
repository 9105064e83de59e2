package app.dialog

/** A screen told when the dialog it shows for a book is dismissed (the book top's page tab). */
interface DialogEventListener {
    fun onDismissed(alcSkuId: String)
}
