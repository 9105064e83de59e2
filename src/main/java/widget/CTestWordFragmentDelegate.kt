package widget

/** The screen that holds a DraggableButtonView: its answer control follows whether a word is dropped. */
interface CTestWordFragmentDelegate {
    fun setAnswerEnabled(enabled: Boolean)
}
