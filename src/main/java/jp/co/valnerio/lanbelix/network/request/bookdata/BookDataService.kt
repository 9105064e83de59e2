/*
 * Declares a streamed Retrofit GET whose relative URL is the single target path value, returning
 * the raw, unbuffered response body.
 */
package jp.co.valnerio.lanbelix.network.request.bookdata

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming

interface BookDataService {
    @Streaming
    @GET("{target}")
    suspend fun executeGetBookDataPublic(
        @Path("target") target: String,
    ): Response<ResponseBody>
}
