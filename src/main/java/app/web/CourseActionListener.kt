package app.web

import app.model.CourseCategory
import app.model.HomeMenuItem
import app.navigation.NavigationRequest

/**
 * What a web screen does with the page's messages: a menu request (the message names a
 * [HomeMenuItem]) or any other event. The screens give these the names below; [JsBridge] calls
 * them all, and each screen overrides the ones it handles.
 */
interface CourseActionListener {
    fun onHomeAction(message: NavigationRequest, menuItem: HomeMenuItem) {}
    fun onDataChanged(request: NavigationRequest, item: HomeMenuItem) {}
    fun handleMenuSelection(navigation: NavigationRequest, param: HomeMenuItem) {}
    fun onHomeMenuItem(navigationRequest: NavigationRequest, menu: HomeMenuItem) {}
    fun onPageEvent(action: NavigationRequest, item: HomeMenuItem) {}
    fun onMenuItemSelected(request: NavigationRequest, item: HomeMenuItem) {}

    /** A course page's request for a course area ([CourseCategory] named in `category`). */
    fun onCourseAction(navigationRequest: NavigationRequest, category: CourseCategory) {}

    fun onHomeEvent(message: NavigationRequest) {}
    fun handleEvent(navigation: NavigationRequest) {}
    fun onEvent(navigationRequest: NavigationRequest) {}
    fun onUiEvent(navigationRequest: NavigationRequest) {}
    fun onNavigationRequest(request: NavigationRequest) {}
    fun onConfigured(request: NavigationRequest) {}
}
