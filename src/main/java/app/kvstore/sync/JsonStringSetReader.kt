/*
 * Reads a stored string set and decodes each string as JSON with a Moshi adapter for the requested
 * class, using the same key scheme as the other set readers and writers.
 */
package app.kvstore.sync

import com.squareup.moshi.Moshi.Builder
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

class JsonStringSetReader(val kvStore: RepositoryKvStore) : EvalJsonTask {
    val moshi: Moshi = Builder().run {
        add(KotlinJsonAdapterFactory()).build()
    }

    override fun <T> read(key: RepositoryKvStore.DataKeys, type: Class<T>, args: Array<out String>): Set<T> {
        val adapter = moshi.adapter<T>(type)
        // Any args go in front of the key, joined by dashes: args "a","b" with rawValue "k" give
        // "a-b-k".
        val storeKey = if (args.isEmpty()) {
            key.rawValue
        } else {
            args.joinToString("-") + "-" + key.rawValue
        }
        // A missing set gives an empty set. A string that decodes to null throws, and decoded
        // values that are equal collapse into one.
        return kvStore.getStringSet(storeKey)?.map {
            adapter.fromJson(it)!!
        }.orEmpty().toSet()
    }
}
