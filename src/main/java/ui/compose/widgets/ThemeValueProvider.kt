/*
 * Produces default theme values by selector: 0 gives a fresh Colors set of twelve colors, 1 gives
 * black, 2 gives zero Dp, and any other value gives ElevationOverlay.Default. The return type is
 * Any, so callers must cast the result. Each of the four top-level instances fixes one selector.
 */
package ui.compose.widgets

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

internal val defaultColors = ThemeValueProvider(0)
internal val defaultContentColor = ThemeValueProvider(1)
internal val defaultAbsoluteElevation = ThemeValueProvider(2)
internal val defaultElevationOverlay = ThemeValueProvider(3)
internal class ThemeValueProvider(
    private val selector: Int
) : () -> Any{
    override fun invoke(): Any {
        return when (selector) {
            // Each call builds a new Colors instance rather than returning a shared one.
            0 -> Colors(Color(0xFF6200EE), Color(0xFF3700B3),
                Color(0xFF03DAC6), Color(0xFF018786), Color.White,
                Color.White, Color(0xFFB00020), Color.White, Color.Black, Color.Black, Color.Black, Color.White)
            1 -> Color.Black
            2 -> Dp(0f)
            else -> ElevationOverlay.Default
        }
    }

}
