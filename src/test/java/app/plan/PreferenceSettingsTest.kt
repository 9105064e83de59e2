/*
 * Builds the settings view model through its factory from the application, after installing a
 * subscription service assembled by hand from the same network modules. The view model's uiState
 * carries both the plan type and the sound-effect switch. setPlaySE changes the state and the
 * store's PlaySE key together, and a view model created afterwards starts from the stored value.
 */
package app.plan

import app.quiz.SubscriptionManager
import app.quiz2.TrialPolicy
import app.userid.LoadLanbelixUserIdUseCase
import codehistory.EditCodeHistoryUseCase
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.network.module.LanbelixApiV1Module
import jp.co.valnerio.lanbelix.network.module.LanbelixApiV2Module
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import jp.co.valnerio.lanbelix.network.request.subscription.PostStartSubscriptionTrialRequestImpl
import jp.co.valnerio.lanbelix.network.request.v1.status.GetStatusRequestImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Settings: the screen's state for a new user, and the sound-effect switch kept across screens.
@RunWith(RobolectricTestRunner::class)
class PreferenceSettingsTest {

    @Test
    fun soundEffectSwitchIsStoredAndShownAgain() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val repository = app.repository
        repository.initialize { }
        // The subscription service as the component graph builds it (no network is reached here).
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val retrofit = NetworkClientModule.provideRetrofitForLanbelixApiV2WithSimple(
            moshi, NetworkClientModule.provideOkhttpClientForApiV2WithSimple(moshi))
        // The manager's arguments are passed in the order the component graph uses: repository,
        // user-id loader, code-history editor, status request, then trial request.
        val manager = SubscriptionManager(
            repository,
            LoadLanbelixUserIdUseCase(repository.kvStore),
            EditCodeHistoryUseCase(repository.kvStore),
            GetStatusRequestImpl(LanbelixApiV1Module.provideStatusService(retrofit)),
            PostStartSubscriptionTrialRequestImpl(LanbelixApiV2Module.provideSubscriptionTrialService(retrofit)),
        )
        // Installed on the app before the factory is created, since the factory is given only the
        // app.
        app.subscriptionService = TrialPolicy(repository, manager)

        val factory = PreferenceViewModelFactory(app)
        // create is passed the class to build, so every call made below returns a fresh view
        // model.
        val viewModel = factory.create(PreferenceViewModel::class.java)
        // A new user: no plan, the switch on by default.
        assertEquals(SubscriptionType.FREE, viewModel.uiState.value.subscriptionType)
        assertTrue(viewModel.uiState.value.isSwitchOn)

        viewModel.setPlaySE(false)
        assertFalse(viewModel.uiState.value.isSwitchOn)
        // The store is read with a default of true, so a false here can only come from the write
        // made by setPlaySE.
        assertFalse(repository.kvStore.getBool(DataKeys.PlaySE, true))
        // The next settings screen starts from the stored choice.
        assertFalse(factory.create(PreferenceViewModel::class.java).uiState.value.isSwitchOn)
    }
}
