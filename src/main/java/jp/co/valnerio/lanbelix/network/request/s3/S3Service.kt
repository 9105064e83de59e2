/*
 * Declares Retrofit GET calls that each take a whole URL through @Url, so an absolute URL replaces
 * the base URL. The JSON methods decode into RepositoryJson or BookInfo types.
 */
package jp.co.valnerio.lanbelix.network.request.s3

import jp.co.valnerio.lanbelix.domain.entity.BookInfo
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface S3Service {
    @GET
    suspend fun downloadVerJson(
        @Url url: String
    ) : Response<RepositoryJson.StructS3FileVer>

    @GET
    suspend fun downloadHtmlCountJson(
        @Url url: String
    ) : Response<RepositoryJson.StructCount>

    @GET
    suspend fun downloadImageNameSizeJson(
        @Url url: String
    ) : Response<List<RepositoryJson.StructNameSize>>

    @GET
    suspend fun downloadBookInfoJson(
        @Url url: String
    ): Response<BookInfo>


    @GET
    suspend fun downloadOthers(
        @Url url: String
    ): Response<ResponseBody>
}
