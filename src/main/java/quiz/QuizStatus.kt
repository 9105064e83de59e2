package quiz

/**
 * Where a quiz stands for the user. The quiz queries choose their filter by ordinal: answered
 * correctly (score of 0.5 or more), answered wrongly, never tried; PLAYING is the quiz on screen.
 */
enum class QuizStatus {
    CORRECT,
    WRONG,
    NOT_TRIED,
    PLAYING,
}
