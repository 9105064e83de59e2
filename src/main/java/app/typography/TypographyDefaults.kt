/*
 * Builds Compose text styles from a size and a weight, each with a line height 1.6 times the size.
 * It assembles a default set of six regular and six bold styles.
 */
package app.typography

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

object LanbelixTypographyDefaults {
    /**
     * The sizes run 12, 14, 16, 20, 24 and 32 sp, regular first and then bold. This matches
     * TypographySet's constructor order from extra small to XXL.
     */
    @JvmField
    val defaultSet: TypographySet = TypographySet(
        regular(12.sp),
        regular(14.sp),
        regular(16.sp),
        regular(20.sp),
        regular(24.sp),
        regular(32.sp),
        bold(12.sp),
        bold(14.sp),
        bold(16.sp),
        bold(20.sp),
        bold(24.sp),
        bold(32.sp),
    )

    init {
        regular(16.sp)
        regular(20.sp)
        regular(24.sp)
        regular(32.sp)
        regular(48.sp)
        regular(64.sp)
        bold(16.sp)
        bold(20.sp)
        bold(24.sp)
        bold(32.sp)
        bold(48.sp)
        bold(64.sp)
        regular(20.sp)
        regular(24.sp)
        regular(32.sp)
        regular(48.sp)
        regular(64.sp)
        regular(82.sp)
        bold(20.sp)
        bold(24.sp)
        bold(32.sp)
        bold(48.sp)
        bold(64.sp)
        bold(82.sp)
    }

    /**
     * Both helpers only choose the weight; the size and line height come from createStyle.
     */
    @JvmStatic
    fun bold(fontSize: TextUnit): TextStyle = createStyle(fontSize, FontWeight.Bold)

    @JvmStatic
    fun regular(fontSize: TextUnit): TextStyle = createStyle(fontSize, FontWeight.Normal)

    /**
     * The line height keeps the font size's unit. Example: 16 sp gives a line height of 25.6 sp,
     * and 24 sp gives 38.4 sp.
     */
    @JvmStatic
    fun createStyle(fontSize: TextUnit, fontWeight: FontWeight): TextStyle {
        return TextStyle(
            fontSize = fontSize,
            fontWeight = fontWeight,
            // Same unit as the font size, 1.6 times its value.
            lineHeight = fontSize * 1.6f
        )
    }
}
