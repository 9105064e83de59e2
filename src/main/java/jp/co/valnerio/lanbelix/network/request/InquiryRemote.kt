/*
 * Sends inquiry tickets and uploads files through InquiryService, using the Retrofit instance
 * passed to the constructor instead of a shared base class, so its base URL and converters are
 * whatever that instance was built with. The caller supplies the Authorization header value on
 * every call, and nothing here stores it between calls.
 */
package jp.co.valnerio.lanbelix.network.request

import jp.co.valnerio.lanbelix.network.response.InquiryResponse
import jp.co.valnerio.lanbelix.network.response.InquiryResponseAPI
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.Retrofit

class InquiryRemote(private val retrofit: Retrofit) {

    private inline fun <reified T> connector(): T = retrofit.create(T::class.java)

    /**
     * 問い合わせを送信する
     * Retrofitで問い合わせの情報を送信
     */
    suspend fun sendInquiry(authorization : String
        , inquiryRequest : InquiryRequestDataModel
    ) : Response<InquiryResponseAPI> {
        // A new service proxy is created on each call, so no client state is kept between sends.
        val inquiryService = retrofit.create(InquiryService::class.java)
        return  inquiryService.sendInquiry(authorization,inquiryRequest)
    }


    /**
     * APIによるファイルアップロードリクエストを行う関数.
     * uploadFile()の実処理を経由してAPIを叩く
     *
     * @param filename ファイル名の文字列
     * @param authorization APIに必要なキーや文字列
     * @param image 実行内容
     * @return InquiryResponse アップロードしたデータの情報
     */
    suspend fun uploadImage(filename: String,
                            authorization: String,
                            image: RequestBody
    ): Response<InquiryResponse> {
        val inquiryService = retrofit.create(InquiryService::class.java)
        return  inquiryService.uploadFile(filename,authorization,image)
    }

}
