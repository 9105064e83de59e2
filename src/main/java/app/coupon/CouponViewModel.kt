package app.coupon

import analytics.events.BaseViewModel
import analytics.events.LanbelixPlusCouponEndEvent
import analytics.events.UserPropertyLogger
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics.FirebaseAnalyticsHolder
import app.coupon5.ActivateCouponDependencies
import app.coupon5.EndCouponDependencies
import app.quiz2.TrialPolicy
import booktop.LoggingExceptionHandler
import com.braze.Braze
import jp.co.valnerio.lanbelix.dao.couponDAO
import jp.co.valnerio.lanbelix.entity.expireDateToYyyyMmDd
import jp.co.valnerio.lanbelix.entity.expireDateToYyyyMmDdOfUtc
import jp.co.valnerio.lanbelix.model.usecase.ResultOfActivateCoupon
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import repository.CouponLocalRepository
import app.realm.sync.CouponRepository

/**
 * Drives the coupon screen: the coupon code comes from the saved state, activation and ending go
 * through the injected use cases, results land in uiState, and screen steps go out through emit
 * and dispatch from BaseViewModel.
 */
class CouponViewModel(
  val savedStateHandle: SavedStateHandle,
  private val activateCouponUseCase: ActivateCouponDependencies,
  private val loadCouponFromLocalDbRepo: CouponLocalRepository,
  private val endCouponUseCase: EndCouponDependencies,
  internal val braze: Braze,
  private val dialogController: TrialPolicy,
) : BaseViewModel() {

  /**
   * Read on every access, so a changed "couponCode" entry is picked up; a missing entry gives an
   * empty string, which is still passed to the use cases.
   */
  internal val couponCode : String get() = savedStateHandle.get<String>("couponCode")?: ""

  /**
   * The status starts as UNKNOWN until activateCoupon sets it; the display date is replaced only
   * after a successful activation whose coupon is found locally.
   */
  private val _uiState = MutableStateFlow(
    CouponUiState(
    // TODO ロジック分離
    couponActivateStatus = CouponActivateStatus.UNKNOWN,
    expiredDateForDisplay = "2024/02/20",
    )
  )
  val uiState = _uiState.asStateFlow()

  /**
   * Passed to every launch here, so uncaught exceptions from these coroutines go to this handler.
   */
  val couponScope = LoggingExceptionHandler(CoroutineExceptionHandler, 12)

  override fun getInitialState(): CouponViewState = ReadyState

  /**
   * Copies only the status, so a display date set after a success is kept.
   */
  private fun setStatus(status: CouponActivateStatus) =
    _uiState.update { it.copy(couponActivateStatus = status) }

  fun onConfirm() {
    // The dispatch runs inside viewModelScope, so it is dropped if the view model is cleared
    // first.
    viewModelScope.launch(couponScope) {
      dispatch(ConfirmAction)
    }
  }

  fun onCancel() {
    viewModelScope.launch(couponScope) {
      dispatch(CancelAction)
    }
  }

  fun activateCoupon() {
    viewModelScope.launch(couponScope) {

      // If the use case throws, the steps below are skipped and loading is not hidden; the
      // exception goes to couponScope.
      emit(ShowLoading)

      val coupon = activateCouponUseCase(couponCode)

      // Each known failure sets its matching status, hides loading with HideLoadingOnFailure and
      // dispatches ActivationFinished, and any other result is treated as INVALID; only Success
      // emits plain HideLoading and dispatches ReloadAction.
      when (coupon) {
        is ResultOfActivateCoupon.FailureAsInvalid -> {
          setStatus(CouponActivateStatus.INVALID)
          emit(HideLoadingOnFailure)
          dispatch(ActivationFinished)
        }
        is ResultOfActivateCoupon.FailureAsExpired -> {
          setStatus(CouponActivateStatus.EXPIRED)
          emit(HideLoadingOnFailure)
          dispatch(ActivationFinished)
        }
        is ResultOfActivateCoupon.FailureAsActivateCountLimit -> {
          setStatus(CouponActivateStatus.ACTIVATE_COUNT_LIMIT)
          emit(HideLoadingOnFailure)
          dispatch(ActivationFinished)
        }
        is ResultOfActivateCoupon.FailureAsHasUsedSameCouponPast -> {
          setStatus(CouponActivateStatus.HAS_USED_SAME_COUPON_PAST)
          emit(HideLoadingOnFailure)
          dispatch(ActivationFinished)
        }
        is ResultOfActivateCoupon.FailureAsAlreadyCouponInUserStatus -> {
          setStatus(CouponActivateStatus.ALREADY_COUPON_IN_USER_STATUS)
          emit(HideLoadingOnFailure)
          dispatch(ActivationFinished)
        }
        is ResultOfActivateCoupon.FailureAsAlreadySubscribedInUserStatus -> {
          setStatus(CouponActivateStatus.ALREADY_SUBSCRIBED_IN_USER_STATUS)
          emit(HideLoadingOnFailure)
          dispatch(ActivationFinished)
        }
        is ResultOfActivateCoupon.Success -> {
          setStatus(CouponActivateStatus.SUCCESS)
          emit(HideLoading)
          dispatch(ReloadAction)

          // 自動トライアルリセット
          dialogController.resetAutoTrial()
          // Runs after resetAutoTrial and marks the local auto trial state as ended.
          dialogController.subscriptionManager.endAutoTrialStateLocal(isEnded = true, remainingDays = -1)

          val analytics = FirebaseAnalyticsHolder.analytics

          // Started on IO as a child of viewModelScope, so it does not hold up the local lookup
          // below and is cancelled with the view model.
          viewModelScope.launch(Dispatchers.IO + couponScope) {
            app.coupon.CouponCodeAnalyticsTask(this@CouponViewModel, analytics)
          }

          // If realmProvider or openRealm gives null, localSub is null and the display date stays
          // as it was; use closes the realm once findCoupon returns.
          val localSub = loadCouponFromLocalDbRepo.realmProvider?.openRealm()?.use {
            CouponRepository.findCoupon(it.couponDAO().realm, couponCode)
          }

          // エンド日を取得
          if (localSub != null) {
            _uiState.update {
              // Analytics gets the UTC form of the expiry date, while the screen gets the form
              // from expireDateToYyyyMmDd.
              UserPropertyLogger.setUserProperty(analytics, LanbelixPlusCouponEndEvent(localSub.expireDateToYyyyMmDdOfUtc))
              it.copy(expiredDateForDisplay = localSub.expireDateToYyyyMmDd)
            }
          }
        }
        else -> {
          setStatus(CouponActivateStatus.INVALID)
          emit(HideLoadingOnFailure)
          dispatch(ActivationFinished)
        }
      }
    }
  }

  /** The screens' close button: leaves the coupon screen. */
  fun launchInitialLoad() = onCancel()

  /**
   * Loading is shown before and hidden after endCouponUseCase returns; if the use case throws,
   * HideLoading is not emitted and the Braze attribute is not sent.
   */
  fun endCoupon() {
    viewModelScope.launch(couponScope) {
      emit(ShowLoading)

      endCouponUseCase(couponCode)

      emit(HideLoading)

      // The code "ABC" gives the attribute "lanbelix_ABC_end". Hiding loading does not wait for this.
      viewModelScope.launch(Dispatchers.IO) {
        // どのクーポンコードがエンドされたかをカスタム属性として送る
        braze.currentUser?.setCustomUserAttributeToNow("lanbelix_${couponCode}_end")
      }
    }
  }

}
