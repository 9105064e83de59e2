/*
 * Moshi adapter that reads and writes Date as a JSON string through DateUtil.parse and
 * DateUtil.format, and maps JSON null to a null Date in both directions.
 */
package jp.co.valnerio.lanbelix.repository

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader.Token
import com.squareup.moshi.JsonReader
import util.DateUtil
import java.util.Date

class ISO8601DateTimeAdapter : JsonAdapter<Date>() {

    @FromJson
    override fun fromJson(reader: JsonReader): Date? {
        if (reader.peek() === Token.NULL) {
            // The null token has to be consumed so the reader moves past it before returning.
            reader.nextNull<Unit>()
            return null
        }
        val date = reader.nextString()
        return DateUtil.parse(date!!)
    }
    @ToJson
    override fun toJson(writer: JsonWriter, value: Date?) {
        if (value == null) {
            writer.nullValue()
        } else {
            val date = DateUtil.format(value)
            writer.value(date)
        }
    }
}
