/*
 * Declares the Retrofit endpoints that S3Remote calls. The placeholder methods put their target
 * into the path, relative to the configured base URL. downloadPrivateFile instead takes a whole
 * URL.
 */
package jp.co.valnerio.lanbelix.network.request.s3

import jp.co.valnerio.lanbelix.domain.entity.BookInfo
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

interface S3DownloadService {

    @GET
    @Streaming
    suspend fun downloadPrivateFile(
        @Url url: String
    ): Response<ResponseBody>


    @GET("{target}")
    @Streaming
    suspend fun downloadPublicFile(
        @Path("target") target: String
    ): Response<ResponseBody>

    @GET("{target}")
    suspend fun downloadS3VersionFile(
        @Path("target") target: String
    ): Response<RepositoryJson.StructS3FileVer>

    @GET("{target}")
    suspend fun getS3StructCountJson(
        @Path("target") target: String
    ) : Response<RepositoryJson.StructCount>

    @GET("{target}")
    suspend fun getS3StructNameSizesJson(
        @Path("target") target: String,
    ) : Response<List<RepositoryJson.StructNameSize>>

    @GET("{target}")
    suspend fun getS3BookInfoJson(
        @Path("target") target: String
    ): Response<BookInfo>
}
