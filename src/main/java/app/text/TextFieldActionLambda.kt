/*
 * Maps actionId to SelectionController calls. Ids 0 to 3 select all, copy, cut or paste and return
 * true. Ids 4 to 6 cut, paste or select all, then hide the toolbar and return Unit. Any other id
 * clears the selection.
 */
package app.text

import kotlin.jvm.internal.Lambda
import selection.SelectionController

// Runs the editor action selected by actionId.
public class TextFieldActionLambda(val editor: SelectionController, val actionId: Int) : Lambda<Any>(0), () -> Any {
    override operator fun invoke(): Any {
        when (actionId) {
            0 -> {
                editor.selectAll()
                return true
            }
            1 -> {
                editor.copy(true)
                return true
            }
            2 -> {
                editor.cut(true)
                return true
            }
            3 -> {
                editor.paste()
                return true
            }
            4 -> {
                editor.cut(true)
                editor.hideToolbar()
                return Unit
            }
            5 -> {
                editor.paste()
                editor.hideToolbar()
                return Unit
            }
            6 -> {
                editor.selectAll()
                editor.hideToolbar()
                return Unit
            }
            else -> {
                // Every id below 0 or above 6 lands here.
                editor.clearSelection()
                return Unit
            }
        }
    }
}
