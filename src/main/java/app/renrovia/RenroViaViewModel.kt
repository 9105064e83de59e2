/*
 * Supports the offer WebView screen: trackOfferClick sends pairs of Braze custom events, and
 * resolveOfferUrl picks which offer page to load. The special-offer page is used only when three
 * things hold: the key-value store flags the user as a special-offer user, RemoteDataCache holds a
 * special offer, and server time falls strictly between the offer's start and end. Every other
 * case gets the standard subscription-offer page.
 */
package app.renrovia

import androidx.lifecycle.viewModelScope
import app.common.AppHelpers
import app.permission3.DateTimeParser as DateUtils
import app.plan.PreferenceExceptionHandler
import app.remoteconfig.RemoteDataCache
import app.servertime.GetServerTimeUseCase
import app.specialoffer.LoadIsSpecialOfferUser
import app.specialoffer.LoadIsSpecialOfferUserImpl
import analytics.events.BaseViewModel
import com.braze.Braze
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RenroViaViewModel(private val braze: Braze,
                              private val getServerTimeUseCase: GetServerTimeUseCase,
                              private val loadIsSpecialOfferUser: LoadIsSpecialOfferUser,
) : BaseViewModel() {

    private val tag: String = RenroViaViewModel::class.java.simpleName
    /**
     * Public, and OfferJsBridge passes it to its own launches in viewModelScope.
     */
    val exceptionHandler: PreferenceExceptionHandler = PreferenceExceptionHandler(this)

    override fun getInitialState(): Any {
        return Any()
    }

    fun trackOfferClick(firstEvent: String, secondEvent: String) {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            braze.logCustomEvent(firstEvent)
            braze.logCustomEvent(secondEvent)
        }
    }

    suspend fun resolveOfferUrl(): String {
        // The cast throws ClassCastException if another LoadIsSpecialOfferUser implementation is
        // supplied.
        val loadIsSpecialOfferUserImpl = loadIsSpecialOfferUser as LoadIsSpecialOfferUserImpl
        if (false == loadIsSpecialOfferUserImpl.repositoryKvStore.getBool(RepositoryKvStore.DataKeys.IsSpecialOfferUser)) {
            return AppHelpers.getPublicHtmlBaseUrl()
                .plus("/app_server/offer/android/v7-5-47/subscription-offer.html")
        }

        val specialOffer =
            RemoteDataCache.specialOffer ?: return AppHelpers.getPublicHtmlBaseUrl()
                .plus("/app_server/offer/android/v7-5-47/subscription-offer.html")

        val currentTime = getServerTimeUseCase.now()
        val startTime = DateUtils.parse(specialOffer.start)
        val endTime = DateUtils.parse(specialOffer.end)

        // Both bounds are exclusive: a server time equal to start or end yields the standard page.
        if (currentTime.isAfter(startTime) && currentTime.isBefore(endTime)) {
            return AppHelpers.getPublicHtmlBaseUrl()
                .plus("/app_server/offer/android/v7-5-66/special-offer.html")
        }

        return AppHelpers.getPublicHtmlBaseUrl()
            .plus("/app_server/offer/android/v7-5-47/subscription-offer.html")
    }
}
