package app.navigation

// The "action" a web page sends through the bridge; NavigationRequest.resolveAction maps it here.
enum class UiEventType(val action: String) {
    NONE("none"),
    LOAD("load"),
    RELOAD("reload"),
    onRefresh("onRefresh"),
    ONLOADED_COURSE("onLoadedCourse"),
    JUMP_TO_CONFIG("jumpToConfig"),
}
