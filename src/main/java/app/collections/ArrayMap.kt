/*
 * Stores map entries in two parallel arrays: hashes holds each key's hash, kept sorted so binary
 * search works, and array holds the key and value of each of the first size entries side by side.
 * indexOf and indexOfNull binary-search the hashes, then scan the run of equal hashes to tell
 * colliding keys apart. equals uses them to look up entries in another ArrayMap, while hashCode
 * and toString walk the same layout directly.
 */
package app.collections

public class ArrayMap {
    var hashes: IntArray = intArrayOf()

    /**
     * Keys and values are interleaved: entry i has its key at i shl 1 and its value at (i shl 1) +
     * 1, so entry 2 uses slots 4 and 5.
     */
    var array: Array<Any?> = arrayOf()

    var size: Int = 0

    /**
     * Equal when the other map holds the same number of entries and each key here maps to an equal
     * value there. A null value matches only when the key is present there with a null value, so a
     * missing key does not count as null. Other types compare unequal, and a NullPointerException
     * or ClassCastException thrown while comparing yields false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return try {
            if (other is ArrayMap) {
                if (size != other.size) return false

                for (i in 0 until size) {
                    val key = array[i shl 1]
                    val mine = array[(i shl 1) + 1]

                    val index = if (key == null) other.indexOfNull() else other.indexOf(key.hashCode(), key)
                    val theirs = if (index >= 0) other.array[(index shl 1) + 1] else null

                    if (mine == null) {
                        if (theirs != null || (if (key == null) other.indexOfNull() else other.indexOf(key.hashCode(), key)) < 0) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }

                true
            } else if (other is Map<*, *>) {
                @Suppress("UNCHECKED_CAST")
                other as Map<Any?, Any?>

                if (size != other.size) return false

                for (i in 0 until size) {
                    val key = array[i shl 1]
                    val mine = array[(i shl 1) + 1]
                    // get returns null both for a missing key and for a null value, so the null
                    // case below also checks containsKey.
                    val theirs = other[key]

                    if (mine == null) {
                        if (theirs != null || !other.containsKey(key)) {
                            return false
                        }
                    } else if (mine != theirs) {
                        return false
                    }
                }

                true
            } else {
                false
            }
        } catch (e: NullPointerException) {
            false
        } catch (e: ClassCastException) {
            false
        }
    }

    /**
     * Sums, over all entries, the stored key hash XOR the value's hash (0 for a null value).
     * Addition ignores order, so the same entries give the same result whatever slots they sit in.
     */
    override fun hashCode(): Int {
        val hashes = hashes
        val array = array
        var result = 0

        var i = 1
        var v = 0
        val s = size

        while (v < s) {
            val value = array[i]

            result += hashes[v] xor if (value == null) 0 else value.hashCode()

            i += 2
            v++
        }

        return result
    }

    override fun toString(): String {
        if (size <= 0) {
            return "{}"
        }

        val buffer = StringBuilder(size * 28)
        buffer.append('{')

        for (i in 0 until size) {
            if (i > 0) {
                buffer.append(", ")
            }

            val key = array[i shl 1]

            // A key or value that is this map prints as a marker instead of recursing into
            // toString forever.
            if (key !== this) {
                buffer.append(key)
            } else {
                buffer.append("(this Map)")
            }

            buffer.append('=')

            val value = array[(i shl 1) + 1]

            if (value !== this) {
                buffer.append(value)
            } else {
                buffer.append("(this Map)")
            }
        }

        return buffer.append('}').toString()
    }

    // Index of the key with the given hash, or the complement of the insertion point
    fun indexOf(hash: Int, key: Any?): Int {
        // Example: with hashes [3, 5, 5, 9] and an absent key of hash 5, the search lands on 1 or
        // 2. The forward scan stops at end 3, where hash 9 starts, and the backward scan finds no
        // match. The result is 3.inv() = -4, meaning insert at 3.
        val n = size

        if (n == 0) {
            return -1
        }

        val index = ArraySearch.binarySearch(n, hash, hashes)

        if (index < 0) {
            return index
        } else if (key == array[index shl 1]) {
            return index
        }

        // Equal hashes form one contiguous run in the sorted array, so the forward and backward
        // scans together cover every colliding key; end finishes one past the run.
        var end = index + 1

        while (end < n && hashes[end] == hash) {
            if (key == array[end shl 1]) {
                return end
            }

            end++
        }

        for (i in index - 1 downTo 0) {
            if (hashes[i] != hash) {
                break
            }
            if (key == array[i shl 1]) {
                return i
            }
        }
        return end.inv()
    }

    // Index of the null key, or the complement of the insertion point
    fun indexOfNull(): Int {
        // Same search as indexOf, with 0 standing as the null key's hash.
        val n = size

        if (n == 0) {
            return -1
        }

        val index = ArraySearch.binarySearch(n, 0, hashes)

        if (index < 0) {
            return index
        } else if (null == array[index shl 1]) {
            return index
        }

        var end = index + 1

        while (end < n && hashes[end] == 0) {
            if (null == array[end shl 1]) {
                return end
            }

            end++
        }

        for (i in index - 1 downTo 0) {
            if (hashes[i] != 0) {
                break
            }
            if (null == array[i shl 1]) {
                return i
            }
        }
        return end.inv()
    }
}
