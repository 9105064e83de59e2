/*
 * Resolves any request to a square pixel size taken from the display, and compares resolvers by
 * their context alone.
 */
package app.size

import android.content.Context
import android.util.DisplayMetrics
import request.SizeRequest
import kotlin.math.max

class DisplaySizeResolver(@JvmField val context: Context) : SizeResolver {

    override fun hashCode(): Int = context.hashCode()

    override fun equals(other: Any?) = this === other || other is DisplaySizeResolver && context == other.context

    override fun resolveSize(request: SizeRequest): Any {
        val dm: DisplayMetrics = context.resources.displayMetrics
        // A 1080 by 2400 display gives 2400 by 2400.
        val size = max(dm.widthPixels, dm.heightPixels)
        val px = PixelDimension(size)
        return Size(px, px)
    }
}
