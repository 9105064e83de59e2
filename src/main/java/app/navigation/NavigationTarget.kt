package app.navigation

// A screen that one screen leaves pending in NavigationRequest.pendingTarget for another to open.
enum class NavigationTarget(val level: String) {
    MY_PAGE_PROFILE("profile"),
}
