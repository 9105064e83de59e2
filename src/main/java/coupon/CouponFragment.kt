/*
 * Inflates the coupon layout and wraps its root and expiry-date view in Binding. The binding
 * exists only between onCreateView and onDestroyView.
 */
package coupon

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import jp.co.valnerio.lanbelix.R

/** The coupon in use: its expiry date, as the plan view's coupon branch writes it. */
class CouponFragment : Fragment() {
    class Binding(val root: View, val expireDate: TextView)

    /**
     * Null before the view is created and after it is destroyed, so callers must null-check it.
     */
    var binding: Binding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_coupon, container, false)
        binding = Binding(view, view.requireViewById(R.id.expireDate))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
