/*
 * Holds a maintenance notice read from JSON, with Japanese and English texts and start and end
 * strings. It picks the text that matches the device language and reformats the end string for
 * display.
 */
package jp.co.valnerio.lanbelix.model.maintenance

import app.permission3.DateTimeParser
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.util.Date
import java.util.Locale

@JsonClass(generateAdapter = true)
data class MaintenanceMessageEntity(
    @Json(name = "message_ja") val messageJA: String,
    @Json(name = "message_en") val messageEN: String,
    @Json(name = "start") val startDate: String,
    @Json(name = "end") val endDate: String
) : Serializable {
    val localizedMessage: String
        get() {
            // Any default locale whose language is Japanese gets messageJA, and every other
            // language gets messageEN.
            return if (Locale.getDefault().language == Locale.JAPAN.language ||
                Locale.getDefault().language == Locale.JAPANESE.language
            ) {
                this.messageJA
            } else {
                this.messageEN
            }
        }

    // The end date is interpreted as Japan time
    fun getFormattedEndDate(format: String = "yyyy/MM/dd HH:mm"): String {
        // SimpleDateFormat uses the default time zone, so the Tokyo-based instant is shown in the
        // device's local time.
        return SimpleDateFormat(format).format(
            Date.from(
                DateTimeParser.parse(endDate)
                    .atZone(ZoneId.of("Asia/Tokyo"))
                    .toInstant()
            )
        )
    }
}
