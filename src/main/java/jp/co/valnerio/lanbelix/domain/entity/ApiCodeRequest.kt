/*
 * Holds nullable alcSkuId, deviceInfo and code values, each defaulting to null.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class ApiCodeRequest(
    var alcSkuId: String? = null,
    var deviceInfo: String? = null,
    var code: String? = null,
) {


}
