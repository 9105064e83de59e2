/*
 * Downloads quiz category used-date rows from the user API and saves them to the local DB,
 * reporting how many rows were saved. fetch first loads a value through tertiary for
 * CategoryUsedDateStore and passes it with 200 to primary. It then flattens the returned pages and
 * hands them to secondary. Every outcome, including thrown exceptions, comes back as a
 * ResultOfGetResponseFromUserApi value.
 */
package app.sync2

import app.realm.sync.CategoryUsedDateStore
import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToLocalDb
import timber.log.Timber

/**
 * サーバーから quiz_category_used_date を取得し、ローカルDBに保存する。
 */
class QuizCategoryUsedDateFetcher(private val deps: UsedDateBundle) {

    suspend fun fetch(): ResultOfGetResponseFromUserApi {
        return try {
            val store = deps.tertiary.load(CategoryUsedDateStore::class.java)
            when (val result = deps.primary.invoke(store, 200)) {
                is ResultOfReceivedResponseFromUserApi.Success -> {
                    // An empty response at any level yields Success(0) and the local DB is not
                    // touched. Only the first page's counts are checked.
                    if (result.totalCount == 0 || result.data.isEmpty() ||
                        result.data[0].totalCount == 0 || result.data[0].dataList.isEmpty()
                    ) {
                        ResultOfGetResponseFromUserApi.Success(0)
                    } else {
                        // Rows from every page are merged into one list, so the reported count is
                        // the number of rows handed to the saver, not result.totalCount.
                        val storeEntities = result.data.flatMap { it.getDataListAsGetUserQuizCategoryUsedDateResponse() }

                        // Any save result other than Failure counts as success.
                        when (val saveResult = deps.secondary.saveResponseData(storeEntities)) {
                            is ResultOfSavedResponseDataToLocalDb.Failure -> {
                                ResultOfGetResponseFromUserApi.Failure(saveResult.throwable)
                            }
                            else -> ResultOfGetResponseFromUserApi.Success(storeEntities.size)
                        }
                    }
                }
                is ResultOfReceivedResponseFromUserApi.Failure -> {
                    ResultOfGetResponseFromUserApi.Failure(result.throwable, result.responseCode)
                }
            }
        } catch (throwable: Throwable) {
            // Only exceptions are logged here, under the bundle's class-name tag; a Failure result
            // from the API returns without logging.
            Timber.tag(deps.extra).e(throwable)
            ResultOfGetResponseFromUserApi.Failure(throwable)
        }
    }
}
