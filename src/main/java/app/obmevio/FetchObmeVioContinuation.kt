/*
 * Fetches user records from the API, using a value read by the modification reader as the request
 * argument, saves them to the local database and reports how many were saved. It needs a
 * BookListController built by the internal constructor: request in first, saver in second, reader
 * in third, log tag in fourth. Any throwable raised in the body is logged and becomes a Failure
 * without a response code.
 */
package app.obmevio

import app.realm.sync.LastModifiedReader
import app.realm.sync.ObmeVioSource
import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToLocalDb
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequest
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import localdb.ResponseDataSaver
import timber.log.Timber

internal suspend fun BookListController.fetchObmeVio(): ResultOfGetResponseFromUserApi {
    return try {
        // The newest stored modification time is passed to the request together with 200.
        val requestCount = (third as LastModifiedReader).load(ObmeVioSource::class.java)
        val request: GetUserApiRequest = first as GetUserApiRequestImpl
        val result = request.invoke(requestCount, 200)

        if (result is ResultOfReceivedResponseFromUserApi.Success) {
            // All four conditions must hold. Only the first response element is checked for a
            // non-zero total and a non-empty list, while the flatten below reads every element. If
            // any condition fails, the call succeeds with 0 and nothing is saved.
            if (result.totalCount != 0 &&
                result.data.isNotEmpty() &&
                result.data[0].totalCount != 0 &&
                result.data[0].dataList.isNotEmpty()
            ) {
                val histories = result.data.flatMap { it.getDataListAsGetUserObmeVioResponse() }
                val saved = (second as ResponseDataSaver).saveResponseData(histories)
                if (saved is ResultOfSavedResponseDataToLocalDb.Failure) {
                    Timber.e(saved.throwable)
                    // A save failure is logged and returned with its throwable and no response
                    // code.
                    return ResultOfGetResponseFromUserApi.Failure(saved.throwable)
                }
                // The count is the number of flattened records, not the server's totalCount.
                return ResultOfGetResponseFromUserApi.Success(histories.size)
            }
            return ResultOfGetResponseFromUserApi.Success(0)
        }

        val failure = result as ResultOfReceivedResponseFromUserApi.Failure
        // A non-success result passes the server's throwable and response code through.
        ResultOfGetResponseFromUserApi.Failure(failure.throwable, failure.responseCode)
    } catch (t: Throwable) {
        // Timber.tag applies only to the next log call, so the tag is set immediately before
        // Timber.e.
        Timber.tag(fourth as String)
        Timber.e(t)
        ResultOfGetResponseFromUserApi.Failure(t)
    }
}
