/*
 * Pairs a Brush with an alpha as a BrushStyle, exposing the brush directly and an unspecified
 * intrinsic size. Equality, hashing and the text form all use both fields.
 */
package app.ui.brush

import app.graphics.BaseBrush
import app.graphics.Brush
import app.graphics.BrushDefaults

class BrushStyleImpl(
    val value: Brush,
    override val alpha: Float,
) : BrushStyle {
    override val brush: BaseBrush get() = value
    override val intrinsicSize: Long get() = BrushDefaults.UNSPECIFIED

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrushStyleImpl) return false
        if (value != other.value) return false
        // compareTo counts two NaN alphas as equal and 0.0f as different from -0.0f, which matches
        // Float.hashCode.
        if (alpha.compareTo(other.alpha) != 0) return false
        return true
    }

    override fun hashCode(): Int {
        var result = value.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrushStyle(value=$value, alpha=$alpha)"
    }
}
