package app.typography

import androidx.compose.ui.text.TextStyle as TextStyleSpec

/**
 * Six sizes, each in a regular and a bold variant, in the same order for both weights.
 */
data class TypographySet(
    val regularExtraSmall: TextStyleSpec,
    val regularSmall: TextStyleSpec,
    val regularMedium: TextStyleSpec,
    val regularLarge: TextStyleSpec,
    val regularExtraLarge: TextStyleSpec,
    val regularXXL: TextStyleSpec,
    val boldExtraSmall: TextStyleSpec,
    val boldSmall: TextStyleSpec,
    val boldMedium: TextStyleSpec,
    val boldLarge: TextStyleSpec,
    val boldExtraLarge: TextStyleSpec,
    val boldXXL: TextStyleSpec
) {
    /**
     * The printed label is LanbelixTypography rather than the class name; fields appear in
     * declaration order.
     */
    override fun toString(): String =
        "LanbelixTypography(regularExtraSmall=" + regularExtraSmall + ", regularSmall=" + regularSmall +
            ", regularMedium=" + regularMedium + ", regularLarge=" + regularLarge +
            ", regularExtraLarge=" + regularExtraLarge + ", regularXXL=" + regularXXL +
            ", boldExtraSmall=" + boldExtraSmall + ", boldSmall=" + boldSmall + ", boldMedium=" + boldMedium +
            ", boldLarge=" + boldLarge + ", boldExtraLarge=" + boldExtraLarge + ", boldXXL=" + boldXXL + ")"
}
