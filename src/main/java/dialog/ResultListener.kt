package dialog

/**
 * Hears a screen's result as text (ExamResultFragment, the mark-sheet result summary). The same
 * listener as [Tracker]: an offer dialog's close (track) is heard as onResult.
 */
interface ResultListener : Tracker {
    fun onResult(s: String)

    override fun track(name: String) = onResult(name)
}
