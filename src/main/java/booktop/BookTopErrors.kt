package booktop

/** The dismiss actions of the book top's error dialogs (BookTopCallback kinds 1, 3, 4): nothing follows. */
object BookTopErrors {
    val errorText1: () -> Unit = {}
    val errorText2: () -> Unit = {}
    val errorText3: () -> Unit = {}
}
