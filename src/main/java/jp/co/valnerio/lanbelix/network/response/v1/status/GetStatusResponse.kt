/*
 * Builds a status record from a Retrofit response, using the body's statusCode when a body exists
 * and the HTTP code otherwise. It also keeps four headers and converts the Date header to Tokyo
 * local time.
 */
package jp.co.valnerio.lanbelix.network.response.v1.status

import retrofit2.Response
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * ステータス情報のResponse
 */
data class GetStatusResponse(
  /**
   * HTTPステータスコード
   */
  val responseCode: Int,
  /**
   * HTTPレスポンスヘッダ
   */
  val headerDate: String?,
  val headerContentType: String,
  val headerContentLength: Int,
  val headerConnection: String
) {
  /**
   * Missing headers become an empty string or zero, and a non-numeric Content-Length throws
   * NumberFormatException.
   */
  constructor(response: Response<GetDefaultStatusResponse>) : this(
    responseCode = response.body()?.statusCode ?: response.code(),
    headerDate = response.headers()["Date"],
    headerContentType = response.headers()["Content-Type"] ?: "",
    headerContentLength = response.headers()["Content-Length"]?.toInt() ?: 0,
    headerConnection = response.headers()["Connection"] ?: ""
  ) {}

  /**
   * サーバ時刻を返却
   */
  fun getServerTimeAsLocalDateTime(): LocalDateTime {
    val dft: DateTimeFormatter =
      DateTimeFormatter.ofPattern("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH)
    // A null headerDate makes parse throw; a header showing 10:00:00 GMT becomes 19:00 Tokyo time.
    val serverTime = ZonedDateTime.parse(headerDate, dft)
      .withZoneSameInstant(ZoneId.of("Asia/Tokyo"))
    return serverTime.toLocalDateTime()
  }
}
