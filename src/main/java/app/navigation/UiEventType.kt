package app.navigation

// The "action" a web page sends through the bridge; NavigationRequest.resolveAction maps it here.
// Some screens switch on the ordinal, so the order is part of the contract: 0-6 the subscription
// offer page (SubscriptionOffer2Fragment), 19-20 the book list page (BookListFragment), 21-22 the
// study report page (DrataViaFragment).
enum class UiEventType(val action: String) {
    PURCHASE("purchase"),
    PURCHASE_BOOK("purchaseBook"),
    CLOSE("close"),
    CLOSE_MONTHLY("closeMonthly"),
    CLOSE_YEARLY("closeYearly"),
    CLOSE_LATER("closeLater"),
    CLOSE_BACK("closeBack"),
    NONE("none"),
    LOAD("load"),
    RELOAD("reload"),
    onRefresh("onRefresh"),
    ONLOADED_COURSE("onLoadedCourse"),
    JUMP_TO_CONFIG("jumpToConfig"),
    EDIT("edit"),
    DONE("done"),
    CANCEL("cancel"),
    OPEN("open"),
    SHOW("show"),
    HIDE("hide"),
    FAVORITE("favorite"),
    SAVE_BOOKS("saveBooks"),
    CHANGE_PAGE("changePage"),
    CHANGE_TAB("changeTab"),
}
