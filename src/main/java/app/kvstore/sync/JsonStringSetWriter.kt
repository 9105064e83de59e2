/*
 * Encodes each element of a set as JSON with a Moshi adapter for the given class and stores the
 * strings as one set, the counterpart of JsonStringSetReader.
 */
package app.kvstore.sync

import com.squareup.moshi.Moshi.Builder
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

class JsonStringSetWriter(val kvStore: RepositoryKvStore) {
    val moshi: Moshi = Builder().run {
        add(KotlinJsonAdapterFactory()).build()
    }

    fun write(key: RepositoryKvStore.DataKeys, value: Set<*>, type: Class<*>, args: Array<out String>) {
        // The adapter is typed as Any so it accepts the set's unchecked elements, and each element
        // must be an instance of type.
        val adapter = moshi.adapter<Any>(type)
        val string = value.map { adapter.toJson(it) }.toSet()
        // The key is built the same way as in the readers, so a write and a read with the same
        // args reach the same entry.
        val storeKey = if (args.isEmpty()) {
            key.rawValue
        } else {
            args.joinToString("-") + "-" + key.rawValue
        }
        kvStore.setStringSet(string, storeKey)
    }
}
