/*
 * Holds UserApiGetResponseData wrappers around T together with a totalCount, and offers one
 * accessor for each record type. Each accessor casts every element's realmData to its type and
 * builds a new instance from it together with the wrapper's modifiedAt. The caller must choose the
 * accessor that matches T, because a mismatch throws ClassCastException at the first element. An
 * empty dataList gives an empty result.
 */
package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.Json
import jp.co.valnerio.lanbelix.network.response.news.GetUserNewsResponse

data class UserApiGetResponse<T>(
    @Json(name = "dataList") var dataList: List<UserApiGetResponseData<T>>,
    @Json(name = "totalCount") var totalCount: Int
) {
    fun getDataListAsGetMarkSheetExamResponse(): List<GetMarkSheetExamResponse> {
        // For example, wrappers with modifiedAt 100 and 200 give two GetMarkSheetExamResponse
        // objects, built with 100 and 200 respectively and in the same order.
        return (this.dataList as? List<UserApiGetResponseData<T>> ?: listOf()).map { data ->
            val realmData = data.realmData as GetMarkSheetExamResponse
            GetMarkSheetExamResponse(realmData, data.modifiedAt)
        }
    }

    fun getDataListAsGetUserBookFavoriteResponse(): List<GetUserBookFavoriteResponse> {
        return (this.dataList as? List<UserApiGetResponseData<T>> ?: listOf()).map { data ->
            val realmData = data.realmData as GetUserBookFavoriteResponse
            GetUserBookFavoriteResponse(realmData, data.modifiedAt)
        }
    }

    fun getDataListAsGetUserBookUsageResponse(): List<GetUserBookUsageResponse> {
        return (this.dataList as? List<UserApiGetResponseData<T>> ?: listOf()).map { data ->
            val realmData = data.realmData as GetUserBookUsageResponse
            GetUserBookUsageResponse(realmData, data.modifiedAt)
        }
    }

    /**
     * A non-matching element throws instead of being skipped, so the whole call fails rather than
     * returning a partial list.
     */
    fun getDataListAsGetUserNewsResponse(): List<GetUserNewsResponse> {
        return (this.dataList as? List<UserApiGetResponseData<T>> ?: listOf()).map { data ->
            val realmData = data.realmData as GetUserNewsResponse
            GetUserNewsResponse(realmData, data.modifiedAt)
        }
    }

    fun getDataListAsGetUserQuizCategoryUsedDateResponse(): List<GetUserQuizCategoryUsedDateResponse> {
        return (this.dataList as? List<UserApiGetResponseData<T>> ?: listOf()).map { data ->
            val realmData = data.realmData as GetUserQuizCategoryUsedDateResponse
            GetUserQuizCategoryUsedDateResponse(realmData, data.modifiedAt)
        }
    }

    fun getDataListAsGetUserQuizUsageResponse(): List<GetUserQuizUsageResponse> {
        return (this.dataList as? List<UserApiGetResponseData<T>> ?: listOf()).map { data ->
            val realmData = data.realmData as GetUserQuizUsageResponse
            GetUserQuizUsageResponse(realmData, data.modifiedAt)
        }
    }

    fun getDataListAsGetUserObmeVioResponse(): List<GetUserObmeVioResponse> {
        return (this.dataList as? List<UserApiGetResponseData<T>> ?: listOf()).map { data ->
            val realmData = data.realmData as GetUserObmeVioResponse
            GetUserObmeVioResponse(realmData, data.modifiedAt)
        }
    }
}
