package app.kvstore.sync

import P0.C_2
import com.squareup.moshi.Moshi.Builder as I_2
import com.squareup.moshi.Moshi as L_2
import io.realm.internal.s
import com.squareup.moshi.internal.Util as f_2
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

class JsonStringSetReader(val kvStore: RepositoryKvStore) : EvalJsonTask {
    val moshi: L_2 = I_2().run {
        s.a(this, this)
    }

    override fun read(key: RepositoryKvStore.DataKeys, type: Class<*>, vararg args: String): Set<*> {
        val adapter = moshi.c<Any>(type, f_2.a, null)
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
        return kvStore.getStringSet(storeKey)?.map {
            // A stored string that parses to null throws NullPointerException. A missing set
            // yields an empty set.
            adapter.fromJson(it)!!
        }.orEmpty().toSet()
    }
}
