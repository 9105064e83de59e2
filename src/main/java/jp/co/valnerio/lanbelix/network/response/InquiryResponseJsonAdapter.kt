/*
 * Reads and writes InquiryResponse as a JSON object whose only recognised key is "upload", passing
 * that value to a nullable Upload adapter taken from the Moshi instance. If "upload" is absent,
 * the field stays null, and if the key repeats, the last value wins.
 */
package jp.co.valnerio.lanbelix.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class InquiryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<InquiryResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("upload")

    private val nullableUploadAdapter: JsonAdapter<InquiryResponse.Upload?> =
        moshi.adapter(
            InquiryResponse.Upload::class.java,
            emptySet(), "upload")

    override fun fromJson(reader: JsonReader): InquiryResponse {
        reader.beginObject()

        var upload: InquiryResponse.Upload? = null
        while (reader.hasNext()) {
            // An index of -1 means the name is not in options, so both the name and its value are
            // skipped to keep the reader on the next key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> upload = nullableUploadAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return InquiryResponse(upload)
    }

    override fun toJson(writer: JsonWriter, value: InquiryResponse?) {
        // Only non-null values can be written here; a nullable value needs a nullSafe() wrapper
        // around this adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("upload")
        nullableUploadAdapter.toJson(writer, value.upload)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(InquiryResponse)"
    }
}
