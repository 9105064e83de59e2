/*
 * Thin suspend wrappers over BookDataService. Each call creates the service from an inherited
 * Retrofit instance and returns the raw Response. Status and body handling are left to the caller;
 * the code check passes back an unparsed ResponseBody.
 */
package jp.co.valnerio.lanbelix.network.request

import jp.co.valnerio.lanbelix.domain.entity.ApiBookDataResult
import jp.co.valnerio.lanbelix.domain.entity.ApiCodeRequest
import jp.co.valnerio.lanbelix.domain.entity.ApiRequest
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.BaseDataManager
import okhttp3.ResponseBody
import retrofit2.Response

class BookDataRemote(
    repo: Repository
) : BaseDataManager(repo) {
    // 書籍よみとり
    suspend fun execBookCodeCheck(body: ApiCodeRequest): Response<ResponseBody> =
        retrofit.create(BookDataService::class.java)
            .executeCourseBookCodeCheck(body)

    // 書籍データ取得
    suspend fun execBookData(body: ApiRequest): Response<BookData> =
        retrofit.create(BookDataService::class.java)
            .executeBookData(body)

    // 書籍検索
    suspend fun execBookSearch(body: BookSearchRequest): Response<List<ApiBookDataResult>> =
        retrofit.create(BookDataService::class.java)
            .executeBookSearch(body)

    /**
     * Unlike the other three calls, this one uses retrofitV2, so course/book/data resolves against
     * that instance's base URL and client.
     */
    suspend fun execCourseData(body: ApiRequest): Response<BookData> =
        retrofitV2.create(BookDataService::class.java)
            .executeCourseBookData(body)
}
