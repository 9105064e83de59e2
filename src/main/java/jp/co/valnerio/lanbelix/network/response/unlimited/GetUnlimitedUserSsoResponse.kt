/*
 * Moshi reads one boolean JSON key, result, into this class.
 */
package jp.co.valnerio.lanbelix.network.response.unlimited

import com.squareup.moshi.Json

data class GetUnlimitedUserSsoResponse(

  // 結果
  @Json(name = "result")
  var result: Boolean
) {
}
