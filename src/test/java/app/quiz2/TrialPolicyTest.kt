package app.quiz2

import app.bookshelf.TabScreenStart
import app.model.AppConfig
import app.quiz.StartSubscriptionTrial
import app.quiz.SubscriptionManager
import app.userid.LoadLanbelixUserIdUseCase
import codehistory.EditCodeHistoryUseCase
import com.google.firebase.FirebaseApp
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.network.module.LanbelixApiV1Module
import jp.co.valnerio.lanbelix.network.module.LanbelixApiV2Module
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import jp.co.valnerio.lanbelix.network.request.subscription.PostStartSubscriptionTrialRequestImpl
import jp.co.valnerio.lanbelix.network.request.v1.status.GetStatusRequestImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import stubserver.StubServer
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class TrialPolicyTest {
    private lateinit var server: StubServer

    @Before
    fun startServer() {
        server = StubServer.start()
        AppConfig.server = server.baseUrl
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        // As SdkInitializer does once the privacy agreement is given.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
    }

    @After
    fun stopServer() = server.stop()

    /** The services as the component graph builds them (IndexedProvider 1, 2, 3, 8). */
    private fun subscriptionManager(): SubscriptionManager {
        val repository = Repository(RuntimeEnvironment.getApplication())
        repository.initialize { }
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val retrofit = NetworkClientModule.provideRetrofitForLanbelixApiV2WithSimple(
            moshi, NetworkClientModule.provideOkhttpClientForApiV2WithSimple(moshi))
        return SubscriptionManager(
            repository,
            LoadLanbelixUserIdUseCase(repository.kvStore),
            EditCodeHistoryUseCase(repository.kvStore),
            GetStatusRequestImpl(LanbelixApiV1Module.provideStatusService(retrofit)),
            PostStartSubscriptionTrialRequestImpl(LanbelixApiV2Module.provideSubscriptionTrialService(retrofit)),
        )
    }

    private fun startTrial(manager: SubscriptionManager): Date = runBlocking {
        var expire: Date? = null
        StartSubscriptionTrial(manager, { throw it }, { expire = it; manager.saveAutoTrialState(expire = it, isStarted = true) })()
        expire!!
    }

    // The server starts the trial once: a second start answers the same expiry. The trial is the
    // user's plan until the expiry by the server's clock, then is over until it is ended, and stays ended.
    @Test
    fun autoTrialStartsOnceExpiresByServerTimeAndEnds() {
        val manager = subscriptionManager()
        val policy = TrialPolicy(manager.repository, manager)

        val expire = startTrial(manager)
        assertEquals(expire, startTrial(manager))
        assertTrue(expire.after(Date()))
        assertEquals(SubscriptionType.AUTO_TRIAL, policy.getPlan2())
        assertFalse(policy.isAutoTrialActive())

        // The server's clock is past the expiry (the stored difference is device minus server).
        val serverAhead = expire.time - System.currentTimeMillis() + 60_000L
        manager.repository.kvStore.setLong(-serverAhead, DataKeys.ServerTimeDifference)
        assertEquals(SubscriptionType.FREE, policy.getPlan2())
        assertTrue(policy.isAutoTrialActive())
        assertTrue(policy.canUseAutoTrial())

        policy.endAutoTrial()
        assertTrue(manager.getAutoTrial().isEnded)
        assertFalse(policy.isAutoTrialActive())
        assertFalse(policy.canUseAutoTrial())
    }

    // A forced check asks the store for purchases first; with nothing bought (the store answers
    // unpaid) the stored status holds only the check time, and the user stays on the free plan.
    @Test
    fun aForcedSubscriptionCheckEndsUnpaid() {
        val manager = subscriptionManager()
        val policy = TrialPolicy(manager.repository, manager)
        var fetching = false
        var answered = false
        policy.checkSubscription(RuntimeEnvironment.getApplication(), true, { fetching = true }, { answered = true })
        TabScreenStart.waitFor { answered }
        assertTrue(fetching && answered)
        assertNotNull(SubscriptionManager.cachedStatus?.checkDate)
        assertEquals(SubscriptionType.FREE, policy.getPlan2())
        assertFalse(manager.hasPaidPlan())
        assertFalse(manager.isPurchased("BOOK1", true))
    }
}
