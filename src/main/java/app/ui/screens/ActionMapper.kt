package app.ui.screens

import app.bookshelf.UiAction
import app.permission3.DialogResult

/**
 * kind picks how arg is cast and mapped; a wrong input type throws ClassCastException.
 */
internal class ActionMapper(private val kind: Int, val mapper: (Any?) -> Any?) :
    Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when (this.kind) {
            0 -> {
                val text = arg as String
                mapper(text)
                return Unit
            }
            1 -> {
                val uiAction = arg as UiAction
                mapper(uiAction)
                return Unit
            }
            // Kinds 2 and 3 pass true for every result except CANCEL.
            2 -> {
                val answer = arg as DialogResult
                mapper(answer != DialogResult.CANCEL)
                return Unit
            }
            3 -> {
                val answer = arg as DialogResult
                mapper(answer != DialogResult.CANCEL)
                return Unit
            }
            // Kinds 4 and up (Compose semantics ids, navigation transitions, packed sizes) are
            // libraries' internals, moved unchanged to ActionMapper.library.kt; the app builds 0 to 3.
            else -> throw IllegalArgumentException("ActionMapper kind " + kind)
        }
    }
}
