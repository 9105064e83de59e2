package app.dictation

import app.path.PathBuilder

/**
 * Where the dictation of one word stands: its letter segments, the phase, the letter last typed,
 * the misses (score) and the hints used (attempts). DictationFragment resets it for each question.
 */
class DictationModel(
    var pathBuilder: PathBuilder,
    var phase: DictationPhase,
    var questionWord: String,
    var score: Int = 0,
    var attempts: Int = 0,
)

/** PLAYING while letters remain; CORRECT once the last letter is answered; SKIP when skipped. */
enum class DictationPhase { PLAYING, CORRECT, SKIP }

/** The colour class of a letter segment, as the page reads it under "type". */
enum class SegmentType(val value: String) {
    FIX("fix"),
    UNANSWERED("unanswered"),
}
