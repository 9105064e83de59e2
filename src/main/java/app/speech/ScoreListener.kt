package app.speech

/**
 * Receives the events of a [SpeechEvaluator] take on the main thread. Each screen overrides the
 * events it shows.
 */
interface ScoreListener {
    fun onRecordStart() {}
    fun onRecordEnd() {}
    fun onInputVoice() {}
    fun onEvaluationStart() {}
    /** [errorMessage] is the engine's error code (for example a refused licence), or -99 without the microphone permission. */
    fun onRecordError(errorMessage: Int) {}
}
