/*
 * Parses JSON date strings in the same slash pattern as CustomDateAdapter, but reads them as
 * Asia/Tokyo time whatever the device zone is. Unlike that adapter, a string that cannot be parsed
 * raises JsonDataException, which names the reader path. Writing does not use this formatter at
 * all; it delegates to DateUtil.format. The formatter is shared, so it is locked for the whole
 * time-zone-and-parse sequence.
 */
package jp.co.valnerio.lanbelix.domain.repository

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import util.DateUtil

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 日付を日本時間(Asia/Tokyo)でパースする独自のJSONパース用Adapter
 *
 */
class CustomJSTDateAdapter : JsonAdapter<Date>() {

    private val dateFormat = SimpleDateFormat(CustomDateAdapter.SERVER_FORMAT, Locale.getDefault())

    @ToJson
    override fun toJson(writer: JsonWriter, value: Date?) {
        if (value == null) {
            writer.nullValue()
        } else {
            writer.value(DateUtil.format(value))
        }
    }

    @FromJson
    override fun fromJson(reader: JsonReader): Date? {
        var date: Date? = null

        if (reader.peek() == JsonReader.Token.NULL) {
            return reader.nextNull<Date>()
        }

        try {
            val jsonStr = reader.nextString()
            synchronized(dateFormat) {
                // The zone is set inside the lock on every parse, so a concurrent caller cannot
                // see a different zone. With this zone, "yyyy/MM/dd 09:00:00" parses to 00:00 UTC
                // of that same day.
                dateFormat.timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                date = dateFormat.parse(jsonStr)
                return date
            }
        } catch (e: ParseException) {
            // The cause is kept, and the path points at the offending value, for example
            // $.someField.
            throw JsonDataException("Invalid date at ${reader.path}", e)
        }

        return date
    }

}
