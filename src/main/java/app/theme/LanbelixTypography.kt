/*
 * Holds twelve text styles, six sizes in regular and bold weights;
 * TypographyDefaults.defaultTypography fills them from 12 to 32 sp.
 */
package app.theme

import androidx.compose.ui.text.TextStyle

data class LanbelixTypography(
    val regularExtraSmall: TextStyle,
    val regularSmall: TextStyle,
    val regularMedium: TextStyle,
    val regularLarge: TextStyle,
    val regularExtraLarge: TextStyle,
    val regularXXL: TextStyle,

    val boldExtraSmall: TextStyle,
    val boldSmall: TextStyle,
    val boldMedium: TextStyle,
    val boldLarge: TextStyle,
    val boldExtraLarge: TextStyle,
    val boldXXL: TextStyle,
)
