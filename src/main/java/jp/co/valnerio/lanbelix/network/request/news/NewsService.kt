/*
 * Declares the GET of news articles from the CMS with a fixed API-key header. Without arguments it
 * asks for offset 0 and at most ten articles.
 */
package jp.co.valnerio.lanbelix.network.request.news

import jp.co.valnerio.lanbelix.network.response.news.NewsContentsResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

/** The news articles on the CMS host. */
interface NewsService {
    @GET("api/v1/news")
    @Headers("X-MICROCMS-API-KEY: YOUR_API_KEY")
    suspend fun executeGetNewsContents(
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 10
    ): Response<NewsContentsResponse>
}
