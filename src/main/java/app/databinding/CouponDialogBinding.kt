/*
 * Inflates the coupon dialog layout and resolves its three views once, so callers read them as
 * fields. A missing id fails during inflate rather than at first use.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import jp.co.valnerio.lanbelix.R

/** The views of the coupon info dialog (`coupon_dialog`): expiry date, benefit text, close. */
class CouponDialogBinding private constructor(
    private val rootView: View,
    val date1: TextView,
    val content1: TextView,
    val close: View,
) : ViewBinding {
    /**
     * Returns the view that inflate returned. No cast is made, so any root view type works.
     */
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CouponDialogBinding {
            // With attachToParent true, LayoutInflater returns the parent, not the layout root.
            // The lookups below still work because requireViewById searches descendants.
            val root = inflater.inflate(R.layout.coupon_dialog, parent, attachToParent)
            // The order of the arguments must follow the constructor: date, content, then close.
            return CouponDialogBinding(root, root.requireViewById<TextView>(R.id.date1), root.requireViewById<TextView>(R.id.content1), root.requireViewById<View>(R.id.close))
        }
    }
}
