package app.download

import app.quiz.StudyTimeManager
import app.quiz.SubscriptionManager
import app.quiz2.ObmeVioManager
import app.userid.LoadLanbelixUserIdUseCase
import codehistory.EditCodeHistoryUseCase
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioSendEntity
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioType
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore.DataKeys
import jp.co.valnerio.lanbelix.network.module.LanbelixApiV1Module
import jp.co.valnerio.lanbelix.network.module.LanbelixApiV2Module
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import jp.co.valnerio.lanbelix.network.request.subscription.PostStartSubscriptionTrialRequestImpl
import jp.co.valnerio.lanbelix.network.request.v1.status.GetStatusRequestImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

// The in-app review prompt that the study screens ask for: it stays away while the learner has studied
// little, and once 35 minutes of study stand in the past week it is asked for and its date kept (so it
// stays away for the next 30 days).
@RunWith(RobolectricTestRunner::class)
class ReviewPromptTest {
    /** A screen of the app (they all extend ReviewActivity); its component injection has nothing to do here. */
    class Host : ReviewActivity() {
        override fun inject() {}
    }

    @Test
    fun asksForAReviewOnlyOnceTheLearnerHasStudiedEnough() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        com.google.firebase.FirebaseApp.initializeApp(app)
        val repository = Repository(app)
        repository.initialize { }
        val userId = LoadLanbelixUserIdUseCase(repository.kvStore)
        val studyTime = StudyTimeManager(repository, userId)
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val retrofit = NetworkClientModule.provideRetrofitForLanbelixApiV2WithSimple(
            moshi, NetworkClientModule.provideOkhttpClientForApiV2WithSimple(moshi))
        val subscriptions = SubscriptionManager(repository, userId, EditCodeHistoryUseCase(repository.kvStore),
            GetStatusRequestImpl(LanbelixApiV1Module.provideStatusService(retrofit)),
            PostStartSubscriptionTrialRequestImpl(LanbelixApiV2Module.provideSubscriptionTrialService(retrofit)))
        app.userAnalyticsService = ObmeVioManager(repository, studyTime, subscriptions, userId)
        val never = Date(0)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()

        host.requestReview()
        assertEquals(never, repository.kvStore.getDate(DataKeys.LastDateShowPopup, never))

        // 35 minutes of reading today.
        val session = ObmeVioSendEntity(vcType = ObmeVioType.READ)
        StudyTimeManager.beginActivity(StudyActionType.READ, Date(), 0L, session)
        studyTime.saveObmeVio(StudyTimeManager.finishActivity(StudyActionType.READ, 35 * 60_000L, session)!!)

        host.requestReview()
        val shown = repository.kvStore.getDate(DataKeys.LastDateShowPopup, never)
        assertTrue(shown.time > 0)
    }
}
