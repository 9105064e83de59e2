package platform

import android.content.Context

/** The application context behind any context, for work that outlives the screen. */
object ContextResolver {
    fun resolve(context: Context): Context = context.applicationContext
}
