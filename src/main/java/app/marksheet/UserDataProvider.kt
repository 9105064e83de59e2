package app.marksheet

/**
 * What the mark-sheet exams' download (UserApiSyncJob) reads: the GET request, the saver of the
 * downloaded rows, the newest stored modification time and the log tag.
 */
class UserDataProvider(
    val userApiRequest: Any?,
    val markSheetExamDataDb: Any?,
    val userIdProvider: Any?,
) {
    val logTag: Any? = UserDataProvider::class.java.simpleName
}
