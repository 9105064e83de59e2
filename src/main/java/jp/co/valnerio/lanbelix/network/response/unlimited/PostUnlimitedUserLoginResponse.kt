package jp.co.valnerio.lanbelix.network.response.unlimited

import com.squareup.moshi.Json as JsonName

/**
 * Login result: user ID plus access and refresh tokens.
 */
data class PostUnlimitedUserLoginResponse(

  // ユーザーID
  @JsonName(name = "userId")
  var userId: String,

  // トークン
  @JsonName(name = "accessToken")
  var accessToken: String,

  @JsonName(name = "refreshToken")
  var refreshToken: String
)
