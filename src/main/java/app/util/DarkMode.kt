package app.util

import android.content.Context
import android.content.res.Configuration

/** Hands [callback] whether the app shows in the night (dark) theme now. */
fun Context.checkDarkMode(callback: (Boolean) -> Unit) {
    callback((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
}
