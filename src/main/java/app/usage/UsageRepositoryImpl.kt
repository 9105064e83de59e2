/*
 * Implements UsageRepository over a Repository by building LibraryUsageFetchTask and
 * LibraryUsageSyncTask requests and routing their ends through this package's callback adapters.
 * Fetches, the usage save and the quiz usage save each start a task with execute2 and report
 * through a callback. An exception thrown while building or starting a task becomes a warning-key
 * Exception using the JSON decode error code. Quiz usages are saved chunk by chunk, and category
 * used dates are posted in a separate IO coroutine.
 */
package app.usage

import app.lanbelix.actions.ErrorCallbackAdapter
import app.api.CallableDescriptor
import app.book.LibraryUsageFetchTask
import app.book.LibraryUsageSyncTask
import app.api.QuizUsageOperation
import app.dialog.DialogListener
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import booktop.LoggingExceptionHandler
import app.common.AppHelpers
import app.book.BaseApiTask
import app.util3.AppUtils
import jp.co.valnerio.lanbelix.domain.entity.CKRecord
import jp.co.valnerio.lanbelix.domain.entity.LibraryQuizUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.LibraryUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.convertAlcSkuId
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Date

class UsageRepositoryImpl(val repository: Repository) : UsageRepository {

    /**
     * Converts the alcSkuId with convertAlcSkuId(…, true) and formats the date as "yyyy/MM/dd
     * HH:mm:ss" through formatDateJapan before sending. The task's end reaches callback through
     * QuizUsageCallback.
     */
    override fun fetchQuizUsage(alcSkuId: String, date: Date, callback: (Exception?, List<CKRecord>) -> Unit) {
        try {
            val task = LibraryUsageFetchTask(
                    repository,
                    QuizUsageOperation.GET_QUIZ_USAGE,
                    alcSkuId = convertAlcSkuId(alcSkuId, true),
                    date = AppUtils.formatDateJapan("yyyy/MM/dd HH:mm:ss", date),
                    callback = QuizUsageCallback(callback) as (Any?) -> Any?
            )

            task.execute2()
        } catch (ex: Exception) {
            // Catches only exceptions thrown synchronously here, and maps every one to
            // serverAPIOperationJsonDecodeError whatever its cause. Failures the task reports
            // arrive through QuizUsageCallback instead.
            callback.invoke(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.serverAPIOperationJsonDecodeError)), emptyList())
        }


    }

    override fun fetchUsage(alcSkuId: String, callback: UsageFetchCallback) {
        try {
            val usageTask = LibraryUsageSyncTask(repository, CallableDescriptor.GET_USAGE, alcSkuId = convertAlcSkuId(alcSkuId, true), callback = LibraryUsageCallback(callback) as (Any?) -> Any?)
            usageTask.execute2()
        } catch (ex: Exception) {
            // Applies the same mapping, passed with an empty list. UsageFetchCallback turns it
            // into (error, null, null).
            callback.invoke(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.serverAPIOperationJsonDecodeError)), emptyList())
        }

    }

    override fun checkUserId(callback: Function1<Exception?, Unit>) {

        // A missing CourseUserId reads back as the default given here, so an absent id and a
        // stored empty id both produce serverAPIOperationNotUserId.
        if (repository.kvStore.getString(RepositoryKvStore.DataKeys.CourseUserId, "") == "") {
            callback.invoke(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.serverAPIOperationNotUserId)))
        } else {
            callback.invoke(null)
        }
    }

    override fun postCategoryUsedDates(params: ArrayList<*>) {
        // Exceptions thrown inside the launched coroutine go to this handler. The new scope is not
        // tied to the caller, so the method returns at once and gives no result back.
        val handler = LoggingExceptionHandler(CoroutineExceptionHandler.Key, 21)
        CoroutineScope(Dispatchers.IO + handler).launch {
            CategoryUsedDateCoroutine(this@UsageRepositoryImpl, params).invoke()
        }
    }

    override fun saveQuizUsage(alcSkuId: String, params: ArrayList<*>, callback: (Exception?) -> Unit) {
        try {
            // For example, 120 converted usages become chunks of 50, 50 and 20, sent one after
            // another at indexes 0, 1 and 2.
            val usages = LibraryQuizUsageEntity.convetData(LibraryQuizUsageEntity.getEntites1(params as List<QuizUsageEntity>), true)
            // Quiz usages are sent in chunks of 50, one request per chunk
            saveQuizUsageFrom(
                    convertAlcSkuId(alcSkuId, true),
                    usages.chunked(50) as ArrayList<*>,
                    0,
                    callback
            )
        } catch (ex: Exception) {
            callback.invoke(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.serverAPIOperationJsonDecodeError)))
        }

    }

    /**
     * Unlike the fetches, no adapter class is used here. The inline lambda maps a null errorCode
     * to null and any other code to a warning-key Exception.
     */
    override fun saveUsage(record: CKRecord, callback: ErrorCallbackAdapter) {
        try {

            // The record is converted through LibraryUsageEntity. The task's end reaches `callback`:
            // null, or a warning key for a failed save.
            LibraryUsageSyncTask(
                    repository,
                    CallableDescriptor.SAVE_USAGE,
                    LibraryUsageEntity(record).convertData(true),
                    callback = { task -> callback.invoke((task as BaseApiTask).errorCode?.let { Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, it)) }) }
            )
                    .execute2()

        } catch (ex: Exception) {
            callback.invoke(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.serverAPIOperationJsonDecodeError)))
        }
    }

    /**
     * Sends chunks[index] and gives a DialogListener the index, all chunks, this repository,
     * alcSkuId and callback as the task's callback. When chunks is not empty, index must be within
     * range. With no chunks, callback gets null at once and no request is sent.
     */
    fun saveQuizUsageFrom(alcSkuId: String, chunks: ArrayList<*>, index: Int, callback: (Exception?) -> Unit) {
        if (chunks.isNotEmpty()) {
            LibraryUsageFetchTask(
                    repository,
                    QuizUsageOperation.SAVE_QUIZ_USAGE,
                    chunks[index] as List<LibraryQuizUsageEntity>,
                    alcSkuId,
                    callback = DialogListener(index, chunks, this, alcSkuId, callback)
            ).execute2()
        } else {
            callback.invoke(null)
        }

    }
}
