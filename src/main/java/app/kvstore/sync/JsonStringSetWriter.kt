package app.kvstore.sync

import P0.C_2
import com.squareup.moshi.Moshi.Builder as I_2
import com.squareup.moshi.Moshi as L_2
import io.realm.internal.s
import com.squareup.moshi.internal.Util as f_2
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

class JsonStringSetWriter(val kvStore: RepositoryKvStore) {
    val moshi: L_2 = I_2().run {
        s.a(this, this)
    }

    fun putStringSet(key: RepositoryKvStore.DataKeys, value: Set<*>, type: Class<*>, vararg args: String) {
        val adapter = moshi.c<Any>(type, f_2.a, null)
        // Each element becomes a JSON string; elements with identical JSON collapse into one
        // entry.
        val string = value.map { adapter.toJson(it) }.toSet()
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
        kvStore.setStringSet(string, storeKey)
    }
}
