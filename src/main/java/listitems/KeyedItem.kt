package listitems

/** A list row compared by its key and value (ItemDiffCallback kind 7); rows under [ItemKeys.UNMATCHED_KEY] never count as the same row. */
class KeyedItem(val key: String, val value: Any?)

object ItemKeys {
    const val UNMATCHED_KEY = "unmatched"
}
