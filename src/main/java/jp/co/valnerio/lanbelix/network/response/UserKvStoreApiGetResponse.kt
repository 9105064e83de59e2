package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.Json as JsonName

/**
 * Each element under the JSON key "dataList" becomes a GetUserKvStoreResponse.
 */
data class UserKvStoreApiGetResponse<T>(
    @JsonName(name = "dataList") var dataList: List<GetUserKvStoreResponse>
)
