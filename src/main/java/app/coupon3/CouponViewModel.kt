package app.coupon3

import jp.co.valnerio.lanbelix.domain.entity.display.HomeDisplayEntity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import analytics.events.BaseViewModel as BaseCouponViewModel
import app.coupon5.DownloadAllCouponsDependencies as DownloadAllCouponsUseCase
import app.coupon5.EndCouponDependencies as ShowEndCouponScreenUseCase
import app.news.UnreadNewsChecker as CouponDetailRepository
import app.realm.sync.CouponRepository as CouponQuery
import app.startup.StartupStep
import booktop.ViewModelFactory
import jp.co.valnerio.lanbelix.dao.couponDAO
import jp.co.valnerio.lanbelix.domain.entity.CouponEntity
import jp.co.valnerio.lanbelix.entity.toCouponEntity
import jp.co.valnerio.lanbelix.realm.models.DBCoupon
import java.time.Instant
import java.util.UUID
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber
import app.lanbelix.actions.ActionLambda
import app.quiz2.SafeRunner
import app.time.DateHelpers
import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withContext

class CouponViewModel(
    val savedStateHandle: SavedStateHandle,
    val couponRepository: StartupStep,
    val updateLearningGenres: StartupStep,
    val examState: StartupStep,
    val appearanceStore: StartupStep,
    val subscriptionStateStore: StartupStep,
    val couponIdState: StartupStep,
    val subscriptionUseCase: StartupStep,
    val showEndCouponScreenUseCase: ShowEndCouponScreenUseCase,
    val couponQuery: CouponQuery,
    val downloadAllCouponsUseCase: DownloadAllCouponsUseCase,
    val couponDetailRepository: CouponDetailRepository,
) : BaseCouponViewModel() {

    var currentCoupon: CouponEntity? = null

    var isCouponShown = false

    val couponLiveData = MutableLiveData<Any?>()

    /** The home page's display entity as HomeDisplayLoader last built it (HomeFragment.homeDisplayEntity). */
    val homeDisplayEntity = MutableLiveData<HomeDisplayEntity>()

    init {
        // Logs the thread and a fresh random id per construction, so separate instances can be
        // told apart in logs.
        Timber.d(
            String.format(
                "Current Thread: %d, name: %s, ViewModel UUID: %s",
                Thread.currentThread().id,
                Thread.currentThread().name,
                UUID.randomUUID().toString(),
            ),
        )
    }

    /**
     * Queries Realm synchronously on the calling thread. When a started coupon is found, it also
     * becomes currentCoupon.
     */
    fun isPrepareAppStartCoupon(): Boolean {
        val scope = viewModelScope
        val useCase = showEndCouponScreenUseCase
        var coupons: List<DBCoupon> = emptyList()
        val database = useCase.saveResponseCouponEndFromUserCouponApiToLocalDbRepo.source
        // Without a database, the coupon list stays empty and the method returns false.
        if (database != null) {
            val realm = database.openRealm().couponDAO().realm
            val results = realm.where(DBCoupon::class.java)
                .equalTo("maxUses", 1)
                .equalTo("quantity", 0)
                .findAll()
            if (!results.isEmpty()) {
                // copyFromRealm gives unmanaged copies that remain usable after the query.
                coupons = realm.copyFromRealm(results)
            }
        }

        var coupon: CouponEntity? = null
        if (coupons.isNotEmpty()) {
            val now = Instant.now().toEpochMilli()
            // If even one coupon has createdAt after now, nothing is chosen and the method returns
            // false.
            val futureCoupons = coupons.filter { it.createdAt > now }
            // Only coupons that have already started are considered.
            if (futureCoupons.isEmpty()) {
                val pastCoupons = coupons.filter { it.createdAt <= now }
                if (pastCoupons.isNotEmpty()) {
                    coupon = if (pastCoupons.size == 1) {
                        pastCoupons[0].toCouponEntity()
                    } else {
                        // The first coupon is shown; the others are handed back to the use case.
                        val rest = pastCoupons.drop(1)
                        // The other coupons are marked asynchronously; currentCoupon is set and
                        // returned before that completes.
                        scope.launch(CoroutineExceptionHandler { _, e -> Timber.e(e) }) { rest.forEach { useCase(it.couponCode) } }
                        pastCoupons.take(1)[0].toCouponEntity()
                    }
                }
            }
        }

        coupon ?: return false
        this.currentCoupon = coupon
        return coupon.appStep == 0
    }

    fun loadCoupons() {
        // A failure in either load is reported as LoadFailed from a new coroutine on the main
        // dispatcher.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            viewModelScope.launch { emitLoadFailure(this@CouponViewModel, throwable) }
        }
        // viewModelScope uses a SupervisorJob, so if one of these two jobs fails, the other keeps
        // running.
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) { loadCouponsJob(this@CouponViewModel) }
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) { refreshCouponEntity(this@CouponViewModel) }
    }

    /** The home tab's news check: whether news for [code] (the user type) are unread, into couponLiveData. */
    fun loadCouponDetail(code: String) {
        // Errors are discarded, and couponLiveData keeps its previous value.
        viewModelScope.launch(CoroutineExceptionHandler { _, _ -> }) { loadCouponDetail(this@CouponViewModel, code) }
    }

    /**
     * Builds the home display with HomeDisplayLoader from the past week's study history (ActionLambda
     * branch 10, as DrataViaFragment.loadDrataVia does for the report): the loader stores the entity
     * through fragment.homeDisplayEntity, which posts it to [homeDisplayEntity], and sends its JSON to
     * the page. The auto trial expiry is passed only while the plan is the auto trial.
     */
    suspend fun loadHomeDisplay(fragment: HomeFragment) = withContext(Dispatchers.IO) {
        val app = fragment.homeComponent
        val subscriptionType = app.subscriptionService.getPlan2()
        val expireDateRef = Ref.ObjectRef<Date?>()
        if (subscriptionType == SubscriptionType.AUTO_TRIAL) {
            expireDateRef.element = app.subscriptionService.subscriptionManager.getAutoTrial().expire
        }
        val loader = HomeDisplayLoader(
            fragment,
            FocusChangeListenerHolder(fragment, FocusChangeListenerHolder.KIND_ERROR),
            subscriptionType,
            expireDateRef,
            // The user's live coupon (currentCoupon holds the ended one the start found, for its screen).
            couponQuery.findCoupon()?.toCouponEntity(),
            Date(),
            FocusChangeListenerHolder(fragment, FocusChangeListenerHolder.KIND_JSON)
        )
        val now = Date()
        val weekStart = DateHelpers.startOfDay(Date(now.time - 6 * 86400000L))
        SafeRunner.runSafely(
            ActionLambda(weekStart, now, { history: Any? -> loader(history as List<*>) }, app.userDataService),
            FocusChangeListenerHolder(fragment, FocusChangeListenerHolder.KIND_ERROR)
        )
    }

    fun setGuidanceShowing(showing: Boolean) {
        // Stored in SavedStateHandle so the flag survives process recreation.
        savedStateHandle["isShowingGuidance"] = showing
    }

    override fun getInitialState(): Any = Initial

    companion object {
        /**
         * The use cases are resolved from the application component on first access only: index 14
         * gives ShowEndCouponScreenUseCase and 13 gives DownloadAllCouponsUseCase.
         */
        val showEndCouponScreenUseCaseLazy = lazy(CouponProviders(14))
        val downloadAllCouponsUseCaseLazy = lazy(CouponProviders(13))
        /** Builds this view model with the SavedStateHandle of its owner (ViewModelFactory case 21). */
        val couponStatusTracker = ViewModelFactory(21)
    }
}
