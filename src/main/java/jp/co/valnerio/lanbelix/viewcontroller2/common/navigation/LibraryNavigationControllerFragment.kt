/*
 * Gives the bookshelf tab's stack its root screen, a fresh ComposeTabFragment.
 */
package jp.co.valnerio.lanbelix.viewcontroller2.common.navigation

import app.bookshelf.ComposeTabFragment

/** The bookshelf tab. */
class LibraryNavigationControllerFragment : NavigationControllerFragmentV2() {
    override fun rootFragment() = ComposeTabFragment()
}
