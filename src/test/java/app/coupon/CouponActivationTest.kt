/*
 * Wires a CouponViewModel by hand against a stub HTTP server. It uses the app repository, a
 * Retrofit coupon service built from the app's network module, and a SubscriptionManager whose
 * status and trial requests throw if called. Each activate call builds a fresh view model for one
 * code and polls until its status leaves UNKNOWN. The codes run in order against shared repository
 * state: the WELCOME30 success switches the plan from FREE to COUPON, and the ONLYONE refusal that
 * follows depends on that. The test ends the valid coupon and polls the local database for the
 * step that comes back from the server.
 */
package app.coupon

import androidx.lifecycle.SavedStateHandle
import app.bookshelf.TabScreenStart
import app.coupon4.CouponResponseSaver
import app.coupon5.ActivateCouponDependencies
import app.coupon5.DownloadAllCouponsDependencies
import app.coupon5.EndCouponDependencies
import app.coupon5.StartCouponDependencies
import app.couponhistory.HasUsedSameCouponPastFromLocalDbRepo
import app.model.AppConfig
import app.quiz.SubscriptionManager
import app.quiz2.TrialPolicy
import app.userid.LoadLanbelixUserIdUseCase
import codehistory.EditCodeHistoryUseCase
import com.braze.Braze
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import jp.co.valnerio.lanbelix.network.request.coupon.CouponService
import jp.co.valnerio.lanbelix.network.request.coupon.GetCouponRequestImpl
import jp.co.valnerio.lanbelix.network.request.coupon.PatchCouponRequestImpl
import jp.co.valnerio.lanbelix.network.request.coupon.PostCouponRequestImpl
import jp.co.valnerio.lanbelix.network.request.subscription.PostStartSubscriptionTrialRequest
import jp.co.valnerio.lanbelix.network.request.subscription.PostStartSubscriptionTrialBody
import jp.co.valnerio.lanbelix.network.request.v1.status.GetStatusRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import app.realm.sync.CouponRepository
import repository.CouponLocalRepository
import stubserver.StubServer
import widgets.IconButtonHost

// The coupon screen's activation: each server refusal becomes its status, a valid code starts the
// coupon plan, a user on a coupon is refused before any call, and ending the coupon is stored.
@RunWith(RobolectricTestRunner::class)
class CouponActivationTest {
    /**
     * Each test instance starts its own stub server; stopServer stops it.
     */
    private val server = StubServer.start()

    @After
    fun stopServer() {
        server.stop()
        // Both config values are global, so they are reset after the test; otherwise later tests
        // would keep pointing at the stopped server.
        AppConfig.server = null
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
    }

    @Test
    fun activationShowsEachOutcome() {
        AppConfig.server = server.baseUrl
        // apiBaseUrl is recomputed only after server is set; the same call in stopServer runs with
        // server cleared.
        AppConfig.apiBaseUrl = AppConfig.serverUrl("https://app-api.example/api/v1/")
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val repository = app.repository
        // initialize gets an empty callback, so an initialization error is not checked here.
        repository.initialize { }
        // The fixed UUID stored here is what userId reads, so every coupon request below is sent
        // for this user.
        repository.kvStore.setString("9e8d7c6b-user", DataKeys.Uuid)
        val userId = LoadLanbelixUserIdUseCase(repository.kvStore)
        val moshi = IconButtonHost.buildMoshi()
        val service = NetworkClientModule.provideRetrofitForLanbelixApiV2WithSimple(
            moshi, NetworkClientModule.provideOkhttpClientForApiV2WithSimple(moshi)
        ).create(CouponService::class.java)
        val saver = CouponResponseSaver(repository.database)
        // Both request objects throw if invoked, so any path that asks the server for status or a
        // trial fails the test.
        val subscriptionManager = SubscriptionManager(
            repository, userId, EditCodeHistoryUseCase(repository.kvStore),
            object : GetStatusRequest { override suspend fun invoke() = error("not called") },
            object : PostStartSubscriptionTrialRequest { override suspend fun invoke(requestBody: PostStartSubscriptionTrialBody) = error("not called") },
        )
        val trialPolicy = TrialPolicy(repository, subscriptionManager)
        // A fresh repository starts on the FREE plan, which is the baseline for the later COUPON
        // check.
        assertEquals(SubscriptionType.FREE, trialPolicy.getPlan2())

        // Each view model gets its code through SavedStateHandle under couponCode. All of them
        // share the repository, saver and trial policy, so what one activation stores is seen by
        // the next.
        fun viewModel(code: String) = CouponViewModel(
                SavedStateHandle(mapOf("couponCode" to code)),
                ActivateCouponDependencies(trialPolicy, StartCouponDependencies(userId, PostCouponRequestImpl(service), saver), HasUsedSameCouponPastFromLocalDbRepo(repository.database)),
                CouponLocalRepository(repository.database),
                EndCouponDependencies(userId, PatchCouponRequestImpl(service), DownloadAllCouponsDependencies(GetCouponRequestImpl(service, userId), saver, saver), saver),
                Braze.getInstance(app), trialPolicy,
            )

        fun activate(code: String): CouponActivateStatus {
            val viewModel = viewModel(code)
            viewModel.activateCoupon()
            // UNKNOWN is the status until the activation result arrives; waitFor polls until it
            // changes.
            TabScreenStart.waitFor { viewModel.uiState.value.couponActivateStatus != CouponActivateStatus.UNKNOWN }
            return viewModel.uiState.value.couponActivateStatus
        }

        assertEquals(CouponActivateStatus.INVALID, activate("NO-SUCH-CODE"))
        assertEquals(CouponActivateStatus.EXPIRED, activate("SPRING2020"))
        // A stopped code maps to INVALID, not to a status of its own.
        assertEquals(CouponActivateStatus.INVALID, activate("STOPPED"))
        assertEquals(CouponActivateStatus.SUCCESS, activate("WELCOME30"))
        assertEquals(SubscriptionType.COUPON, trialPolicy.getPlan2())
        // ONLYONE is refused because the plan is already COUPON after the WELCOME30 step.
        assertEquals(CouponActivateStatus.ALREADY_COUPON_IN_USER_STATUS, activate("ONLYONE"))

        // Ending the coupon (its end screen was shown) moves it to app step 1 on the server, and the
        // re-download brings that to the device.
        viewModel("WELCOME30").endCoupon()
        // Reads the stored coupon's quantity, which carries its app step, or null while the coupon
        // is absent; the Realm is opened and closed on each poll.
        fun appStep() = repository.database.openRealm().use { CouponRepository.findCoupon(it.realm, "WELCOME30")?.quantity }
        TabScreenStart.waitFor { appStep() == 1 }
        assertEquals(1, appStep())
    }
}
