/*
 * Turns a book lookup into the offer page's JSON in two stages. The instance built from the
 * fragment handles the book result. On success it asks the book store service to check the
 * purchase for alcSkuId, passing along a second instance built with the loaded BookEntity. That
 * second instance receives a String used as the price, wraps it with the plan data in a display
 * entity, serialises that with Moshi and hands the JSON to onResult. Errors at either stage go to
 * callback. entity holds the fragment in the first stage and the book in the second, so its cast
 * depends on kind.
 */
package subscriptionoffer

import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.error.errorMessage
import app.util.ValueChecks
import com.squareup.moshi.Moshi.Builder
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionOffer2DisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.domain.entity.display.Thumbnail
import timber.log.Timber

/**
 * The private primary constructor takes kind explicitly. The two public constructors set it to 1
 * or 0, so entity matches the cast made in each branch of invoke.
 */
class PriceFetchCallback private constructor(
    private val kind: Int,
    private val callback: OfferPurchaseCallback,
    private val entity: Any,
    private val alcSkuId: String,
    private val type: SubscriptionType,
    private val canUsePlan: Boolean,
    private val thumbnail: Thumbnail,
    private val onResult: OfferPurchaseCallback
) : (Any?, Any?) -> Unit {

    constructor(
        callback: OfferPurchaseCallback,
        fragment: SubscriptionOffer2Fragment,
        alcSkuId: String,
        type: SubscriptionType,
        canUsePlan: Boolean,
        thumbnail: Thumbnail,
        onResult: OfferPurchaseCallback
    ) : this(1, callback, fragment, alcSkuId, type, canUsePlan, thumbnail, onResult)

    constructor(
        callback: OfferPurchaseCallback,
        type: SubscriptionType,
        canUsePlan: Boolean,
        alcSkuId: String,
        thumbnail: Thumbnail,
        entity: BookEntity,
        onResult: OfferPurchaseCallback
    ) : this(0, callback, entity, alcSkuId, type, canUsePlan, thumbnail, onResult)

        override fun invoke(error: Any?, displayInfo: Any?) {
            when (kind) {
                0 -> {
                    // Price loaded: build the page JSON
                    val exception = error as Exception?
                    val price = displayInfo as String
                    // An error goes to the error callback and nothing reaches onResult.
                    if (exception != null) {
                        this.callback.invoke(exception)
                        return
                    }
                    val displayEntity = SubscriptionOffer2DisplayEntity(
                        type,
                        canUsePlan,
                        alcSkuId,
                        thumbnail,
                        (entity as BookEntity).info.name,
                        price
                    )
                    val builder = Builder()
                    // The adapter is requested for the display entity type with no qualifier
                    // annotations and no field name.
                    val json = ValueChecks.configureAdapters(builder, builder)
                        .adapter<SubscriptionOffer2DisplayEntity>(SubscriptionOffer2DisplayEntity::class.java, emptySet<Annotation>(), null)
                        .toJson(displayEntity)
                    // A null JSON result is replaced by an empty object, so onResult always
                    // receives a String.
                    if (json == null) {
                        this.onResult.invoke("{}")
                    } else {
                        Timber.tag("lanbelix-static")
                        Timber.d("json:  $json")
                        this.onResult.invoke(json)
                    }
                }
                else -> {
                    // Book loaded: fetch its price next
                    val exception = error as Exception?
                    val book = displayInfo as BookEntity?
                    if (exception != null) {
                        this.callback.invoke(exception)
                    } else if (book == null) {
                        // A missing book without an error becomes a warning-level bookInfoNotFound
                        // exception, so the caller still sees a failure.
                        val msg = errorMessage(LogLevel2.WARNING, ErrorCode.bookInfoNotFound)
                        this.callback.invoke(Exception(msg))
                    } else {
                        val fragment = entity as SubscriptionOffer2Fragment
                        // The price check runs only while the fragment is attached, because
                        // requireContext throws otherwise. When the fragment is detached, this
                        // branch returns without calling any callback.
                        if (fragment.isAdded) {
                            val repository = fragment.appDelegate.bookStoreService
                            // The next instance uses the kind 0 constructor and carries the loaded
                            // book, so the book's name can go into the page JSON.
                            repository.checkPurchase(
                                fragment.requireContext(),
                                alcSkuId,
                                PriceFetchCallback(callback, type, canUsePlan, alcSkuId, thumbnail, book, onResult)
                            )
                        }
                    }
                }
            }
        }
    }
