/*
 * Works out side sheet offsets, the hide threshold, the edge gravity and which margin to set,
 * using one formula for mode 0 and another for every other mode. The companion converts dp to
 * pixels and resolves a string resource without throwing.
 */
package app.sidesheet

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.google.android.material.sidesheet.SideSheetBehavior
import kotlin.math.max
import timber.log.Timber

class SideSheetHelper(
    val sheet: SideSheetBehavior<*>,
    val mode: Int
) {

    /**
     * Clamped so the result is never negative.
     */
    fun getMaxOffset(): Int = when (mode) {
        0 -> {
            max(0, sheet.n + sheet.o)
        }

        else -> {
            max(0, sheet.m_2 - sheet.l - sheet.o)
        }
    }

    fun getMinOffset(): Int = when (mode) {
        0 -> {
            -sheet.l - sheet.o
        }

        else -> {
            sheet.m_2
        }
    }

    /**
     * Mode 0 measures from the child's right edge, and other modes from its left edge, offset by
     * sheet.o in opposite directions.
     */
    fun getHideThreshold(child: View): Int = when (mode) {
        0 -> {
            child.right + sheet.o
        }

        else -> {
            child.left - sheet.o
        }
    }

    fun getEdgeGravity(): Int = when (mode) {
        0 -> {
            1
        }

        else -> {
            0
        }
    }

    fun setSheetMargin(params: ViewGroup.MarginLayoutParams, margin: Int) {
        when (mode) {
            0 -> {
                params.leftMargin = margin
            }

            else -> {
                params.rightMargin = margin
            }
        }
    }

    companion object {
        fun dpToPx(dpValue: Int, context: Context): Int {
            val scale = context.resources.displayMetrics.density
            // Truncates toward zero, so 10 dp at a density of 2.625 gives 26.25, which becomes 26
            // px.
            return (dpValue * scale).toInt()
        }

        /**
         * Logs any failure and returns an empty string instead of throwing.
         */
        fun Int.getStringSafe(context: Context): String = try {
            context.getString(this)
        } catch (e: Exception) {
            Timber.e(e)
            ""
        }
    }
}
