package app.markresult

import android.view.View
import app.binding.SingleLayoutBinding
import n9.a_2

/**
 * Static divider row: it only inflates divider_item and binds nothing.
 */
class DividerItem() : a_2<SingleLayoutBinding>() {

  override fun e(): Int {
    return R.layout.divider_item
  }

  override fun f(viewBinding: SingleLayoutBinding) {
    // A divider has nothing to bind
  }

  override fun g(view: View): SingleLayoutBinding {
    return SingleLayoutBinding.bind(view)
  }
}
