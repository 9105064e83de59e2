/*
 * Wraps S3DownloadService calls around the retrofit instance inherited from S3ApiConnector. Each
 * method builds a service proxy from that instance and forwards its argument unchanged, so the
 * base URL, client and converters all come from S3ApiConnector. The Response is returned as it is.
 * Status checks and error handling are left to callers such as GetPublicFileFromS3RequestImpl.
 */
package jp.co.valnerio.lanbelix.network.request.s3

import jp.co.valnerio.lanbelix.domain.entity.BookInfo
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import jp.co.valnerio.lanbelix.network.S3ApiConnector
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Url

class S3Remote: S3ApiConnector() {

    suspend fun executeDownloadPrivateFileRequest(@Url url: String): Response<ResponseBody> {
        // The service proxy is rebuilt on every call rather than kept in a field, and each method
        // below repeats this pattern.
        val retrofit = this.retrofit
        val service = retrofit.create(S3DownloadService::class.java)
        return service.downloadPrivateFile(url)
    }

    /**
     * The argument fills the path placeholder, so it is resolved against the base URL.
     */
    suspend fun executeDownloadPublicFileRequest(target: String): Response<ResponseBody> {
        val retrofit = this.retrofit
        val service = retrofit.create(S3DownloadService::class.java)
        return service.downloadPublicFile(target)
    }

    suspend fun executeDownloadS3VersionFileRequest(target: String): Response<RepositoryJson.StructS3FileVer> {
        val retrofit = this.retrofit
        val service = retrofit.create(S3DownloadService::class.java)
        return service.downloadS3VersionFile(target)
    }

    suspend fun executeGetS3StructCountJsonRequest(target: String): Response<RepositoryJson.StructCount> {
        val retrofit = this.retrofit
        val service = retrofit.create(S3DownloadService::class.java)
        return service.getS3StructCountJson(target)
    }


    suspend fun executeGetS3StructNameSizesJsonRequest(target: String): Response<List<RepositoryJson.StructNameSize>> {
        val retrofit = this.retrofit
        val service = retrofit.create(S3DownloadService::class.java)
        return service.getS3StructNameSizesJson(target)
    }

    suspend fun executeGetS3BookInfoJsonRequest(target: String): Response<BookInfo> {
        val retrofit = this.retrofit
        val service = retrofit.create(S3DownloadService::class.java)
        return service.getS3BookInfoJson(target)
    }
}
