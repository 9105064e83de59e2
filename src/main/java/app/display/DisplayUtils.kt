package app.display

import android.content.Context

/** Pixels for [dpValue] on this screen, truncated toward zero. */
fun dpToPx(dpValue: Int, context: Context): Int = (dpValue * context.resources.displayMetrics.density).toInt()
