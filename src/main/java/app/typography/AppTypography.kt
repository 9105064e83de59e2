package app.typography

import androidx.compose.ui.graphics.Color
import app.theme.Palette

// The text styles and colours the screens name, drawn from the 12 styles of LanbelixTypographyDefaults
// and the colours of Palette.
object AppTypography {
    val caption = LanbelixTypographyDefaults.defaultSet.regularExtraSmall
    val body = LanbelixTypographyDefaults.defaultSet.regularSmall
    val lead = LanbelixTypographyDefaults.defaultSet.regularMedium
    val title = LanbelixTypographyDefaults.defaultSet.boldLarge
}

val TextColor = Color(Palette.primary.toULong())
val HighlightColor = Color(Palette.accent.toULong())
