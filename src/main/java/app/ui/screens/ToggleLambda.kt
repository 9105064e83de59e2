package app.ui.screens

import app.toc.support.AppUtils
import c0.p_2

/**
 * Draws AppUtils.LearningStatusRow again from the captured enabled and selected values, passing
 * changed with its lowest bit set.
 */
class ToggleLambda(private val changed: Int, private val enabled: Boolean, private val selected: Boolean) : Function2<p_2, Int, Unit> {
    override fun invoke(composer: p_2, flags: Int) {
        val changedFlags = c0.d_2.b0(changed or 0x1)
        AppUtils.LearningStatusRow(enabled, selected, composer, changedFlags)
    }
}
