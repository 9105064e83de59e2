/*
 * Adapts a finished LibraryUsageSyncTask to a UsageFetchCallback. On success it converts the task
 * result and forwards at most the first usage as a CKRecord. On an error code it forwards an
 * Exception carrying a warning key and an empty list.
 */
package app.usage

import app.book.BaseApiTask
import app.book.LibraryUsageSyncTask
import app.permission3.LogLevel2
import app.common.AppHelpers
import jp.co.valnerio.lanbelix.domain.entity.LibraryUsageEntity

class LibraryUsageCallback(val callback: UsageFetchCallback) : (BaseApiTask) -> Unit {

    override fun invoke(task: BaseApiTask) {

        if (task.errorCode == null) {
            // The cast runs only on the success branch, so a failed task of any BaseApiTask type
            // still reaches the error branch.
            val apiCallTask = task as LibraryUsageSyncTask
            val libraryUsages = LibraryUsageEntity.convetData(apiCallTask.result, false)

            if (libraryUsages.isEmpty()) {
                callback.invoke(null, emptyList())
            } else {
                // Only the first converted usage is forwarded, which matches UsageFetchCallback
                // reading only records[0].
                callback.invoke(null, listOf(libraryUsages[0].createCkrecord()))
            }
        } else {
            val key = AppHelpers.buildResultEntityKey(LogLevel2.WARNING, task.errorCode!!)
            callback.invoke(Exception(key), emptyList())
        }
    }

}
