package settings

/** The API-URL setting screen's state, as the settings view shows it. */
sealed class ApiSettingState

/** Work in progress: the progress indicator shows. */
object ApiSettingLoading : ApiSettingState()

/** Nothing going on. */
object ApiSettingIdle : ApiSettingState()

/** The chosen API V2 URL, to apply and store. */
data class ApiSettingSaved(val url: String) : ApiSettingState()

/** Deleting the stored data failed. */
data class ApiSettingFailed(val error: Throwable) : ApiSettingState()

/** Signing out after the change failed. */
object ApiSettingLogoutFailed : ApiSettingState()

/** Any other failure; its message is shown as it is. */
data class ApiSettingError(val error: Throwable) : ApiSettingState()
