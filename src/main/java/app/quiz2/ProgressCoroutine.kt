/*
 * Sends getProgress() times 0.3 over totalCount, which must be non-null: 1 over 3 gives 0.1.
 */
package app.quiz2

import app.book.ApiDownloadOperation

class ProgressCoroutine(
    val callback: (Float) -> Unit,
    val download: ApiDownloadOperation,
    val totalCount: Int?
) {

    suspend fun run() {
        callback(
            (download.getProgress() * 0.3 / totalCount!!).toFloat()
        )
    }
}
