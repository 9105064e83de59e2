/*
 * Colours either take their bits from Palette or use fixed ARGB literals. Spacing and thickness
 * are dp constants, and lowercase names give other handles to the objects.
 */
package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// The colours, spacings and styles the Compose screens name, drawn from Palette and
// app.typography.AppTypography.
typealias AppTypography = app.typography.AppTypography

val typography = AppTypography

/**
 * Palette's value is passed as the Color's packed ULong bits, not as an ARGB int.
 */
val White = Color(Palette.white.toULong())
val TextPrimaryColor = Color(Palette.primary.toULong())
val Red = Color(Palette.red.toULong())
val BackgroundScreen = Color(0xFFF5F6F6)
val SelectedItemColor = Color(0xFFEBEDED)
val DividerColor = Color(0xFFD8DBDB)
val BadgeColor = Color(Palette.accent.toULong())
val BadgeTextColor = White

object AppSpacing {
    val small = 8.dp
    val m = 16.dp
    val medium = 16.dp
    val large = 24.dp
    val xl = 32.dp
}

val spacing = AppSpacing

object AppThickness {
    val divider = 1.dp
}
