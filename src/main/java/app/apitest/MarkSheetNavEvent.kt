package app.apitest

/**
 * The API-test screen's states, as ApiTestViewModel.state emits them: a probe or reset under way,
 * done, or failed. LoadedRebootState (the reset done) is in its own file.
 */
abstract class MarkSheetNavEvent

object LoadingEvent : MarkSheetNavEvent()

data class LoadedApiV2(val url: String) : MarkSheetNavEvent()

data class LoadFailedApiV2(val error: Throwable) : MarkSheetNavEvent()

data class LoadFailedReboot(val error: Throwable) : MarkSheetNavEvent()
