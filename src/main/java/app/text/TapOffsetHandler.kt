/*
 * Handles a tap on a text field. When unfocused, it requests focus; when focused and not consuming
 * the tap, it shows the keyboard if a controller exists. If focus is held afterwards and the field
 * is focusable, a tap outside selection mode moves the cursor to the tapped position, while a tap
 * in selection mode deselects at the tap point.
 */
package app.text

import focus.FocusController
import geometry.Point
import input.OffsetTranslator
import input.TextValue
import kotlin.jvm.internal.Lambda
import platform.KeyboardControllerImpl
import ranges.RangeFactory
import selection.SelectionController

class TapOffsetHandler(
    val state: EditorState,
    val focusManager: FocusController,
    val consumeTap: Boolean,
    val isFocusable: Boolean,
    val editor: SelectionController,
    val textStyle: OffsetTranslator
) : Lambda<Unit>(1), (Point) -> Unit {

    override fun invoke(offset: Point) {
        val a = offset.packedValue
        val g = state
        if (!g.hasFocus()) {
            focusManager.requestFocus()
        } else if (!consumeTap) {
            val c = g.keyboardController
            if (c != null) {
                (c as KeyboardControllerImpl).show()
            }
        }
        // Focus is read again after requestFocus, so the cursor is placed only if focus holds at
        // this point.
        if (g.hasFocus()) {
            if (isFocusable) {
                if (g.handleMode() != HandleMode.Selection) {
                    val b = g.layoutResult()
                    if (b != null) {
                        // The tap maps to a layout offset, then through textStyle to an original
                        // offset; an empty range there places the cursor.
                        val b2 = b.offsetForPosition(a, true)
                        val d = textStyle.toOriginal(b2)
                        val k = RangeFactory.of(d, d)
                        val z = TextValue.copyWith(g.processor.currentValue as TextValue, null, k, 5)
                        g.onValueChange.invoke(z)
                        val length = g.textDelegate.annotatedText.text.length
                        // Cursor handle mode is set only for non-empty text; with empty text the
                        // mode keeps its previous value.
                        if (length > 0) {
                            g.handleModeState.setValue(HandleMode.Cursor)
                        }
                    }
                } else {
                    // The tap point is passed on so deselect knows where the tap landed.
                    editor.deselect(Point(a))
                }
            }
        }
    }
}
