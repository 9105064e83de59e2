package jp.co.valnerio.lanbelix.repository

import com.squareup.moshi.JsonWriter as C_2
import com.squareup.moshi.ToJson as S_2
import com.squareup.moshi.FromJson as n_2
import com.squareup.moshi.JsonAdapter as r_2
import com.squareup.moshi.JsonReader.Token as v_2
import com.squareup.moshi.JsonReader as w_2
import io.sentry.config.a_2
import java.util.Date

class ISO8601DateTimeAdapter : r_2<Date>() {

    @n_2
    override fun fromJson(reader: w_2): Date? {
        // A JSON null is consumed so the reader moves past it, and it maps to a null Date.
        if (reader.peek() === v_2.NULL) {
            reader.nextNull<Unit>()
            return null
        }
        val date = reader.nextString()
        return a_2.K(date!!)
    }
    @S_2
    override fun toJson(writer: C_2, value: Date?) {
        if (value == null) {
            writer.nullValue()
        } else {
            val date = a_2.z(value)
            writer.value(date)
        }
    }
}
