package app.theme

import Y0.I_2
import Y8.l
import text.font.j_2
import l1.m

object TypographyDefaults {
    fun createStyle(
        fontSize: Long,
        fontWeight: j_2
    ): I_2 {
        l.o(fontSize)
        // Line height is 1.6 times the font size, kept in the font size's unit
        val unitLineHeight = m.c(fontSize) * 1.6f
        // The mask carries only the unit bits of fontSize into the line height. For example, a
        // size of 16 gives a line height of 25.6 in the same unit.
        val lineHeight = l.Q(fontSize and 0xFF00000000L, unitLineHeight)

        return I_2(0L, fontSize, fontWeight, 0L, 0, lineHeight, 16646137)
    }

    fun regularStyle(fontSize: Long): I_2 {
        return createStyle(fontSize, j_2.c)
    }

    fun boldStyle(fontSize: Long): I_2 {
        return createStyle(fontSize, j_2.e)
    }

    /**
     * Sizes 12, 14, 16, 20, 24 and 32 use the same steps in both weights. Regular uses j_2.c and
     * bold uses j_2.e.
     */
    val defaultTypography = LanbelixTypography(
        regularExtraSmall = regularStyle(l.L(12)),
        regularSmall = regularStyle(l.L(14)),
        regularMedium = regularStyle(l.L(16)),
        regularLarge = regularStyle(l.L(20)),
        regularExtraLarge = regularStyle(l.L(24)),
        regularXXL = regularStyle(l.L(32)),

        boldExtraSmall = boldStyle(l.L(12)),
        boldSmall = boldStyle(l.L(14)),
        boldMedium = boldStyle(l.L(16)),
        boldLarge = boldStyle(l.L(20)),
        boldExtraLarge = boldStyle(l.L(24)),
        boldXXL = boldStyle(l.L(32))
    )

    init {
        regularStyle(l.L(16))
        regularStyle(l.L(20))
        regularStyle(l.L(24))
        regularStyle(l.L(32))
        regularStyle(l.L(48))
        regularStyle(l.L(64))
        boldStyle(l.L(16))
        boldStyle(l.L(20))
        boldStyle(l.L(24))
        boldStyle(l.L(32))
        boldStyle(l.L(48))
        boldStyle(l.L(64))
        regularStyle(l.L(20))
        regularStyle(l.L(24))
        regularStyle(l.L(32))
        regularStyle(l.L(48))
        regularStyle(l.L(64))
        regularStyle(l.L(82))
        boldStyle(l.L(20))
        boldStyle(l.L(24))
        boldStyle(l.L(32))
        boldStyle(l.L(48))
        boldStyle(l.L(64))
        boldStyle(l.L(82))
    }
}
