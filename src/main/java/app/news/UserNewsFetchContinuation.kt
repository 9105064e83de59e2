/*
 * Fetches user-specific news from the user API and saves it through NewsStoreImpl, returning how
 * many items were saved. The request is sized by a count read from the local news DAO. That Realm
 * is closed before the network call is made. Every thrown error, whether from Realm, the request
 * or the casts, is logged under the key tag and returned as a Failure.
 */
package app.news

import app.data.remote.NewsStoreImpl
import jp.co.valnerio.lanbelix.dao.newsDAO
import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserApi
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import timber.log.Timber
import user.BoocoUserIdProvider

internal class UserNewsFetchContinuation(private val userDeps: SettingsBundleStore) {
    suspend fun run(): Any {
        try {
            val realm = (userDeps.storage as NewsStoreImpl).realmProvider.openRealm()
            // The count is read inside its own try so the Realm is closed even when a DAO call
            // throws.
            var j = try {
                val newsDao = realm.newsDAO()
                // Falls back to countAll() when countUnsent() gives no positive value
                var countUnsent = newsDao.countUnsent()
                // A null count is treated as 0. For example, countUnsent of 0 falls back to
                // countAll; if that returns 12, then j is 12.
                if ((if (countUnsent != null) countUnsent.toLong() else 0L) <= 0L) {
                    countUnsent = newsDao.countAll()
                }
                if (countUnsent != null) countUnsent.toLong() else 0L
            } finally {
                realm.close()
            }
            val resultOfReceivedResponseFromUserApi = (userDeps.bundle as GetUserApiRequestImpl).invoke(j, 200)
            if (resultOfReceivedResponseFromUserApi is ResultOfReceivedResponseFromUserApi.Success) {
                // A total count of zero ends the call with Success(0) and saves nothing.
                if (resultOfReceivedResponseFromUserApi.totalCount == 0) {
                    return ResultOfGetResponseFromUserApi.Success(0)
                }

                if (!resultOfReceivedResponseFromUserApi.data.isEmpty()) {
                    // Only the first element's totalCount and dataList are checked. Later elements
                    // are merged below even if they are empty.
                    if (resultOfReceivedResponseFromUserApi.data.get(0).totalCount == 0) {
                        return ResultOfGetResponseFromUserApi.Success(0)
                    }

                    if (resultOfReceivedResponseFromUserApi.data.get(0).dataList.isEmpty()) {
                        return ResultOfGetResponseFromUserApi.Success(0)
                    }

                    val newsItems = mutableListOf<Any>()
                    // Items from every element are collected into one list, so one saveNews call
                    // stores them all.
                    for (userApiGetResponse in resultOfReceivedResponseFromUserApi.data) {
                        newsItems.addAll(userApiGetResponse.getDataListAsGetUserNewsResponse())
                    }
                    val userId = (userDeps.context as BoocoUserIdProvider).userId()
                    (userDeps.storage as NewsStoreImpl).saveNews(userId, newsItems)
                    // The count is the number of merged items across all elements, not totalCount.
                    return ResultOfGetResponseFromUserApi.Success(newsItems.size)
                }
                return ResultOfGetResponseFromUserApi.Success(0)
            } else {
                // Any non-Success result is cast to Failure. Another subtype would throw here, and
                // the catch below would turn that into Failure(e).
                val failure = resultOfReceivedResponseFromUserApi as ResultOfReceivedResponseFromUserApi.Failure
                return ResultOfGetResponseFromUserApi.Failure(resultOfReceivedResponseFromUserApi.throwable, failure.responseCode)
            }
        } catch (e: Throwable) {
            // The key field must be a String, or this cast throws from inside the catch block.
            Timber.tag(userDeps.key as String)
            Timber.e(e)
            return ResultOfGetResponseFromUserApi.Failure(e)
        }

    }
}
