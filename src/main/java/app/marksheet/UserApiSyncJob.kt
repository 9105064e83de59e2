/*
 * Fetches mark sheet exam records from the user API and stores them in the local database,
 * reporting how many were saved. A value read through LastModifiedReader for MarkSheetExamSource
 * is sent with the request, the response pages are flattened into one list, and a single save call
 * writes them. Network, save and unexpected failures all come back as Failure results instead of
 * being thrown.
 */
package app.marksheet

import app.realm.sync.LastModifiedReader
import app.realm.sync.MarkSheetExamSource

import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToLocalDb
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequest
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl

import localdb.ResponseDataSaver

import timber.log.Timber

/**
 * ユーザーデータを取得してローカルDBに保存するJob.
 */
class UserApiSyncJob(
    private val userDataProvider: UserDataProvider
) {

    suspend operator fun invoke(): ResultOfGetResponseFromUserApi {
        try {
            val userId = (userDataProvider.userIdProvider as LastModifiedReader).load(MarkSheetExamSource::class.java)
            val userApiRequest: GetUserApiRequest = userDataProvider.userApiRequest as GetUserApiRequestImpl
            // The newest stored modification time is sent with a limit of 200.
            val limit = 200
            val result = userApiRequest
                .invoke(userId, limit)

            if (result is ResultOfReceivedResponseFromUserApi.Success) {
                // Only the first page's count and list are checked: if that page is empty, later
                // pages are not saved and the result is Success(0).
                if (result.totalCount == 0 ||
                    result.data.isEmpty() ||
                    result.data[0].totalCount == 0 ||
                    result.data[0].dataList.isEmpty()
                ) {
                    return ResultOfGetResponseFromUserApi.Success(0)
                } else {
                    val responseList = arrayListOf<Any?>()
                    // If two pages convert to 3 and 2 entries, one save call gets all 5 and the
                    // result is Success(5).
                    result.data.forEach {
                        responseList.addAll(it.getDataListAsGetMarkSheetExamResponse())
                    }
                    val saveResult =
                        (userDataProvider.markSheetExamDataDb as ResponseDataSaver).saveResponseData(responseList)

                    return if (saveResult is ResultOfSavedResponseDataToLocalDb.Failure) {
                        ResultOfGetResponseFromUserApi.Failure(saveResult.throwable)
                    } else {
                        ResultOfGetResponseFromUserApi.Success(responseList.size)
                    }
                }
            } else {
                // A result that is neither Success nor Failure fails this cast; the catch below
                // turns that into a Failure without a response code.
                result as ResultOfReceivedResponseFromUserApi.Failure
                return ResultOfGetResponseFromUserApi.Failure(
                    result.throwable,
                    result.responseCode
                )
            }
        } catch (t: Throwable) {
            Timber.tag(userDataProvider.logTag as String)
            Timber.e(t)
            return ResultOfGetResponseFromUserApi.Failure(
                throwable = t
            )
        }
    }
}
