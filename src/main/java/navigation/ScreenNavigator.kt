package navigation

import androidx.fragment.app.Fragment

/** Leaves a screen pushed on its parent's back stack (the book top's close buttons). */
object ScreenNavigator {
    fun close(fragment: Fragment) {
        fragment.parentFragmentManager.popBackStack()
    }
}
