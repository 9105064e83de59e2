package navigation

import app.navigation.NavigationRequest

/** The home page's message is the parsed page request. */
typealias HomeNavigation = NavigationRequest

/** The page event a home message names in its `event` parameter. */
val HomeNavigation.type: HomeNavigationType
    get() = HomeNavigationType.from((params as? Map<*, *>)?.get("event"))

/** The events the home page reports. */
enum class HomeNavigationType(val rawValue: String) {
    DidFetch("didFetch"),
    ShowExpiredPage("showExpiredPage"),
    DidUpdatePresentCampaignStatus("didUpdatePresentCampaignStatus"),
    ClickedQuestionnaireButton("clickedQuestionnaireButton"),
    None("none");

    companion object {
        @JvmStatic
        fun from(rawValue: Any?): HomeNavigationType = entries.firstOrNull { it.rawValue == rawValue } ?: None
    }
}
