package navigation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** One of the app's navigable screens, by its route. */
data class Screen(val route: String) {
    companion object {
        /** The screens a tab index selects, in tab order. */
        val all: List<Screen> = emptyList()
    }
}

/** Holds the screen now selected. */
class ScreenViewModel : ViewModel() {
    val currentScreen = MutableLiveData<Screen>()
}
