/*
 * Converts GetLibraryQuizCategoryUsedDateResponse to and from a JSON object with four string
 * fields. fromJson matches each key by index against a fixed options table and collects the values
 * into nullable locals. It skips unknown keys and builds the object only after the JSON object
 * closes. toJson writes the same four keys in a fixed order. Both directions share one String
 * adapter obtained from Moshi at construction.
 */
package jp.co.valnerio.lanbelix.network.response.library

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class GetLibraryQuizCategoryUsedDateResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetLibraryQuizCategoryUsedDateResponse>() {
    /**
     * Order matters here: selectName returns the position of the matched name, so alcsku_id is 0
     * and category_sub is 3 in the when branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("alcsku_id", "date", "category_main", "category_sub")

    /**
     * All four fields share this one adapter.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "alcSkuId")

    override fun fromJson(reader: JsonReader): GetLibraryQuizCategoryUsedDateResponse {
        reader.beginObject()
        var alcSkuId: String? = null
        var date: String? = null
        var categoryMain: String? = null
        var categorySub: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key that is present but holds JSON null throws at once instead of leaving the
                // field unset.
                0 -> alcSkuId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "alcSkuId",
                    "alcsku_id",
                    reader
                )
                1 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "date",
                    "date",
                    reader
                )
                2 -> categoryMain = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "categoryMain",
                    "category_main",
                    reader
                )
                3 -> categorySub = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "categorySub",
                    "category_sub",
                    reader
                )
                -1 -> {
                    // An unrecognised key, such as an extra "id", is consumed along with its value
                    // and ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object throws missingProperty here, and a repeated key keeps the
        // last value read.
        return GetLibraryQuizCategoryUsedDateResponse(
            alcSkuId = alcSkuId ?: throw Util.missingProperty("alcSkuId", "alcsku_id", reader),
            date = date ?: throw Util.missingProperty("date", "date", reader),
            categoryMain = categoryMain ?: throw Util.missingProperty(
                "categoryMain",
                "category_main",
                reader
            ),
            categorySub = categorySub ?: throw Util.missingProperty(
                "categorySub",
                "category_sub",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: GetLibraryQuizCategoryUsedDateResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Keys are written under their JSON names, not the Kotlin property names, in the same
        // order as options.
        writer.name("alcsku_id")
        stringAdapter.toJson(writer, value_.alcSkuId)
        writer.name("date")
        stringAdapter.toJson(writer, value_.date)
        writer.name("category_main")
        stringAdapter.toJson(writer, value_.categoryMain)
        writer.name("category_sub")
        stringAdapter.toJson(writer, value_.categorySub)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(60) {
            append("GeneratedJsonAdapter(").append("GetLibraryQuizCategoryUsedDateResponse").append(')')
        }
    }
}
