package text.font

/**
 * Specifies weight of the font. [FontWeight] contains predefined constants to help developers be
 * descriptive with weights.
 *
 * @param weight Font weight can be in range [1, 1000]. Otherwise, it's invalid.
 */
class FontWeight(
    /**
     * Value in range [1, 1000]. Larger values are thicker than smaller values.
     */
    val weight: Int
) : Comparable<FontWeight> {

    /**
     * Rejects 0, negative values and anything above 1000 with IllegalArgumentException, so every
     * instance holds a weight in 1..1000.
     */
    init {
        require(weight in 1..1000) {
            "Font weight can be in range [1, 1000]. Current value: $weight"
        }
    }

    override fun compareTo(other: FontWeight): Int {
        // Ordering uses only weight, which matches equals: compareTo returns 0 exactly when two
        // instances are equal.
        return weight.compareTo(other.weight)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontWeight) return false

        if (weight != other.weight) return false

        return true
    }

    override fun hashCode(): Int {
        // The weight is its own hash, so equal weights always hash alike.
        return weight
    }

    override fun toString(): String {
        return "FontWeight(weight=$weight)"
    }

    companion object {
        /**
         * Normal (Regular)
         */
        val Normal: FontWeight = FontWeight(400)

        /**
         * Medium
         */
        val Medium: FontWeight = FontWeight(500)

        /**
         * Semi Bold (Demi Bold)
         */
        val SemiBold: FontWeight = FontWeight(600)

        /**
         * Bold
         */
        val Bold: FontWeight = FontWeight(700)

        /**
         * Returns a list of all standard font weights.
         */
        val allWeights: List<FontWeight> =
            listOf(
                FontWeight(100),
                FontWeight(200),
                FontWeight(300),
                Normal,
                Medium,
                SemiBold,
                Bold,
                FontWeight(800),
                FontWeight(900)
            )
    }
}
