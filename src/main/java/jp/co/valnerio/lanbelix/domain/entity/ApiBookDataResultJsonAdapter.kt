/*
 * Converts ApiBookDataResult to and from a JSON object through Moshi. fromJson makes one pass over
 * the object. It matches each key against a fixed options table and keeps each value in a local,
 * then builds the result only after endObject. toJson writes the same seven keys in the same fixed
 * order. Two delegate adapters taken from the Moshi instance convert the values: one for strings
 * and one for the nullable Float sale.
 */
package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApiBookDataResultJsonAdapter(moshi: Moshi) : JsonAdapter<ApiBookDataResult?>() {
    /**
     * The position of each name is what selectName returns, so this order must match the when
     * branches 0 to 6 in fromJson; it uses the JSON key publish_date, not the property name.
     */
    private val options: Options = Options.of("type", "code1", "title", "author", "publish_date", "sale", "level")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "type")
    /**
     * Float::class.javaObjectType asks for the boxed Float, so a JSON null can become a null sale
     * instead of failing.
     */
    private val nullableFloatAdapter: JsonAdapter<Float?> = moshi.adapter<Float?>(Float::class.javaObjectType, emptySet(), "sale")

    override fun fromJson(reader: JsonReader): ApiBookDataResult {
        var type: String? = null
        var code1: String? = null
        var title: String? = null
        var author: String? = null
        var publishDate: String? = null
        var sale: Float? = null
        var level: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // An explicit JSON null on any string key throws at once through unexpectedNull, while
            // a missing key is caught only after the loop.
            when (reader.selectName(options)) {
                0 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                    reader
                )
                1 -> code1 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code1", "code1",
                    reader
                )
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                    reader
                )
                3 -> author = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("author", "author",
                    reader
                )
                4 -> publishDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "publishDate",
                    "publish_date",
                    reader
                )
                // Only sale accepts null, and if its key is absent it stays null instead of
                // raising missingProperty.
                5 -> sale = nullableFloatAdapter.fromJson(reader)
                6 -> level = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key is dropped together with its value, so extra fields in the
                    // input do not stop parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A repeated key is not rejected, because the later value overwrites the local. Any
        // required key left unset throws missingProperty naming both the property and the JSON
        // key, for example publishDate and publish_date.
        return ApiBookDataResult(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            code1 = code1 ?: throw Util.missingProperty("code1", "code1", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            author = author ?: throw Util.missingProperty("author", "author", reader),
            publishDate = publishDate ?: throw Util.missingProperty("publishDate", "publish_date", reader),
            sale = sale,
            level = level ?: throw Util.missingProperty("level", "level", reader)

        )
    }

    override fun toJson(writer: JsonWriter, value_: ApiBookDataResult?) {
        if (value_ == null) {
            // The adapter is typed over the nullable class but refuses null, so callers that need
            // null output must wrap it with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        writer.name("code1")
        stringAdapter.toJson(writer, value_.code1)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("author")
        stringAdapter.toJson(writer, value_.author)
        writer.name("publish_date")
        stringAdapter.toJson(writer, value_.publishDate)
        writer.name("sale")
        nullableFloatAdapter.toJson(writer, value_.sale)
        writer.name("level")
        stringAdapter.toJson(writer, value_.level)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 39 is the exact length of the text appended: 21 + 17 + 1 characters.
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("ApiBookDataResult").append(')')
        }
    }}
