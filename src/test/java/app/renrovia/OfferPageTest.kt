package app.renrovia

import android.os.Looper
import app.remoteconfig.RemoteDataCache
import app.servertime.GetServerTimeUseCase
import app.specialoffer.LoadIsSpecialOfferUserImpl
import com.braze.Braze
import jp.co.valnerio.lanbelix.domain.entity.SpecialOfferEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.model.subscription.SubscriptionPlan
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

// The subscription offer page: the special-offer page only for a flagged user inside the offer's window
// (else the standard plans page), and what the page's `android` bridge sends reaches the view model as
// the dialog's actions (the chosen plan, a link, close).
@RunWith(RobolectricTestRunner::class)
class OfferPageTest {
    @After
    fun clearOffer() {
        RemoteDataCache.specialOffer = null
    }

    @Test
    fun specialPageOnlyInsideTheWindowAndThePagesChoicesReachTheViewModel() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        val kvStore = RepositoryKvStore(app)
        val viewModel = RenroViaViewModel(Braze.getInstance(app), GetServerTimeUseCase(kvStore), LoadIsSpecialOfferUserImpl(kvStore))
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val now = LocalDateTime.now()
        RemoteDataCache.specialOffer = SpecialOfferEntity(now.minusDays(1).format(format), now.plusDays(1).format(format))

        assertTrue(viewModel.resolveOfferUrl().endsWith("/v7-5-47/subscription-offer.html"))
        kvStore.setBool(true, DataKeys.IsSpecialOfferUser)
        assertTrue(viewModel.resolveOfferUrl().endsWith("/v7-5-66/special-offer.html"))
        RemoteDataCache.specialOffer = SpecialOfferEntity(now.plusDays(1).format(format), now.plusDays(2).format(format))
        assertTrue(viewModel.resolveOfferUrl().endsWith("/v7-5-47/subscription-offer.html"))

        val bridge = OfferJsBridge(viewModel)
        bridge.onClickPlan("""{"plan":"3months"}""")
        bridge.onClickHyperlink("""{"url":"https://public-html.app.example/terms.html"}""")
        bridge.onClose()
        shadowOf(Looper.getMainLooper()).idle()
        val actions = viewModel.stateFlow
        assertEquals(OnShowPlan(SubscriptionPlan.THREE_MONTHS_6_PERCENT_OFF), actions.first())
        assertEquals(OnClickHyperLink("https://public-html.app.example/terms.html"), actions.first())
        assertEquals(OnClose, actions.first())
    }
}
