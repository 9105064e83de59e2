package app.audiodownload

/**
 * Only calls refreshUsage, which launches work solely in library mode; in any other mode running
 * this has no effect.
 */
class StartPlaybackCoroutine(private val viewModel: ListenViewModel) {
    suspend fun run() {
        viewModel.refreshUsage()
    }
}
