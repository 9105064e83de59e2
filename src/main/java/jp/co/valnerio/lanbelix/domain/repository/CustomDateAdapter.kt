/*
 * Converts Date values to and from JSON strings in the "yyyy/MM/dd HH:mm:ss" pattern, using one
 * SimpleDateFormat in the device's default locale and time zone. Reading returns null for a JSON
 * null and also for any string that fails to parse, so a bad date empties that field rather than
 * failing the whole document. Both directions lock on the shared formatter, because
 * SimpleDateFormat keeps mutable state while it parses and formats.
 */
package jp.co.valnerio.lanbelix.domain.repository

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日付の独自のJSONパース用Adapter
 *
 */
class CustomDateAdapter : JsonAdapter<Date>() {

    /**
     * One formatter is shared by both directions, so every use of it is wrapped in synchronized.
     */
    private val dateFormat = SimpleDateFormat(SERVER_FORMAT, Locale.getDefault())

    companion object {
        const val SERVER_FORMAT = "yyyy/MM/dd HH:mm:ss"
    }

    @FromJson
    override fun fromJson(reader: JsonReader): Date? {
        var date: Date?

        if (reader.peek() == JsonReader.Token.NULL) {
            // The null token is consumed here so that the reader moves on to the next value.
            return reader.nextNull<Date>()
        }

        try {
            val jsonStr = reader.nextString()
            synchronized(dateFormat) {
                date = dateFormat.parse(jsonStr)
                return date
            }
        } catch (e: Exception) {
            // Any exception, including a ParseException from a string that does not match the
            // pattern, is swallowed and yields null instead of an error.
            date = null
        }

        return date
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: Date?) {
        // A null value writes JSON null.
        if (value == null) {
            writer.nullValue()
            return
        }
        value.let {
            synchronized(dateFormat) {
                writer.value(dateFormat.format(it))
            }
        }
    }

}
