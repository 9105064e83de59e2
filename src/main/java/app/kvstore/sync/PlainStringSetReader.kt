package app.kvstore.sync

import P0.C_2
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

class PlainStringSetReader(val kvStore: RepositoryKvStore) : EvalJsonTask {
    override fun read(key: RepositoryKvStore.DataKeys, type: Class<*>, vararg args: String): Set<*> {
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
        // A missing set comes back empty, and the strings are returned unparsed.
        return kvStore.getStringSet(storeKey).orEmpty()
    }
}
