/*
 * Downloads book-usage rows. fetch asks the user API for rows modified since the value
 * LastModifiedReader loads for UsageSource. It flattens every page's data list into
 * GetUserBookUsageResponse rows and hands them all to UsageLocalReader.save in one call. Each
 * outcome, including an exception, comes back as a ResultOfGetResponseFromUserApi, so
 * BookUsageStore.sync reads a Failure as a failed download.
 */
package usage

import app.realm.sync.LastModifiedReader
import app.realm.sync.UsageSource
import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToLocalDb
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import timber.log.Timber
import usagestore.UsageLocalReader

/**
 * Fetches the book-usage rows modified since the newest one stored (200 a page) and saves them,
 * as the quiz-usage download (QuizUsageDownloadBundle) does. Never throws.
 */
class UsageDownloader internal constructor(
    private val api: GetUserApiRequestImpl,
    private val saver: UsageLocalReader,
    private val lastModified: LastModifiedReader,
) {
    suspend fun fetch(): ResultOfGetResponseFromUserApi {
        return try {
            when (val result = api.invoke(lastModified.load(UsageSource::class.java), 200)) {
                is ResultOfReceivedResponseFromUserApi.Success -> {
                    // Any of four empty signs on the whole response or on its first page ends with
                    // nothing saved. Only the first page is checked, so later pages are saved only
                    // when the first one has rows.
                    if (result.totalCount == 0 || result.data.isEmpty() ||
                        result.data[0].totalCount == 0 || result.data[0].dataList.isEmpty()
                    ) {
                        // This is still a Success, so BookUsageStore.sync records the download
                        // time for it as for any other download.
                        ResultOfGetResponseFromUserApi.Success(0)
                    } else {
                        val usages = result.data.flatMap { it.getDataListAsGetUserBookUsageResponse() }
                        // A save failure turns the whole fetch into a Failure with no response
                        // code. Any other save result reports the row count: pages of 200 and 50
                        // rows give Success(250).
                        when (val saveResult = saver.save(usages)) {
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
            // Anything thrown by load, invoke, flattening or save is logged and returned as a
            // Failure with no response code.
            Timber.tag(UsageDownloader::class.java.simpleName).e(throwable)
            ResultOfGetResponseFromUserApi.Failure(throwable)
        }
    }
}
