package extension

import converter.DateConverter
import java.util.Date

/** Reads a usage record's date text (the form AppUtils.formatDateJapan writes), as DateConverter does. */
fun String.date(): Date = DateConverter.toDate(this)
