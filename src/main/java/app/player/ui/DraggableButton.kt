/*
 * A non-capitalized button that carries its own drag state: origin, finger offset, a
 * HOME/DROP/SHADOW status and an orderNumber. compareTo sorts buttons by that number, and adding
 * 1000 to it flags an outside drag.
 */
package app.player.ui

import android.content.Context
import android.graphics.PointF
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import app.player.ui.ButtonStatus.HOME
import app.player.ui.ButtonStatus.SHADOW
import util.dpToPx

@Suppress("LeakingThis")
class DraggableButton(context: Context) : AppCompatButton(context, null), Comparable<DraggableButton> {
    private val buttonSize = 10.dpToPx(this.context)
    var pointOrigin = PointF()
    var pointOffset = PointF()
    var index = 0
    var orderNumber = 0
    /**
     * Setting SHADOW disables the button, and no other status enables it again.
     */
    var status = HOME
        set(newValue) {
            if (field != newValue) {
                field = newValue
                if (newValue == SHADOW) {
                    isEnabled = false
                }
            }
        }

    val cTestWordButtonBigSize: Int
        get() = buttonSize
    /**
     * For example, orderNumber 3 set to true becomes 1003 and reads true; set back to false, it is
     * 3 again.
     */
    var outDragging: Boolean
        get() = orderNumber > 999
        set(outDragging) {
            if (outDragging && orderNumber < 999) {
                orderNumber += 1000
            }

            if (!outDragging && orderNumber > 999) {
                orderNumber -= 1000
            }
        }

    init {
        isAllCaps = false
    }

    /**
     * Places the button at the screen coordinates minus the grab offset.
     */
    fun followTouch(ev: MotionEvent) {
        x = ev.rawX - pointOffset.x
        y = ev.rawY - pointOffset.y
    }

    /**
     * This is true only when none of the four corners lies in the same-sized rectangle at
     * pointOrigin. With width 100, a purely horizontal move must exceed 100 pixels.
     */
    val isOutsideOrigin: Boolean
        get() {
            val s1 = PointF(x, y)
            val s2 = PointF(x + width, y)
            val s3 = PointF(x, y + height)
            val s4 = PointF(x + width, y + height)
            val o1 = PointF(pointOrigin.x, pointOrigin.y)
            val o4 = PointF(pointOrigin.x + width, pointOrigin.y + height)

            val insideOrigin =
                fun(p: PointF): Boolean {
                    return p.x >= o1.x && p.x <= o4.x && p.y >= o1.y && p.y <= o4.y
                }

            return !(insideOrigin(s1) || insideOrigin(s2) || insideOrigin(s3) || insideOrigin(s4))
        }

    override fun compareTo(other: DraggableButton): Int {
        return this.orderNumber - other.orderNumber
    }

    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
}
