package app.typography

import fontweight.FontWeightSpec
import resources.ResourceStrings
import textstyle.TextStyleSpec
import units.FontSizeUtils

object LanbelixTypographyDefaults {
    /**
     * Sizes are 12, 14, 16, 20, 24 and 32 sp, regular first, then bold, matching the constructor's
     * parameter order.
     */
    @JvmField
    val defaultSet: TypographySet = TypographySet(
        regular(ResourceStrings.toSp(12)),
        regular(ResourceStrings.toSp(14)),
        regular(ResourceStrings.toSp(16)),
        regular(ResourceStrings.toSp(20)),
        regular(ResourceStrings.toSp(24)),
        regular(ResourceStrings.toSp(32)),
        bold(ResourceStrings.toSp(12)),
        bold(ResourceStrings.toSp(14)),
        bold(ResourceStrings.toSp(16)),
        bold(ResourceStrings.toSp(20)),
        bold(ResourceStrings.toSp(24)),
        bold(ResourceStrings.toSp(32)),
    )

    init {
        regular(ResourceStrings.toSp(16))
        regular(ResourceStrings.toSp(20))
        regular(ResourceStrings.toSp(24))
        regular(ResourceStrings.toSp(32))
        regular(ResourceStrings.toSp(48))
        regular(ResourceStrings.toSp(64))
        bold(ResourceStrings.toSp(16))
        bold(ResourceStrings.toSp(20))
        bold(ResourceStrings.toSp(24))
        bold(ResourceStrings.toSp(32))
        bold(ResourceStrings.toSp(48))
        bold(ResourceStrings.toSp(64))
        regular(ResourceStrings.toSp(20))
        regular(ResourceStrings.toSp(24))
        regular(ResourceStrings.toSp(32))
        regular(ResourceStrings.toSp(48))
        regular(ResourceStrings.toSp(64))
        regular(ResourceStrings.toSp(82))
        bold(ResourceStrings.toSp(20))
        bold(ResourceStrings.toSp(24))
        bold(ResourceStrings.toSp(32))
        bold(ResourceStrings.toSp(48))
        bold(ResourceStrings.toSp(64))
        bold(ResourceStrings.toSp(82))
    }

    /**
     * Shorthand for a style with bold weight.
     */
    @JvmStatic
    fun bold(fontSize: Long): TextStyleSpec = createStyle(fontSize, FontWeightSpec.bold)

    /**
     * Shorthand for a style with normal weight.
     */
    @JvmStatic
    fun regular(fontSize: Long): TextStyleSpec = createStyle(fontSize, FontWeightSpec.normal)

    /**
     * fontSize is a packed value: the bits under 0xff00000000 hold the unit and the rest hold the
     * number. Example: 16 sp gives a line height of 25.6 sp, and 24 sp gives 38.4 sp.
     */
    @JvmStatic
    fun createStyle(fontSize: Long, fontWeight: FontWeightSpec): TextStyleSpec {
        // Runs before the line height is derived, since the line height reuses fontSize's unit.
        ResourceStrings.ensureSpOrEm(fontSize)
        return TextStyleSpec(
            fontSize = fontSize,
            fontWeight = fontWeight,
            // Same unit as the font size, 1.6 times its value.
            lineHeight = ResourceStrings.packUnit(
                0xff00000000L and fontSize,
                FontSizeUtils.unitValue(fontSize) * 1.6f
            )
        )
    }
}
