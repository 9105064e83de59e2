package app.startup

/** One of the syncs and clean-ups the main screen runs when it starts. */
interface StartupStep {
    suspend fun execute()
}
