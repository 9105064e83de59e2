// MultiActionLambda's modes above 5 (its former else branch), which nothing in the tree builds now (no
// caller passes such a mode) and which need classes no file holds (the presenter, its state and display
// style). Moved here unchanged; this file stays out of the build.
package app.quiz2

import app.presentation.PresentationState
import app.presentation.Presenter
import app.style.DisplayStyle

private fun MultiActionLambda.pendingModes(): Any? {
        return when (mode) {
            else -> {
                // Every mode outside 0 to 5 lands here; context must be a String.
                val action = subject as Function0<Any?>
                val state = holder as PresentationState
                (callback as Presenter).show(action, state, context as String, option as DisplayStyle)
                Unit
            }
        }
}
