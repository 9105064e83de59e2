package app.search

// Supplies the walkthrough page list or a view-model factory, selected by index.
class WalkthroughProvider(
    val index: Int,
) : () -> Any {
    companion object {
        val pageList = WalkthroughProvider(0)
        val pageSelectionViewModelFactory = WalkthroughProvider(1)
        val guidanceViewModelFactory = WalkthroughProvider(2)
    }

    /**
     * Index 0 gives the two guidance presets, 1 the page-selection factory, and any other value
     * the guidance factory.
     */
    override fun invoke(): Any {
        return when (index) {
            0 -> listOf<GuidanceQuestionPreset>(ClickListenerHolder, FocusChangeListenerHolder)
            1 -> PageSelectionViewModel.spectialOfferViewModelFactory
            else -> GuidanceViewModel.factory
        }
    }
}
