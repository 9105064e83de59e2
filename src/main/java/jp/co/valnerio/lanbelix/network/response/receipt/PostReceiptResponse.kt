package jp.co.valnerio.lanbelix.network.response.receipt

import com.squareup.moshi.Json as JsonName

/**
 * The JSON key stays isRegist; only the Kotlin property name differs.
 */
data class PostReceiptResponse(

  // 登録済みかどうか
  @JsonName(name = "isRegist")
  var isRegistered: Boolean
)
