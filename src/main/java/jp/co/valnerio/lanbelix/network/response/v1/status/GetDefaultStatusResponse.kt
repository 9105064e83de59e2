package jp.co.valnerio.lanbelix.network.response.v1.status

/**
 * ステータス情報のResponse
 */
data class GetDefaultStatusResponse(
  val statusCode: Int
)
