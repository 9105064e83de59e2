package app.coupon3

/**
 * The dismiss actions of the home tab's error dialogs, one per failed load (sync, app state, coupon
 * list, subscription, Plus banner, trial). Closing the dialog does nothing more.
 */
object BaseStrings {
    @JvmField
    val SYNC: () -> Unit = {}
    @JvmField
    val APP_STATE: () -> Unit = {}
    @JvmField
    val COUPON_LIST: () -> Unit = {}
    @JvmField
    val SUBSCRIPTION: () -> Unit = {}
    @JvmField
    val PLUS_BANNER: () -> Unit = {}
    @JvmField
    val TRIAL: () -> Unit = {}
}
