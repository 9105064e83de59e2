package dialog

/** Hears a screen's result as text (ExamResultFragment, the mark-sheet result summary). */
interface ResultListener {
    fun onResult(s: String)
}
