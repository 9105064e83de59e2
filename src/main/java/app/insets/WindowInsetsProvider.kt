/*
 * Gets the insets of the window that the context currently shows from WindowManager's current
 * window metrics and returns what K0_2.h makes of them.
 */
package app.insets

import K1.K0_2
import android.content.Context
import android.view.WindowManager

class WindowInsetsProvider {
    fun currentInsets(context: Context): K0_2 {
        val windowManager = context.getSystemService(WindowManager::class.java)
        val currentMetrics = windowManager.currentWindowMetrics
        return K0_2.h(null, currentMetrics.windowInsets)
    }

    companion object {
        /**
         * A shared instance, exposed as a static field to Java callers.
         */
        @JvmField
        val instance = WindowInsetsProvider()
    }
}
