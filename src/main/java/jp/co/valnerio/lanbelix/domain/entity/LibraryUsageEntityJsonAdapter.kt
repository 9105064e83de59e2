/*
 * Reads and writes LibraryUsageEntity as a JSON object under its snake_case names, without
 * reflection. fromJson matches each name against options, parses known values with one of three
 * shared per-type adapters into nullable locals, and builds the entity only once all eight are
 * present. toJson writes the same eight names in a fixed order, so its output reads back through
 * fromJson.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LibraryUsageEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LibraryUsageEntity>() {

    /**
     * Each name's position here is the index selectName returns, and the when branches in fromJson
     * depend on that order. Reordering this list without the branches would put values into the
     * wrong properties.
     */
    private val options = JsonReader.Options.of("alcsku_id", "listen_audio_time_second",
        "listen_current_page_number", "listen_last_use", "read_audio_number",
        "read_audio_time_second", "read_current_page_number", "read_last_use")

    /**
     * This one string adapter serves all four string properties, though it is requested under the
     * alcSkuId name.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "alcSkuId")

    /**
     * Shared by both audio-time properties.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "listenAudioTimeSecond")

    /**
     * Shared by the three integer properties.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "listenCurrentPageNumber")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "LibraryUsageEntity" + ')'
    }

    override fun fromJson(reader: JsonReader): LibraryUsageEntity {
        // Each local starts null, so after the loop null means the name never appeared. An
        // explicit JSON null is rejected inside the loop instead, so the two cases raise different
        // errors.
        var alcSkuId: String? = null
        var listenAudioTimeSecond: Double? = null
        var listenCurrentPageNumber: Int? = null
        var listenLastUse: String? = null

        var readAudioNumber: Int? = null
        var readAudioTimeSecond: Double? = null
        var readCurrentPageNumber: Int? = null
        var readLastUse: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names give -1 and are ignored, and a name seen twice keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its value are skipped so the reader stays aligned
                    // on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    alcSkuId = stringAdapter.fromJson(reader)
                    if (alcSkuId == null) {
                        // Fails at once on an explicit JSON null, naming both the Kotlin property
                        // and the JSON key.
                        throw Util.unexpectedNull(
                            "alcSkuId",
                            "alcsku_id",
                            reader
                        )
                    }
                }
                1 -> {
                    listenAudioTimeSecond = doubleAdapter.fromJson(reader)
                    if (listenAudioTimeSecond == null) {
                        throw Util.unexpectedNull(
                            "listenAudioTimeSecond",
                            "listen_audio_time_second",
                            reader
                        )
                    }
                }
                2 -> {
                    // A value with a fraction, such as 3.5, is rejected by the int adapter rather
                    // than truncated.
                    listenCurrentPageNumber = intAdapter.fromJson(reader)
                    if (listenCurrentPageNumber == null) {
                        throw Util.unexpectedNull(
                            "listenCurrentPageNumber",
                            "listen_current_page_number",
                            reader
                        )
                    }
                }
                3 -> {
                    listenLastUse = stringAdapter.fromJson(reader)
                    if (listenLastUse == null) {
                        throw Util.unexpectedNull(
                            "listenLastUse",
                            "listen_last_use",
                            reader
                        )
                    }
                }
                4 -> {
                    readAudioNumber = intAdapter.fromJson(reader)
                    if (readAudioNumber == null) {
                        throw Util.unexpectedNull(
                            "readAudioNumber",
                            "read_audio_number",
                            reader
                        )
                    }
                }
                5 -> {
                    readAudioTimeSecond = doubleAdapter.fromJson(reader)
                    if (readAudioTimeSecond == null) {
                        throw Util.unexpectedNull(
                            "readAudioTimeSecond",
                            "read_audio_time_second",
                            reader
                        )
                    }
                }
                6 -> {
                    readCurrentPageNumber = intAdapter.fromJson(reader)
                    if (readCurrentPageNumber == null) {
                        throw Util.unexpectedNull(
                            "readCurrentPageNumber",
                            "read_current_page_number",
                            reader
                        )
                    }
                }
                7 -> {
                    readLastUse =   stringAdapter.fromJson(reader)
                    if (readLastUse == null) {
                        throw Util.unexpectedNull(
                            "readLastUse",
                            "read_last_use",
                            reader
                        )
                    }
                }
            }
        }
        // The object is fully consumed before the presence checks run. They go in declaration
        // order, so only the first absent field is reported. For example, {"alcsku_id":"A"} fails
        // on listenAudioTimeSecond.
        reader.endObject()
        if (alcSkuId == null) {
            throw Util.missingProperty("alcSkuId", "alcsku_id", reader)
        }
        if (listenAudioTimeSecond == null) {
            throw Util.missingProperty(
                "listenAudioTimeSecond",
                "listen_audio_time_second",
                reader
            )
        }
        if (listenCurrentPageNumber == null) {
            throw Util.missingProperty(
                "listenCurrentPageNumber",
                "listen_current_page_number",
                reader
            )
        }
        if (listenLastUse == null) {
            throw Util.missingProperty(
                "listenLastUse",
                "listen_last_use",
                reader
            )
        }
        if (readAudioNumber == null) {
            throw Util.missingProperty(
                "readAudioNumber",
                "read_audio_number",
                reader
            )
        }
        if (readAudioTimeSecond == null) {
            throw Util.missingProperty(
                "readAudioTimeSecond",
                "read_audio_time_second",
                reader
            )
        }
        if (readCurrentPageNumber == null) {
            throw Util.missingProperty(
                "readCurrentPageNumber",
                "read_current_page_number",
                reader
            )
        }
        if (readLastUse == null) {
            throw Util.missingProperty(
                "readLastUse",
                "read_last_use",
                reader
            )
        }
        // The checks above guarantee all eight locals are non-null, so smart casts pass them
        // straight to the constructor in declaration order.
        return LibraryUsageEntity(
            alcSkuId,
            listenAudioTimeSecond,
            listenCurrentPageNumber,
            listenLastUse,
            readAudioNumber,
            readAudioTimeSecond,
            readCurrentPageNumber,
            readLastUse
        )
    }

    override fun toJson(writer: JsonWriter, value_: LibraryUsageEntity?) {
        // This adapter does not write a null entity itself, and the message points to nullSafe for
        // nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both the listen and read groups are always written, under the same keys fromJson
        // expects.
        writer.beginObject()
        writer.name("alcsku_id")
        stringAdapter.toJson(writer, value_.alcSkuId)
        writer.name("listen_audio_time_second")
        doubleAdapter.toJson(writer, value_.listenAudioTimeSecond)
        writer.name("listen_current_page_number")
        intAdapter.toJson(writer, value_.listenCurrentPageNumber)
        writer.name("listen_last_use")
        stringAdapter.toJson(writer, value_.listenLastUse)
        writer.name("read_audio_number")
        intAdapter.toJson(writer, value_.readAudioNumber)
        writer.name("read_audio_time_second")
        doubleAdapter.toJson(writer, value_.readAudioTimeSecond)
        writer.name("read_current_page_number")
        intAdapter.toJson(writer, value_.readCurrentPageNumber)
        writer.name("read_last_use")
        stringAdapter.toJson(writer, value_.readLastUse)
        writer.endObject()
    }
}
