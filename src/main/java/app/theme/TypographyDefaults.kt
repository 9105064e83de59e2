package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

object TypographyDefaults {
    fun createStyle(
        fontSize: TextUnit,
        fontWeight: FontWeight
    ): TextStyle {
        // Line height is 1.6 times the font size, kept in the font size's unit. For example, a
        // size of 16 gives a line height of 25.6 in the same unit.
        val lineHeight = fontSize * 1.6f

        return TextStyle(fontSize = fontSize, fontWeight = fontWeight, lineHeight = lineHeight)
    }

    fun regularStyle(fontSize: TextUnit): TextStyle {
        return createStyle(fontSize, FontWeight.Normal)
    }

    fun boldStyle(fontSize: TextUnit): TextStyle {
        return createStyle(fontSize, FontWeight.Bold)
    }

    /**
     * Sizes 12, 14, 16, 20, 24 and 32 use the same steps in both weights. Regular uses FontWeight.Normal and
     * bold uses FontWeight.Bold.
     */
    val defaultTypography = LanbelixTypography(
        regularExtraSmall = regularStyle(12.sp),
        regularSmall = regularStyle(14.sp),
        regularMedium = regularStyle(16.sp),
        regularLarge = regularStyle(20.sp),
        regularExtraLarge = regularStyle(24.sp),
        regularXXL = regularStyle(32.sp),

        boldExtraSmall = boldStyle(12.sp),
        boldSmall = boldStyle(14.sp),
        boldMedium = boldStyle(16.sp),
        boldLarge = boldStyle(20.sp),
        boldExtraLarge = boldStyle(24.sp),
        boldXXL = boldStyle(32.sp)
    )

    init {
        regularStyle(16.sp)
        regularStyle(20.sp)
        regularStyle(24.sp)
        regularStyle(32.sp)
        regularStyle(48.sp)
        regularStyle(64.sp)
        boldStyle(16.sp)
        boldStyle(20.sp)
        boldStyle(24.sp)
        boldStyle(32.sp)
        boldStyle(48.sp)
        boldStyle(64.sp)
        regularStyle(20.sp)
        regularStyle(24.sp)
        regularStyle(32.sp)
        regularStyle(48.sp)
        regularStyle(64.sp)
        regularStyle(82.sp)
        boldStyle(20.sp)
        boldStyle(24.sp)
        boldStyle(32.sp)
        boldStyle(48.sp)
        boldStyle(64.sp)
        boldStyle(82.sp)
    }
}
