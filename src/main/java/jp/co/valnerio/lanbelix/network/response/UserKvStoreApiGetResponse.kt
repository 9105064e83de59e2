/*
 * Moshi-mapped wrapper for the entries read from the "dataList" JSON field.
 */
package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.Json

data class UserKvStoreApiGetResponse<T>(
    @Json(name = "dataList") var dataList: List<GetUserKvStoreResponse>
)
