package app.kvstore.sync

import P0.C_2
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

class PlainStringSetWriter(val kvStore: RepositoryKvStore) {
    fun putPlainStringSet(key: RepositoryKvStore.DataKeys, value: Set<*>, type: Class<*>, vararg args: String) {
        // With no args, the key's rawValue is used unchanged.
        val storeKey = if (args.isEmpty()) {
            key.rawValue
        } else {
            C_2.n(
                args.joinToString("-"),
                "-",
                key.rawValue
            )
        }
        // Elements must be Strings, and the unchecked cast does not verify them here.
        kvStore.setStringSet(value as Set<String>, storeKey)
    }
}
