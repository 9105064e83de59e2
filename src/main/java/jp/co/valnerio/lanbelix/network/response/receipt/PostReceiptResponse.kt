/*
 * Moshi reads the JSON key isRegist into the isRegistered flag.
 */
package jp.co.valnerio.lanbelix.network.response.receipt

import com.squareup.moshi.Json

data class PostReceiptResponse(

  // 登録済みかどうか
  @Json(name = "isRegist")
  var isRegistered: Boolean
)
