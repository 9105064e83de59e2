package converter

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Reads back the date text that AppUtils.formatDateJapan("yyyy/MM/dd HH:mm:ss", ...) writes. */
object DateConverter {
    @JvmStatic
    fun toDate(text: String): Date = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).parse(text)!!
}
