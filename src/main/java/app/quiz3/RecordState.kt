package app.quiz3

/** The record button states of the shadowing screen and its state renderer. */
enum class RecordState {
    READY_QUESTION, READY_RECORDING, IN_RECORDING,
    PREPARE, PLAYING, RECORDING, COMPLETE_BEFORE_NOTICE, COMPLETE,
}
