package app.path

/**
 * The letter segments of a dictation question (one map per character: "type", "letter", and the
 * optional "hint" and "miss") and the index of the segment to answer next. The last segment is
 * the "end" sentinel, so reaching it means every letter is answered.
 */
class PathBuilder {
    var segments: ArrayList<MutableMap<String, String>> = ArrayList()
    var currentIndex = 0

    /** Called once the segments are built: points at the first segment to answer. */
    fun finish() {
        currentIndex = -1
        advance()
    }

    /** Moves to the next segment still to answer, or to the "end" sentinel. */
    fun advance() {
        var next = currentIndex + 1
        while (next < segments.size - 1 && segments[next]["type"] != "unanswered") next++
        currentIndex = next
    }
}
