/*
 * Declares the inquiry endpoints: a JSON ticket POST to tickets.json and a raw file POST to
 * uploads, both taking the Authorization value as a per-call header.
 */
package jp.co.valnerio.lanbelix.network.request

import jp.co.valnerio.lanbelix.network.response.InquiryResponse
import jp.co.valnerio.lanbelix.network.response.InquiryResponseAPI
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * In uploadFile, Retrofit applies the static Content-Type header to the body, overriding any media
 * type the passed RequestBody carries, and URL-encodes filename into the query string.
 */
interface InquiryService {
    /**
     * 問い合わせを送信する
     * Retrofitで問い合わせの情報を送信
     */
    @Headers("Accept: application/json")
    @POST("tickets.json")
    suspend fun sendInquiry(
        @Header("Authorization") authorization: String,
        @Body inquiryRequest : InquiryRequestDataModel
    ) : Response<InquiryResponseAPI>

    /**
     * APIによるファイルアップロードリクエスト.
     *
     * @param filename アップロードするデータのファイルネーム
     * @param authorization APIに必要なアクセストークンやIDを送信
     * @param file アップロードする実データ
     */
    @Headers( "Content-Type: application/binary" )
    @POST("uploads")
    suspend fun uploadFile(@Query("filename") filename: String,
             @Header("Authorization") authorization: String,
             @Body file: RequestBody
    ) : Response<InquiryResponse>
}
