/*
 * Reports a key-value store fetch from the user API: a list of entries on success, or the thrown
 * error with an optional response code.
 */
package jp.co.valnerio.lanbelix.model.repository

import jp.co.valnerio.lanbelix.network.response.UserKvStoreApiGetResponse

sealed class ResultOfReceivedResponseFromKvStoreApi {
    /**
     * The entry type argument is a star projection, so entries in one list may have different
     * value types.
     */
    data class Success(
        val data: List<UserKvStoreApiGetResponse<*>>,
    ): ResultOfReceivedResponseFromKvStoreApi()

    data class Failure(
        val throwable: Throwable,
        val responseCode: Int? = null,
    ): ResultOfReceivedResponseFromKvStoreApi()
}
