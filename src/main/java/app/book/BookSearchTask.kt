/*
 * Runs a book search on a background coroutine and reports the outcome to a listener through the
 * BaseApiTask lifecycle. execute2 checks the cancel flag, marks the task started and calls the
 * search endpoint on Dispatchers.IO. On success it stores the response list in searchResults. An
 * auth failure may refresh the token and rerun execute2, while other failures and exceptions set
 * errorCode and pass a wrapped exception to the listener.
 */
package app.book

import app.permission3.LogLevel2
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as ErrorLevel
import jp.co.valnerio.lanbelix.domain.entity.ApiBookDataResult as BookSearchEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.request.BookDataRemote
import jp.co.valnerio.lanbelix.network.request.BookSearchRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class BookSearchTask(repository: Repository, search: String, switchLambda: ((Any?) -> Any?)?) :
    BaseApiTask(repository, null, switchLambda?.let { c -> { task: BaseApiTask -> c(task); Unit } }) {

    private val remote = BookDataRemote(repository)
    private val request = BookSearchRequest(search)

    var searchResults: List<BookSearchEntity> = listOf()

    // Only sets the flag, so a request already in flight keeps running; the flag is read before
    // start and again after a non-success response.
    public override fun cancel() {
        cancelled = true
    }

    override fun execute2() {
        // When cancelled before start, the task ends with the cancel code without marking itself
        // started, sending a request or calling the listener.
        if (cancelled) {
            errorCode = ErrorCode.serverAPIOperationCanceled

            // エラー終了
            markFinished()
            return
        }

        markStarted()
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val resp = remote.execBookSearch(request)
                if (resp.isSuccessful) {
                    val data = resp.body()

                    // A null body leaves the previous results in place, which is the empty list on
                    // a first run.
                    data?.let {
                        searchResults = data
                    }

                    // 正常終了
                    markFinished()
                    // Runs on the IO thread after searchResults has been set, so the listener can
                    // read the results from inside this callback.
                    listener?.onOperationFinished(this@BookSearchTask)
                } else {
                    logResponseWithLevel(resp, LogLevel2.DEVELOP)

                    if (cancelled) {
                        errorCode = ErrorCode.serverAPIOperationCanceled
                        val exception = Exception(
                            AppHelpers.buildResultEntityKey(ErrorLevel.NOTICE, errorCode!!)
                        )

                        // エラー終了
                        markFinished()
                        listener?.onOperationFailed(this@BookSearchTask, exception)
                        return@launch
                    }

                    if ((resp.code() == 401 || resp.code() == 403) && canProceed()) {
                        // The retry reruns execute2 in full, including the cancel check and
                        // markStarted.
                        refreshToken { execute2() }
                    } else {
                        logResponseWithLevel(resp, LogLevel2.ERROR)

                        errorCode = ErrorCode.serverAPIOperationStatusCodeIsNot200
                        val exception = Exception(
                            AppHelpers.buildResultEntityKey(ErrorLevel.WARNING, errorCode!!)
                        )

                        // エラー終了
                        markFinished()
                        listener?.onOperationFailed(this@BookSearchTask, exception)
                        return@launch
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, describeFailedRequest(request, "${AppHelpers.getApiBaseUrl()}/book/search"))
                errorCode = ErrorCode.serverAPIOperationClientError
                val exception = Exception(
                    AppHelpers.buildResultEntityKey(ErrorLevel.WARNING, errorCode!!)
                )

                // エラー終了
                markFinished()
                listener?.onOperationFailed(this@BookSearchTask, exception)
            }
        }
    }
}
