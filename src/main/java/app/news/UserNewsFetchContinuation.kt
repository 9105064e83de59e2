package app.news

import app.data.remote.NewsStoreImpl
import jp.co.valnerio.lanbelix.dao.newsDAO
import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponseFromUserApi
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import jp.co.valnerio.lanbelix.network.response.UserApiGetResponse
import timber.log.Timber
import user.BoocoUserIdProvider

/**
 * Fetches user news, saves it, and returns the saved count or a Failure. It never throws.
 */
internal class UserNewsFetchContinuation(private val userDeps: SettingsBundleStore) {
    suspend fun run(): Any {
        try {
            val realm = (userDeps.storage as NewsStoreImpl).realmProvider.openRealm()
            var j = try {
                val newsDao = realm.newsDAO()
                // Falls back to countAll() when countUnsent() gives no positive value
                var countUnsent = newsDao.countUnsent()
                // A null count counts as 0. For example, countUnsent 0 with countAll 12 gives j = 12.
                if ((if (countUnsent != null) countUnsent.toLong() else 0L) <= 0L) {
                    countUnsent = newsDao.countAll()
                }
                if (countUnsent != null) countUnsent.toLong() else 0L
            } finally {
                realm.close()
            }
            val resultOfReceivedResponseFromUserApi = (userDeps.bundle as GetUserApiRequestImpl).invoke(j, 200)
            val resultOfGetResponseFromUserApi = resultOfReceivedResponseFromUserApi as ResultOfReceivedResponseFromUserApi
            if (resultOfGetResponseFromUserApi is ResultOfReceivedResponseFromUserApi.Success) {
                // A zero totalCount returns Success(0) without saving.
                if (resultOfGetResponseFromUserApi.totalCount == 0) {
                    return ResultOfGetResponseFromUserApi.Success(0)
                }

                val list = resultOfGetResponseFromUserApi.data
                if (!list.isEmpty()) {
                    val userApiGetResponse = resultOfGetResponseFromUserApi.data.get(0)
                    val userApiGetResponse2 = userApiGetResponse as UserApiGetResponse
                    // Only the first element is checked for zero totalCount or an empty dataList.
                    // Later elements are merged even if empty.
                    if (userApiGetResponse2.totalCount == 0) {
                        return ResultOfGetResponseFromUserApi.Success(0)
                    }

                    val userApiGetResponse3 = resultOfGetResponseFromUserApi.data.get(0)
                    val userApiGetResponse4 = userApiGetResponse3 as UserApiGetResponse
                    if (userApiGetResponse4.dataList.isEmpty()) {
                        return ResultOfGetResponseFromUserApi.Success(0)
                    }

                    val arrayList2 = mutableListOf<Any>()
                    // Items from every element are merged and saved in one call. For example,
                    // elements with 3 and 2 items give Success(5).
                    for (userApiGetResponse in resultOfGetResponseFromUserApi.data) {
                        val userApiGetResponse2 = userApiGetResponse as UserApiGetResponse
                        arrayList2.addAll(userApiGetResponse2.getDataListAsGetUserNewsResponse())
                    }
                    val userId = (userDeps.context as BoocoUserIdProvider).userId()
                    (userDeps.storage as NewsStoreImpl).saveNews(userId, arrayList2)
                    return ResultOfGetResponseFromUserApi.Success(arrayList2.size)
                }
                return ResultOfGetResponseFromUserApi.Success(0)
            } else {
                val userApiGetResponse2 = resultOfGetResponseFromUserApi as ResultOfReceivedResponseFromUserApi.Failure
                // The Failure keeps the request's responseCode.
                return ResultOfGetResponseFromUserApi.Failure(resultOfGetResponseFromUserApi.throwable, userApiGetResponse2.responseCode)
            }
        } catch (e: Throwable) {
            Timber.tag(userDeps.key as String)
            Timber.e(e)
            return ResultOfGetResponseFromUserApi.Failure(e)
        }

    }
}
