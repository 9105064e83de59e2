package jp.co.valnerio.lanbelix.viewcontroller2.common.navigation

import app.webview.SearchFragment

/** The study history tab, a web page with its own back and forward. */
class StudyHistoryNavigationControllerFragment : NavigationControllerFragmentV2() {
    override fun rootFragment() = SearchFragment()
}
