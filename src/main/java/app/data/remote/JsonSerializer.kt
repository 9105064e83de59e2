/*
 * Converts between JSON text and objects through one shared Moshi, asking it for an adapter on
 * every call: by the value's runtime class, by raw List, or by List of String for decoding.
 */
package app.data.remote

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity

/**
 * JSON text to and from the app's objects, through the Moshi it is given.
 */
class JsonSerializer(private val moshi: Moshi) {
    fun objectToJson(value: Any): String = moshi.adapter<Any>(value.javaClass).toJson(value)

    fun listToJson(list: List<*>): String = moshi.adapter<List<*>>(List::class.java).toJson(list)

    fun jsonToList(json: String): List<String> =
        moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java)).fromJson(json)
            ?: emptyList()

    /**
     * checkNotNull turns a JSON null literal, which Moshi decodes to null, into an
     * IllegalStateException instead of a null entity.
     */
    fun jsonToBookUsage(json: String): BookUsageEntity =
        checkNotNull(moshi.adapter(BookUsageEntity::class.java).fromJson(json))
}
