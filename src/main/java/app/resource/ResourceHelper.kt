package app.resource

import android.content.Context

/** A string resource, or "" when the id is not found. */
object ResourceHelper {
    @JvmStatic
    fun getStringSafe(resId: Int, context: Context): String =
        try {
            context.getString(resId)
        } catch (e: Exception) {
            ""
        }
}
