/*
 * Passes Drawable.Callback events from a drawable on to one of two targets, chosen by kind. One
 * target is a ContainerDrawable, which raises invalidation and scheduling again as its own. The
 * other is a DrawablePainter, whose state is updated on invalidation while scheduling goes through
 * mainHandler. Each callback checks kind and casts target to match, so the two must agree or the
 * cast throws.
 */
package app.drawable

import android.graphics.drawable.Drawable
import androidx.compose.ui.geometry.Size
import app.ui.painter.DrawablePainter
import app.ui.painter.mainHandler

// kind 0 forwards callbacks to the owning ContainerDrawable; any other kind drives a DrawablePainter.
class DrawableCallbackAdapter(val target: Any, val kind: Int) : Drawable.Callback {
    override fun invalidateDrawable(drawable: Drawable) {
        if (kind == 0) {
            (target as ContainerDrawable).invalidateSelf()
        } else {
            val painter = target as DrawablePainter
            painter.alpha.value = painter.alpha.value + 1
            val painterDrawable = painter.drawable
            // Android reports -1 for a missing intrinsic dimension, so a 24x16 drawable gives
            // Size(24f, 16f) while a width of -1 gives Size.Unspecified.
            painter.intrinsicSize.value =
                if (painterDrawable.intrinsicWidth >= 0 && painterDrawable.intrinsicHeight >= 0) {
                    Size(
                        painterDrawable.intrinsicWidth.toFloat(),
                        painterDrawable.intrinsicHeight.toFloat()
                    )
                } else {
                    Size.Unspecified
                }
        }
    }

    override fun scheduleDrawable(drawable: Drawable, what: Runnable, time: Long) {
        if (kind == 0) {
            (target as ContainerDrawable).scheduleSelf(what, time)
        } else {
            // Drawable scheduling times are on the uptimeMillis clock, the same clock postAtTime
            // expects.
            mainHandler.postAtTime(what, time)
        }
    }

    override fun unscheduleDrawable(drawable: Drawable, what: Runnable) {
        if (kind == 0) {
            (target as ContainerDrawable).unscheduleSelf(what)
        } else {
            mainHandler.removeCallbacks(what)
        }
    }
}
