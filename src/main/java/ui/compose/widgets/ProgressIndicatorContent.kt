/*
 * Re-runs ProgressIndicator with the arguments captured at construction, so it can serve as a
 * restart block. The changed value passed to invoke is ignored, and the stored flags are sent with
 * their lowest bit set instead.
 */
package ui.compose.widgets

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.unit.Dp
import androidx.compose.runtime.updateChangedFlags

internal class ProgressIndicatorContent(
    private val modifier: Modifier,
    private val color: Color,
    private val strokeWidth: Dp,
    private val trackColor: Color,
    private val lineCap: StrokeCap,
    private val changedFlags: Int
) : (Composer, Int)-> Unit{
    override fun invoke(composer: Composer, changed: Int) {
        ProgressIndicator(
            modifier, color,
            strokeWidth, trackColor, lineCap, composer,
            updateChangedFlags(changedFlags or 1)
        )
    }
}
