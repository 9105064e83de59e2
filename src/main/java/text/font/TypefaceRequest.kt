/*
 * Holds the five values that make up a typeface lookup, with value equality. Two requests are
 * equal only when all five fields match. The style and synthesis fields are compared through h_2.a
 * and i_2.a rather than with ==.
 */
package text.font

class TypefaceRequest(
    val fontFamily: FontFamily?,
    val fontWeight: FontWeight,
    val fontStyle: Int,
    val fontSynthesis: Int,
    val resourceLoaderCacheKey: Any?,

) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TypefaceRequest) return false

        if (fontFamily != other.fontFamily) return false
        if (fontWeight != other.fontWeight) return false
        if (!h_2.a(fontStyle, other.fontStyle)) return false
        if (!i_2.a(fontSynthesis, other.fontSynthesis)) return false
        if (resourceLoaderCacheKey != other.resourceLoaderCacheKey) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the usual multiply-by-31 combination, and a null family or cache key adds 0.
        var result = fontFamily?.hashCode() ?: 0
        result = 31 * result + fontWeight.hashCode()
        result = 31 * result + fontStyle
        result = 31 * result + fontSynthesis
        result = 31 * result + (resourceLoaderCacheKey?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // A style of 0 prints as "Normal" and 1 prints as "Italic"; any other value, such as 2,
        // prints as "Invalid".
        val fontStyleString = when {
            h_2.a(fontStyle, 0) -> "Normal"
            h_2.a(fontStyle, 1) -> "Italic"
            else -> "Invalid"
        }
        return "TypefaceRequest(" +
            "fontFamily=$fontFamily, " +
            "fontWeight=$fontWeight, " +
            "fontStyle=$fontStyleString, " +
            "fontSynthesis=${i_2.b(fontSynthesis)}, " +
            "resourceLoaderCacheKey=$resourceLoaderCacheKey" +
            ")"
    }
}
