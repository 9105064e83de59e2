/*
 * Reads and writes LibraryQuizUsageEntity as a JSON object with keys alcsku_id, quiz_id, score and
 * last_use. fromJson gathers each key into a nullable local and builds the entity only after the
 * object ends. toJson always writes all four keys in a fixed order. One String adapter serves both
 * text fields.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ref: [com.squareup.moshi.Moshi]
 */
class LibraryQuizUsageEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LibraryQuizUsageEntity>() {

    /**
     * selectName returns an index into this list, 0 to 3, and fromJson branches on it, so
     * reordering these names sends values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("alcsku_id", "quiz_id", "score", "last_use")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "alcSkuId")
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "quizId")
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "score")


    override fun fromJson(reader: JsonReader): LibraryQuizUsageEntity {
        var alcSkuIdVar: String? = null
        var quizIdVar: Int? = null
        var scoreVar: Double? = null
        var lastUseVar: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key gives -1. Its name and value are both skipped, so extra keys
                    // are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null throws here at once. If a key repeats, the later value
                // overwrites the earlier one.
                0 -> alcSkuIdVar = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("alcSkuId", "alcsku_id", reader)

                1 -> quizIdVar = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("quizId", "quiz_id", reader)

                2 -> scoreVar = doubleAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("score", "score", reader)

                3 -> lastUseVar = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lastUse", "last_use", reader)
            }
        }
        reader.endObject()

        // Any of the four keys absent from the object throws missingProperty, naming both the
        // Kotlin property and the JSON key.
        return LibraryQuizUsageEntity(
            alcSkuId = alcSkuIdVar ?: throw Util.missingProperty(
                "alcSkuId", "alcsku_id", reader
            ),
            quizId = quizIdVar ?: throw Util.missingProperty("quizId", "quiz_id", reader),
            score = scoreVar ?: throw Util.missingProperty("score", "score", reader),
            lastUse = lastUseVar ?: throw Util.missingProperty("lastUse", "last_use", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: LibraryQuizUsageEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("alcsku_id")
        stringAdapter.toJson(writer, value_.alcSkuId)
        writer.name("quiz_id")
        intAdapter.toJson(writer, value_.quizId)
        writer.name("score")
        doubleAdapter.toJson(writer, value_.score)
        writer.name("last_use")
        stringAdapter.toJson(writer, value_.lastUse)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(LibraryQuizUsageEntity)"
    }

}
