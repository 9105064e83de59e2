/*
 * Reacts to focus events for a text field, and acts only when the reported focus differs from the
 * state's current focus. It first records the new value. It then starts an input session if the
 * field is focused, enabled and not read-only, and ends the session in every other case. On
 * gaining focus with a layout result available, it launches a BringIntoViewTask on coroutineScope;
 * on losing focus, it deselects through editor.
 */
package app.text

import focus.FocusStatus
import input.ImeConfig
import input.InputService
import input.OffsetTranslator
import input.TextValue
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import scroll.ScrollRequester
import selection.SelectionController

class FocusStateListener(
    val state: EditorState,
    val enabled: Boolean,
    val readOnly: Boolean,
    val scope: InputService,
    val selectionState: TextValue,
    val focusRequester: ImeConfig,
    val textStyle: OffsetTranslator,
    val editor: SelectionController,
    val coroutineScope: CoroutineScope,
    val clipboard: ScrollRequester
) : Lambda<Unit>(1), (FocusStatus) -> Unit {
    override fun invoke(q: FocusStatus) {
        val g = state
        // Repeated events with unchanged focus skip everything below, so sessions are not
        // restarted.
        if (g.hasFocus() != q.isFocused()) {
            g.focusState.setValue(q.isFocused())
            // This reads hasFocus() after the write above, so it sees the new focus value.
            if (g.hasFocus() && enabled && !readOnly) {
                TextFieldSessions.startInputSession(scope, g, selectionState, focusRequester, textStyle)
            } else {
                TextFieldSessions.endInputSession(g)
            }
            if (q.isFocused()) {
                val b = g.layoutResult()
                if (b != null) {
                    coroutineScope.launch(block = BringIntoViewTask(clipboard, selectionState, g, b, textStyle, null))
                }
            }
            if (!q.isFocused()) {
                editor.deselect(null)
            }
        }
    }
}
