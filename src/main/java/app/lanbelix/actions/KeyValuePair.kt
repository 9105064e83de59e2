/*
 * Pairs two values as the initial and target states of a KeyValue, equal to any KeyValue with
 * equal states.
 */
package app.lanbelix.actions

class KeyValuePair(val first: Any?, val second: Any?) :
    KeyValue {
    override fun initialState(): Any? {
        return first
    }

    override fun targetState(): Any? {
        return second
    }

    override fun equals(other: Any?): Boolean {
        return other is KeyValue && this.first == other.initialState() && this.second == other.targetState()
    }

    override fun hashCode(): Int {
        // Null counts as 0, so first hashing to 3 and second to 5 give 3*31+5 = 98.
        var result = if (this.first == null) 0 else this.first.hashCode()
        result *= 31
        val secondHash = if (this.second == null) 0 else this.second.hashCode()
        return result + secondHash
    }
}
