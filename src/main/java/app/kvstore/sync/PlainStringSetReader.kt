/*
 * Returns the string set stored under the derived key as it is, with no decoding, or an empty set
 * when nothing is stored.
 */
package app.kvstore.sync

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

class PlainStringSetReader(val kvStore: RepositoryKvStore) : EvalJsonTask {
    override fun <T> read(key: RepositoryKvStore.DataKeys, type: Class<T>, args: Array<out String>): Set<T> {
        val storeKey = if (args.isEmpty()) {
            key.rawValue
        } else {
            args.joinToString("-") + "-" + key.rawValue
        }
        // The cast is unchecked, so T only makes sense as String, and any other T fails later,
        // where the elements are used.
        @Suppress("UNCHECKED_CAST")
        return kvStore.getStringSet(storeKey).orEmpty() as Set<T>
    }
}
