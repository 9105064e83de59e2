/*
 * Moshi reads the JSON keys userId, accessToken and refreshToken into three String fields of the
 * same names.
 */
package jp.co.valnerio.lanbelix.network.response.unlimited

import com.squareup.moshi.Json

data class PostUnlimitedUserLoginResponse(

  // ユーザーID
  @Json(name = "userId")
  var userId: String,

  // トークン
  @Json(name = "accessToken")
  var accessToken: String,

  @Json(name = "refreshToken")
  var refreshToken: String
)
