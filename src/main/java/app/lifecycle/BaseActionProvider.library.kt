// Library internals (AppCompat, Glide, text layout) that R8 merged into BaseActionProvider; out of the build.
package app.lifecycle

import E1.a_2
import P6.D1_2
import android.content.Context
import android.content.IntentFilter
import android.net.Uri
import android.view.MenuItem
import java.io.File
import java.io.Serializable
import k.w_2
import r7.c_2
import r7.n_2
import s5.s
import s5.y_2
import t5.d_2
import x.G_2

/**
 * Each method casts host and payload to the type it expects, so it only works on an instance whose
 * constructor stored that type.
 */
abstract class BaseActionProvider : s {
    @JvmField
    var host: Any? = null

    @JvmField
    var payload: Any? = null

    constructor(context: Context?) {
        payload = context
    }

    constructor(count: Int) {
        val items = ArrayList<n_2>()
        host = items
        for (index in 0 until count) {
            items.add(n_2())
        }
    }

    constructor() {
        // These two slots hold the start and end that updateRange writes.
        host = IntArray(2)
    }

    constructor(host: w_2?) {
        this.host = host
    }

    constructor(first: Int, second: Int)

    abstract fun pause()

    open fun unregisterReceiver() {
        val receiver: D1_2? = payload as D1_2?
        if (receiver == null) {
            return
        }
        try {
            (host as w_2).k_3.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            // The receiver was not registered
        }
        // This is cleared even when the receiver was not registered, so the next registerReceiver
        // builds a new one.
        payload = null
    }

    abstract fun createIntentFilter(): IntentFilter?

    abstract fun rangeAfter(offset: Int): IntArray?

    abstract val itemCount: Int

    // Helper to simplify wrapping of support Menu objects
    open fun wrapMenuItem(item: MenuItem): MenuItem {
        if (item is a_2) {
            if (host as G_2<*, *>? == null) {
                host = G_2<a_2, MenuItem>(0)
            }
            @Suppress("UNCHECKED_CAST") val mItemWrappers = host as G_2<a_2, MenuItem>

            // The cache keeps one wrapper per item, so wrapping the same item again returns the
            // same object.
            val existingItem: MenuItem? = mItemWrappers.get(item)
            if (existingItem != null) {
                return existingItem
            }
            val wrapper: MenuItem = p.r_2(payload as Context?, item)
            mItemWrappers.put(item, wrapper)
            return wrapper
        }
        return item
    }

    override fun i0(factory: y_2): s5.r_2 {
        val dataClass = host as Class<*>
        val loadFactory: s5.r_2 = factory.b(File::class.java, dataClass)
        val fsLoadFactory: s5.r_2 = factory.b(Uri::class.java, dataClass)
        return d_2(payload as Context?, loadFactory, fsLoadFactory, dataClass)
    }

    open fun updateRange(
        startLine: Int,
        endLine: Int,
    ): IntArray? {
        if (startLine < 0 || endLine < 0) {
            return null
        }
        // An empty range gives null, the same as a negative bound.
        if (startLine == endLine) {
            return null
        }

        // The same array is returned on every call, so an earlier result changes when the range is
        // updated again.
        val range = host as IntArray
        range[0] = startLine
        range[1] = endLine
        return range
    }

    open fun getText(): String {
        return payload as String? ?: throw UninitializedPropertyAccessException("text")
    }

    abstract fun setup()

    abstract fun initialize()

    abstract fun rangeBefore(offset: Int): IntArray?

    abstract fun setListener(listener: c_2?)

    abstract fun dispose()

    open fun registerReceiver() {
        // Unregistering first keeps repeated calls from registering a second receiver.
        unregisterReceiver()
        val intentFilter = createIntentFilter()
        if (intentFilter!!.countActions() == 0) {
            return
        }
        if (payload as D1_2? == null) {
            payload = D1_2(this, false, 2)
        }
        (host as w_2).k_3.registerReceiver(payload as D1_2?, intentFilter)
    }

    abstract fun onStop()

    abstract fun teardown()

    companion object {
        /**
         * Calculates the progress fraction based on the current progress and a specified range.
         *
         * @param progress The current progress value.
         * @param start The starting value of the range.
         * @param range The total range size.
         * @return The progress as a fraction of the range.
         */
        @JvmStatic
        fun progressFraction(progress: Int, start: Int, range: Int): Float {
            // Example: progress 30, start 10 and range 40 give 0.5; a range of 0 gives infinity or
            // NaN instead of throwing.
            return (progress - start).toFloat() / range // Calculate and return the progress fraction
        }
    }
}
