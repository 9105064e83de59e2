/*
 * Runs when a text field's layout coordinates change. It stores them on the state and on the
 * current layout result. Only while focused, it refreshes handle and toolbar visibility for the
 * current handle mode, reports the focused rect, and pushes layout geometry to the platform input
 * session. Selection mode shows the toolbar only when it is requested and the window has focus,
 * and sets start and end handle visibility from HandleChecks; cursor mode updates only the cursor
 * handle.
 */
package app.text

import coords.CoordinateUtils
import handles.HandleChecks
import input.InputSession
import input.OffsetTranslator
import input.TextValue
import kotlin.jvm.internal.Lambda
import layout.LayoutCoords
import platform.WindowInfoImpl
import platform.WindowInfoSource
import selection.SelectionController
import textlayout.TextRangeUtils
import transform.CoordinateLambda

class TextLayoutHandler(
    val state: EditorState,
    val focused: Boolean,
    val layoutCheck: WindowInfoSource,
    val editor: SelectionController,
    val selectionState: TextValue,
    val offsetMapping: OffsetTranslator
) : Lambda<Unit>(1), (LayoutCoords) -> Unit {
    override fun invoke(r: LayoutCoords) {
        val g = state
        // Stored before the focused check, so the new coordinates are kept even while unfocused.
        g.layoutCoordinates = r
        val b0 = g.layoutResult()
        if (b0 != null) {
            b0.innerCoordinates = r
        }
        if (focused) {
            if (g.handleMode() == HandleMode.Selection) {
                val j = editor
                val k = selectionState
                val o1 = g.cursorHandleVisible
                if (g.toolbarRequested.getValue() as Boolean && (layoutCheck as WindowInfoImpl).isWindowFocused()) {
                    j.showToolbar()
                } else {
                    j.hideToolbar()
                }
                val b2 = HandleChecks.isInVisibleBounds(j, true)
                g.startHandleVisible.setValue(b2)
                val b3 = HandleChecks.isInVisibleBounds(j, false)
                g.endHandleVisible.setValue(b3)
                // In selection mode, the cursor handle flag follows whether the selection is
                // collapsed; for example, start 3 and end 3 sets it true.
                o1.setValue(TextRangeUtils.isCollapsed(k.selection))
            } else if (g.handleMode() == HandleMode.Cursor) {
                val j2 = editor
                g.cursorHandleVisible.setValue(HandleChecks.isInVisibleBounds(j2, true))
            }
            // Reported in every focused case, whatever the handle mode.
            TextFieldSessions.notifyFocusedRect(g, selectionState, offsetMapping)
            val b4 = g.layoutResult()
            if (b4 != null) {
                val e = g.inputSession
                // Geometry is sent only with an open session, held focus, attached inner
                // coordinates and present decoration coordinates; if any of these is missing, the
                // update is skipped.
                if (e != null && g.hasFocus()) {
                    val b = b4.innerCoordinates
                    if (b != null && b.isAttached()) {
                        val c = b4.decorationCoordinates
                        if (c != null) {
                            val o2 = CoordinateLambda(b, 14)
                            // The window bounds of the inner coordinates and the decoration box
                            // measured in inner coordinates are both passed to updateLayout.
                            val d = CoordinateUtils.boundsInWindow(b)
                            val d2 = b.boundsOf(c, false)
                            // Only the session that is still current receives the layout update.
                            if ((e.service.currentSession.get() as InputSession) == e) {
                                val a = b4.layoutValue
                                e.platform.updateLayout(selectionState, offsetMapping, a, o2, d, d2)
                            }
                        }
                    }
                }
            }
        }
    }
}
