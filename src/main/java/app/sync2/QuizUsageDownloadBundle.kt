package app.sync2

import app.realm.sync.LastModifiedReader
import app.realm.sync.QuizUsageStore
import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToLocalDb
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import store.QuizEntitySource
import timber.log.Timber

/**
 * What the quiz-usage download needs (AppUtils.provideQuizUsageService fills it): a the GET request,
 * b the quiz entities the rows belong to, c the saver of the downloaded rows, d the newest stored
 * modification time, e the log tag.
 */
class QuizUsageDownloadBundle {
    internal lateinit var a: GetUserApiRequestImpl
    internal lateinit var b: QuizEntitySource
    internal lateinit var c: QuizUsageResponseSaver
    internal lateinit var d: LastModifiedReader
    var e: String = QuizUsageDownloadBundle::class.java.simpleName

    /**
     * Fetches the rows modified since the newest one stored (200 a page) and saves them, as
     * QuizCategoryUsedDateFetcher does. Never throws.
     */
    suspend fun fetch(): ResultOfGetResponseFromUserApi {
        return try {
            when (val result = a.invoke(d.load(QuizUsageStore::class.java), 200)) {
                is ResultOfReceivedResponseFromUserApi.Success -> {
                    if (result.totalCount == 0 || result.data.isEmpty() ||
                        result.data[0].totalCount == 0 || result.data[0].dataList.isEmpty()
                    ) {
                        ResultOfGetResponseFromUserApi.Success(0)
                    } else {
                        val usages = result.data.flatMap { it.getDataListAsGetUserQuizUsageResponse() }
                        when (val saveResult = c.save(usages, b)) {
                            is ResultOfSavedResponseDataToLocalDb.Failure ->
                                ResultOfGetResponseFromUserApi.Failure(saveResult.throwable)
                            else -> ResultOfGetResponseFromUserApi.Success(usages.size)
                        }
                    }
                }
                is ResultOfReceivedResponseFromUserApi.Failure ->
                    ResultOfGetResponseFromUserApi.Failure(result.throwable, result.responseCode)
            }
        } catch (throwable: Throwable) {
            Timber.tag(e).e(throwable)
            ResultOfGetResponseFromUserApi.Failure(throwable)
        }
    }
}
