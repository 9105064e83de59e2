package app.binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** The views of draggable_button_layout: the answer area, its four border lines, the home row and the base. */
class DraggableButtonLayoutBinding(
    private val rootView: ConstraintLayout,
    @JvmField val areaLayout: ConstraintLayout,
    @JvmField val border1: View,
    @JvmField val border2: View,
    @JvmField val border3: View,
    @JvmField val border4: View,
    @JvmField val homeAreaView: View,
    @JvmField val baseView: View,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
