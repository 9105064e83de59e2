package util

import android.content.Context
import androidx.annotation.StringRes
import timber.log.Timber

/** The string, or an empty one (the error logged) when the id can't be resolved. */
fun getStringSafe(@StringRes id: Int, context: Context): String = try {
    context.getString(id)
} catch (e: Exception) {
    Timber.e(e)
    ""
}
