/*
 * Key compared by threshold, owner and version, with hashCode built from the same three fields.
 */
package app.lanbelix.actions

class ValueKey(val threshold: Float?, var owner:  SimpleFunctionDescriptor
) {
    /**
     * Counts in equality and hashing, so changing it moves a stored key.
     */
    var version = 0


    override fun equals(other: Any?): Boolean{
        if (other === this) {
            return true
        }
        if (other !is ValueKey) {
           return false
            } else  {
            val other: ValueKey = other
            // Throws when other's threshold is null.
            if (!(other.threshold!!.equals(threshold) && other.owner == owner && other.version == version)) {
               return false
           }

        }
        return true
    }

     override fun hashCode(): Int{
        val i = threshold!!.hashCode() * 31
        val c = Hashing.mix(version, i, 31)
        return owner.hashCode() + c
    }
}
