/*
 * Combines a billing product-details handler and a Realm transaction that saves a book favorite,
 * using one shared set of untyped fields. Which constructor filled the fields decides their
 * meaning. onProductDetails casts them back to a repository and two callbacks, logs the billing
 * result, then reports it and refreshes the repository. execute casts them back to a SKU id, a
 * date and a user id, then writes a DBBookFavorite. Each method depends on its own constructor
 * having been used, because its casts fail on the other layout.
 */
package app.sort

import com.android.billingclient.api.BillingResult
import ui.sort.BillingRepository
import io.realm.Realm
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite
import java.util.Date
import timber.log.Timber

/**
 * Holds one set of fields whose meaning depends on the constructor used:
 * a product-details callback or a Realm transaction that saves a favorite. (Its third use, a
 * media track-selection factory, is a library's internals: FavoriteHandler.library.kt.)
 */
class FavoriteHandler : Realm.Transaction {
    val source: Any
    val target: Any
    val payload: Any
    val flag: Boolean

    /**
     * Product-details layout: source is the repository, target is the error callback and payload
     * is the success callback. flag decides whether a successful, non-empty lookup skips the
     * refresh.
     */
    constructor(
        repository: BillingRepository,
        onError: (Int) -> Unit,
        onSuccess: (ArrayList<*>) -> Unit,
        flag: Boolean,
    ) {
        source = repository
        target = onError
        payload = onSuccess
        this.flag = flag
    }

    /**
     * Favorite layout, assigned in a different order from the parameters: updateDate goes to
     * target, lanbelixUserId goes to payload, and flag carries isDeleted.
     */
    constructor(
        alcSkuId: String,
        isDeleted: Boolean,
        updateDate: Date,
        lanbelixUserId: String,
    ) {
        source = alcSkuId
        flag = isDeleted
        target = updateDate
        payload = lanbelixUserId
    }

    fun onProductDetails(
        billingResult: BillingResult,
        productDetailsList: ArrayList<*>,
    ) {
        val repository = source as BillingRepository
        val onError = target as (Int) -> Unit
        val onSuccess = payload as (ArrayList<*>) -> Unit
        Timber.d(
            "billingResult : %s, productDetailsList : %s",
            billingResult.toString(),
            productDetailsList.size
        )

        // Response code 0 is the billing library's OK code. Any other code is logged, the
        // repository is refreshed, and the code is passed to onError.
        when (billingResult.responseCode) {
            0 -> {
                // An OK result that holds no products is still treated as a failure, so onError
                // receives 0.
                if (productDetailsList.isEmpty()) {
                    Timber.e(
                        "ProductDetailsList is Empty. billingResult : %s",
                        billingResult.toString()
                    )
                    repository.refresh()
                    onError(billingResult.responseCode)
                } else {
                    onSuccess(productDetailsList)
                    // Example: OK with two products calls onSuccess, then refreshes only when flag
                    // is false.
                    if (!flag) {
                        repository.refresh()
                    }
                }
            }

            else -> {
                Timber.e("billingResult : %s", billingResult.toString())
                repository.refresh()
                onError(billingResult.responseCode)
            }
        }
    }

    override fun execute(realm: Realm) {
        val alcSkuId = source as String
        val updateDate = target as Date
        val lanbelixUserId = payload as String
        val query = realm.where(DBBookFavorite::class.java)
        query.equalTo("alcSkuId", alcSkuId)

        // An existing row for this SKU is reused; otherwise a new DBBookFavorite is built from the
        // id. Either way, the assignments below overwrite its fields before it is stored.
        val item = query.findFirst()?.let { dbBookFavorite ->
            realm.copyToRealmOrUpdate(dbBookFavorite)
        } ?: run {
            DBBookFavorite(alcSkuId)
        }

        item.deleted = flag
        item.updateDate = updateDate
        item.lanbelixUserId = lanbelixUserId
        // sendAPIFlag is reset to false on every save, whether the record is new or existing.
        item.sendAPIFlag = false
        realm.insertOrUpdate(item)
    }
}
