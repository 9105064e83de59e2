package extension

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Reads a "yyyy/MM/dd HH:mm:ss" date string (the form AppUtils.formatDateJapan writes for the usage records). */
fun String.date(): Date = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.JAPAN).parse(this)!!
