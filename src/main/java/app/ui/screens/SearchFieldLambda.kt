package app.ui.screens

import app.toc.support.AppUtils
import c0.p_2

/**
 * Draws AppUtils.LibrarySearchTextField again from the captured text and flags, ignoring incoming
 * flags and passing changed with its lowest bit set.
 */
class SearchFieldLambda(
    private val text: String,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val singleLine: Boolean,
    private val changed: Int,
) : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, flags: Int) {
        val changedFlags = c0.d_2.b0(changed or 0x1)
        AppUtils.LibrarySearchTextField(text, enabled, readOnly, singleLine, composer, changedFlags)
    }
}
