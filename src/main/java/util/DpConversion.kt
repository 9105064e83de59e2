package util

import android.content.Context

/** This many dp in pixels on the context's display, truncated: 46 at density 2.0 is 92. */
fun Int.dpToPx(context: Context): Int = (this * context.resources.displayMetrics.density).toInt()
