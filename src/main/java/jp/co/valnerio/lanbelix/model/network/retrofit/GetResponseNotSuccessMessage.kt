/*
 * Builds a message for an unsuccessful GET from the raw OkHttp response. The Response body entry
 * prints the raw response's toString, not its body text.
 */
package jp.co.valnerio.lanbelix.model.network.retrofit

import retrofit2.Response

fun <T> Response<T>.loadMsgForGetResponseNotSuccess(): String =
    "Response was not success.\n\nGET Request URL: ${this.raw().request.url.toString()}\n\nRequest: ${this.raw().request}\n\nResponse body: ${this.raw()}\nResponse Header: ${this.headers()}"

@JvmName("loadMsgForGetResponse")
fun <T> loadMsgForGetResponseNotSuccess(response: Response<T>): String = response.loadMsgForGetResponseNotSuccess()
