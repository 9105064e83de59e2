/*
 * Adapts a finished LibraryUsageFetchTask for the quiz usage fetch. Null results are dropped, the
 * rest are converted to CKRecords and passed to the callback, and an error code becomes an
 * Exception with a warning key plus an empty list.
 */
package app.usage

import app.book.BaseApiTask
import app.book.LibraryUsageFetchTask
import jp.co.valnerio.lanbelix.domain.entity.CKRecord
import app.permission3.LogLevel2
import app.common.AppHelpers
import jp.co.valnerio.lanbelix.domain.entity.LibraryQuizUsageEntity

class QuizUsageCallback(private val callback: (Exception?, List<CKRecord>) -> Unit) : (BaseApiTask) -> (Unit) {
    override fun invoke(task: BaseApiTask) {
        // The cast comes before the error check, so the task must be a LibraryUsageFetchTask even
        // when it failed.
        val apiCallTask = task as LibraryUsageFetchTask
        if (task.errorCode == null) {
            val libraryQuizUsages = LibraryQuizUsageEntity.getEntites(LibraryQuizUsageEntity.convetData(apiCallTask.results.filterNotNull(), false))
            callback.invoke(null, libraryQuizUsages)
        } else {
            val key = AppHelpers.buildResultEntityKey(LogLevel2.WARNING, task.errorCode!!)
            callback.invoke(Exception(key), emptyList())
        }
    }


}
