package app.sync

/** Told when the quiz-category used dates have been posted (CategoryUsedDateCoroutine); nothing listens by default. */
object CategoryUsedDateNotifier {
    var callback: (Exception?) -> Unit = {}
}
