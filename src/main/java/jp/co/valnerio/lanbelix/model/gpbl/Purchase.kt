package jp.co.valnerio.lanbelix.model.gpbl

import com.android.billingclient.api.Purchase
import jp.co.valnerio.lanbelix.domain.entity.convertAlcSkuId
import jp.co.valnerio.lanbelix.domain.entity.convertSpecialProductId

/**
 * Throws when products is empty or the id is exactly the prefix, so the conversions below never receive
 * a blank id.
 */
fun Purchase.getAlcSkuId(): String {
    val productSuffixId = getProductSuffixId()
        .takeIf { it.isNotBlank() }
        ?: throw IllegalArgumentException("productId does not exist. token: $purchaseToken")
    val specialId = convertSpecialProductId(productSuffixId, true)
    return convertAlcSkuId(specialId, true)
}

fun Purchase.getProductBookId(): String {
    if (products.isEmpty()) {
        throw IllegalArgumentException("productId does not exist. token: $purchaseToken")
    }

    // Only the first element is used; any further elements are ignored.
    return products[0]
}

fun Purchase.getProductSuffixId(): String {
    if (products.isEmpty()) {
        throw IllegalArgumentException("productId does not exist. token: $purchaseToken")
    }

    // replace removes the prefix wherever it occurs, not only at the start; an id without it comes
    // back unchanged.
    return getProductBookId().replace("jp.co.valnerio.lanbelix.", "")
}
