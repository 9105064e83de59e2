package booktop

import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import com.squareup.moshi.internal.Util
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopMainDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import timber.log.Timber

/**
 * Final step of loading: records the favorite flag, publishes the display entity and reports it as
 * JSON.
 */
class FavoriteResultHandler(
    private val entity: BookEntity,
    private val subscriptionType: SubscriptionType,
    private val skuId: String,
    private val viewModel: BookTopFragment,
    private val onFailure: BookTopCallback,
    private val onSuccess: BookTopCallback,
) : (Boolean) -> Unit {

    override fun invoke(isFavorite: Boolean) {
        // The flag is set on the entity before the display entity is built, so the display carries
        // it.
        entity.isFavorite = isFavorite
        val display = BookTopMainDisplayEntity(
            subscriptionType.rawValue,
            skuId,
            entity,
            viewModel.tabType
        )
        // The fragment field and the display state receive the same display instance.
        viewModel.mainDisplay = display
        viewModel.viewModel3.value.firstState.postValue(display)

        val moshi = Moshi.Builder()
        val json = moshi.add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).add(KotlinJsonAdapterFactory()).build()
            .adapter<BookTopMainDisplayEntity>(BookTopMainDisplayEntity::class.java, Util.NO_ANNOTATIONS, null)
            .toJson(display)

        // A null JSON result is reported as a failure with a null argument.
        if (json == null) {
            onFailure.invoke(null)
        } else {
            Timber.tag("lanbelix-static")
            Timber.d("json:  $json")
            onSuccess.invoke(json)
        }
    }
}
