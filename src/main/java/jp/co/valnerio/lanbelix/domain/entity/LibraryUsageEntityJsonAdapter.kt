package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Every property is required: a missing key or a JSON null throws instead of producing a default.
 */
class LibraryUsageEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LibraryUsageEntity>() {

    /**
     * selectName returns a name's index in this list, so reordering it means renumbering the when
     * branches.
     */
    private val options = JsonReader.Options.of("alcsku_id", "listen_audio_time_second",
        "listen_current_page_number", "listen_last_use", "read_audio_number",
        "read_audio_time_second", "read_current_page_number", "read_last_use")

    /**
     * One adapter serves all four String properties. The name passed here only labels errors, not
     * the JSON key.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "alcSkuId")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.java, emptySet(), "listenAudioTimeSecond")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "listenCurrentPageNumber")

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "LibraryUsageEntity" + ')'
    }

    /**
     * Locals start as null so that after the loop null means the key never appeared.
     */
    override fun fromJson(reader: JsonReader): LibraryUsageEntity {
        var alcSkuId1: String? = null
        var listenAudioTimeSecond1: Double? = null
        var listenCurrentPageNumber1: Int? = null
        var listenLastUse1: String? = null

        var readAudioNumber1: Int? = null
        var readAudioTimeSecond1: Double? = null
        var readCurrentPageNumber1: Int? = null
        var readLastUse1: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A later duplicate key overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped, name and value both, so extra fields do not fail
                    // the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    alcSkuId1 = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails at once with unexpectedNull, unlike an absent
                    // key, which is caught after endObject.
                    if (alcSkuId1 == null) {
                        throw Util.unexpectedNull(
                            "alcSkuId",
                            "alcsku_id",
                            reader
                        )
                    }
                }
                1 -> {
                    listenAudioTimeSecond1 = doubleAdapter.fromJson(reader)
                    if (listenAudioTimeSecond1 == null) {
                        throw Util.unexpectedNull(
                            "listenAudioTimeSecond",
                            "listen_audio_time_second",
                            reader
                        )
                    }
                }
                2 -> {
                    listenCurrentPageNumber1 = intAdapter.fromJson(reader)
                    if (listenCurrentPageNumber1 == null) {
                        throw Util.unexpectedNull(
                            "listenCurrentPageNumber",
                            "listen_current_page_number",
                            reader
                        )
                    }
                }
                3 -> {
                    listenLastUse1 = stringAdapter.fromJson(reader)
                    if (listenLastUse1 == null) {
                        throw Util.unexpectedNull(
                            "listenLastUse",
                            "listen_last_use",
                            reader
                        )
                    }
                }
                4 -> {
                    readAudioNumber1 = intAdapter.fromJson(reader)
                    if (readAudioNumber1 == null) {
                        throw Util.unexpectedNull(
                            "readAudioNumber",
                            "read_audio_number",
                            reader
                        )
                    }
                }
                5 -> {
                    readAudioTimeSecond1 = doubleAdapter.fromJson(reader)
                    if (readAudioTimeSecond1 == null) {
                        throw Util.unexpectedNull(
                            "readAudioTimeSecond",
                            "read_audio_time_second",
                            reader
                        )
                    }
                }
                6 -> {
                    readCurrentPageNumber1 = intAdapter.fromJson(reader)
                    if (readCurrentPageNumber1 == null) {
                        throw Util.unexpectedNull(
                            "readCurrentPageNumber",
                            "read_current_page_number",
                            reader
                        )
                    }
                }
                7 -> {
                    readLastUse1 =   stringAdapter.fromJson(reader)
                    if (readLastUse1 == null) {
                        throw Util.unexpectedNull(
                            "readLastUse",
                            "read_last_use",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // Checked in declaration order, so {"alcsku_id":"x"} fails on listen_audio_time_second
        // first.
        if (alcSkuId1 == null) {
            throw Util.missingProperty("alcSkuId", "alcsku_id", reader)
        }
        if (listenAudioTimeSecond1 == null) {
            throw Util.missingProperty(
                "listenAudioTimeSecond",
                "listen_audio_time_second",
                reader
            )
        }
        if (listenCurrentPageNumber1 == null) {
            throw Util.missingProperty(
                "listenCurrentPageNumber",
                "listen_current_page_number",
                reader
            )
        }
        if (listenLastUse1 == null) {
            throw Util.missingProperty(
                "listenLastUse",
                "listen_last_use",
                reader
            )
        }
        if (readAudioNumber1 == null) {
            throw Util.missingProperty(
                "readAudioNumber",
                "read_audio_number",
                reader
            )
        }
        if (readAudioTimeSecond1 == null) {
            throw Util.missingProperty(
                "readAudioTimeSecond",
                "read_audio_time_second",
                reader
            )
        }
        if (readCurrentPageNumber1 == null) {
            throw Util.missingProperty(
                "readCurrentPageNumber",
                "read_current_page_number",
                reader
            )
        }
        if (readLastUse1 == null) {
            throw Util.missingProperty(
                "readLastUse",
                "read_last_use",
                reader
            )
        }
        // Positional arguments follow the primary constructor's parameter order.
        return LibraryUsageEntity(
            alcSkuId1,
            listenAudioTimeSecond1,
            listenCurrentPageNumber1,
            listenLastUse1,
            readAudioNumber1,
            readAudioTimeSecond1,
            readCurrentPageNumber1,
            readLastUse1
        )
    }

    override fun toJson(writer: JsonWriter, value_: LibraryUsageEntity?) {
        // A null entity is rejected. Nullable values need this adapter wrapped with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight fields are written every time, under the same names the options list reads.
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
