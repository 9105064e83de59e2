/*
 * Groups twelve text styles, six regular and six bold, each ordered by size from extra small to
 * XXL.
 */
package app.typography

import androidx.compose.ui.text.TextStyle

/**
 * Equality, hashing and copy come from the data class over all twelve styles, while toString is
 * written out by hand.
 */
data class TypographySet(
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
    val boldXXL: TextStyle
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
