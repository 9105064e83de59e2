/*
 * Groupie list item that shows the divider layout. It carries no data, so bind does nothing, and
 * the binding comes from SingleLayoutBinding.bind on the inflated view.
 */
package app.markresult

import android.view.View
import app.binding.SingleLayoutBinding
import com.xwray.groupie.viewbinding.BindableItem
import jp.co.valnerio.lanbelix.R

class DividerItem() : BindableItem<SingleLayoutBinding>() {

  override fun getLayout(): Int {
    return R.layout.divider_item
  }

  override fun bind(viewBinding: SingleLayoutBinding, position: Int) {
    // A divider has nothing to bind
  }

  override fun initializeViewBinding(view: View): SingleLayoutBinding {
    return SingleLayoutBinding.bind(view)
  }
}
