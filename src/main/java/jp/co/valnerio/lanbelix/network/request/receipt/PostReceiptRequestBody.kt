/*
 * Holds the JSON payload sent when posting a receipt, with a secondary constructor that fills it
 * from a billing library purchase.
 */
package jp.co.valnerio.lanbelix.network.request.receipt

import com.android.billingclient.api.Purchase
import com.squareup.moshi.Json
import jp.co.valnerio.lanbelix.model.gpbl.getProductBookId

data class PostReceiptRequestBody(
    @Json(name = "appUuid") var appUuid: String
    , @Json(name = "productId") var productId: String
    , @Json(name = "forceCheck") var forceCheck: Boolean
    , @Json(name = "purchaseToken") var purchaseToken: String
) {
    /**
     * The caller's user id goes into appUuid, and forceCheck always starts as false on this path.
     */
    constructor(
        purchase: Purchase, lanbelixUserId:
        String
    ) : this(
        lanbelixUserId
        , purchase.getProductBookId()
        , false
        , purchase.purchaseToken
    )
}
