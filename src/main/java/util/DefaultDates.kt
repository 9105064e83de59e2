@file:JvmName("DefaultDates")

package util

import app.common.AppHelpers
import java.util.Date

/** The date a usage record holds before its first use: the app's cutoff date. */
fun createDefaultDate(): Date = AppHelpers.getCutoffDate()

fun getCutoffDate(): Date = AppHelpers.getCutoffDate()
