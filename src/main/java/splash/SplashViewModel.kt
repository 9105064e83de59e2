package splash

import android.content.Context
import androidx.lifecycle.ViewModel
import app.coupon5.DownloadAllCouponsDependencies
import app.kvstore.sync.SyncUseCase
import app.quiz2.CourseSession
import app.usersync.UserSyncRepository
import auth.unlimited.UnlimitedUserSsoUseCase
import com.braze.Braze
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import timber.log.Timber

/**
 * The splash screen's view model: the startup syncs (coupons, settings, user, unlimited-user
 * login) and the events the screen turns into Braze attributes.
 */
class SplashViewModel(
    val brazeInstance: Braze,
    val kvStore: RepositoryKvStore,
    val userIdProvider: CourseSession,
    val unlimitedUserRepository: UnlimitedUserSsoUseCase,
    val couponDependencies: DownloadAllCouponsDependencies,
    val syncUseCase: SyncUseCase,
    val userSyncRepository: UserSyncRepository,
) : ViewModel() {

    private val eventFlow = MutableSharedFlow<SplashEvent>(replay = 1)
    val events: SharedFlow<SplashEvent> = eventFlow

    suspend fun emitState(event: SplashEvent) {
        eventFlow.emit(event)
    }

    /** Onboarding, ToC and CS states are read ahead so the screens after the splash find them. */
    suspend fun getOnboardingUIState() = unlimitedUserCoroutine(this)

    suspend fun getTocUIState() = splashPrefetchCoroutine(this)

    suspend fun getCSUIState() = splashNoticeCoroutine(this)

    /** The ads-limit check of registered ToC users: the user record is synced first. */
    suspend fun isLimitExceededAdsUIState() = splashUserSyncCoroutine(this)

    /** App-tracking consent is an iOS step; Android has nothing to wait for. */
    suspend fun attCompletion(context: Context) = Unit

    fun trackStep(step: Int) {
        Timber.tag("Splash").d("step %d", step)
    }
}
