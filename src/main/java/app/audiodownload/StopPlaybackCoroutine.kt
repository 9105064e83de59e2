package app.audiodownload

/**
 * Only calls refreshGuidance, which launches work solely in library mode; in any other mode
 * running this has no effect.
 */
class StopPlaybackCoroutine(private val viewModel: ListenViewModel) {
    suspend fun run() {
        viewModel.refreshGuidance()
    }
}
