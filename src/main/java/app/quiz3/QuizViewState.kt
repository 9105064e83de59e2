package app.quiz3

/** The states of the recording quiz screen (QuizRecordFragment) and its state renderer. */
enum class QuizViewState {
    WAIT_RECORD, REQUESTING_RECORD, IN_RECORD, RESULT, ANSWERED,
    Loading, Recording, Complete,
}
