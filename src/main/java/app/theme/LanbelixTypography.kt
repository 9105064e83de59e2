package app.theme

import androidx.compose.ui.text.TextStyle as I_2

/**
 * Six sizes, each given in both a regular and a bold weight.
 */
data class LanbelixTypography(
    val regularExtraSmall: I_2,
    val regularSmall: I_2,
    val regularMedium: I_2,
    val regularLarge: I_2,
    val regularExtraLarge: I_2,
    val regularXXL: I_2,

    val boldExtraSmall: I_2,
    val boldSmall: I_2,
    val boldMedium: I_2,
    val boldLarge: I_2,
    val boldExtraLarge: I_2,
    val boldXXL: I_2,
)
