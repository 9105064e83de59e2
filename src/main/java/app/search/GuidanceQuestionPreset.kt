package app.search

/**
 * The walkthrough's guidance pages, in the order the pager shows them (WalkthroughProvider index 0
 * lists them); GuidanceViewModel and pagerStateEffect read them.
 */
sealed class GuidanceQuestionPreset {
    companion object {
        @Suppress("UNCHECKED_CAST")
        val pages: List<GuidanceQuestionPreset> by lazy { WalkthroughProvider.pageList() as List<GuidanceQuestionPreset> }
    }
}

/** The first guidance page; leaving it moves the state to the last one. */
object ClickListenerHolder : GuidanceQuestionPreset()

/** The last guidance page; leaving it completes the walkthrough. */
object FocusChangeListenerHolder : GuidanceQuestionPreset()
