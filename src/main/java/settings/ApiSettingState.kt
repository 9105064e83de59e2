package settings

import app.apitest.LoadFailedApiV2
import app.apitest.LoadFailedReboot
import app.apitest.LoadedApiV2
import app.apitest.LoadingEvent
import app.apitest.MarkSheetNavEvent

/** The API-URL setting screen's state, as the settings view shows it: ApiTestViewModel.state's events. */
typealias ApiSettingState = MarkSheetNavEvent

/** Work in progress: the progress indicator shows. */
typealias ApiSettingLoading = LoadingEvent

/** Nothing going on. */
object ApiSettingIdle : ApiSettingState()

/** The chosen API V2 URL, to apply and store. */
typealias ApiSettingSaved = LoadedApiV2

/** Deleting the stored data failed. */
typealias ApiSettingFailed = LoadFailedReboot

/** Signing out after the change failed. */
object ApiSettingLogoutFailed : ApiSettingState()

/** Any other failure; its message is shown as it is. */
typealias ApiSettingError = LoadFailedApiV2
