/*
 * Stores a set of strings as it is, under the raw key value prefixed by the dash-joined args when
 * there are any.
 */
package app.kvstore.sync

import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

class PlainStringSetWriter(val kvStore: RepositoryKvStore) {
    fun write(key: RepositoryKvStore.DataKeys, value: Set<*>, type: Class<*>, args: Array<out String>) {
        val storeKey = if (args.isEmpty()) {
            key.rawValue
        } else {
            args.joinToString("-") + "-" + key.rawValue
        }
        // The type argument is ignored here, and value must hold only strings.
        kvStore.setStringSet(value as Set<String>, storeKey)
    }
}
