/*
 * Converts SpecialOfferEntity to and from a JSON object with "start" and "end" string keys.
 * fromJson reads keys in any order, rejects an explicit null for either key, skips unknown keys
 * and fills a missing key with an empty string. toJson writes both keys in a fixed order and
 * throws on a null entity.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SpecialOfferEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SpecialOfferEntity>() {

    /**
     * In fromJson, index 0 maps to start and index 1 maps to end.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("start", "end")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "start"
    )
    override fun toJson(jsonWriter: JsonWriter, value: SpecialOfferEntity?) {
        if (value == null) {
            throw (NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            ))
        }

        jsonWriter.beginObject()
        jsonWriter.name("start")
        stringAdapter.toJson(jsonWriter, value.start)
        jsonWriter.name("end")
        stringAdapter.toJson(jsonWriter, value.end)
        jsonWriter.endObject()
    }

    override fun fromJson(jsonReader: JsonReader): SpecialOfferEntity {
        jsonReader.beginObject()

        var start: String? = null
        var end: String? = null

        while (jsonReader.hasNext()) {
            when (jsonReader.selectName(options)) {
                // A key that is present with a JSON null fails here through Util.unexpectedNull,
                // unlike a key that is absent.
                0 -> start = stringAdapter.fromJson(jsonReader)
                    ?: throw (Util.unexpectedNull(
                        "start",
                        "start", jsonReader
                    ))
                1 -> end = stringAdapter.fromJson(jsonReader)
                    ?: throw (Util.unexpectedNull(
                        "end",
                        "end", jsonReader
                    ))
                -1 -> {
                    jsonReader.skipName()
                    jsonReader.skipValue()
                }
            }
        }

        jsonReader.endObject()
        // Example: {"end":"x"} leaves start null, which becomes "", giving SpecialOfferEntity("",
        // "x").
        return SpecialOfferEntity(
            start ?: "",
            end ?: ""
        )
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(SpecialOfferEntity)"
    }
}
