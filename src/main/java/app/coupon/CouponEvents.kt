package app.coupon

/** The coupon screen's state and the actions and events its view model sends to the screen. */
sealed interface CouponViewState

/** Waiting for the user on the guidance screen. */
object ReadyState : CouponViewState

/** The user confirmed the result. */
object ConfirmAction : CouponViewState

/** The user closed the screen. */
object CancelAction : CouponViewState

/** The activation failed: the screen shows why (the invalid route). */
object ActivationFinished : CouponViewState

/** The activation succeeded: the screen shows the result and the app reloads its plan. */
object ReloadAction : CouponViewState

/** The loading indicator. */
sealed interface CouponLoadingEvent
object ShowLoading : CouponLoadingEvent
object HideLoading : CouponLoadingEvent
object HideLoadingOnFailure : CouponLoadingEvent
