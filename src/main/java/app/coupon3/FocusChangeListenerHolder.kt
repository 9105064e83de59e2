package app.coupon3

import app.model.PageEventType
import app.ui.callbacks.NullCheckLogLambda
import app.util4.showError
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2

/**
 * The home screen's callbacks; kind selects the behaviour. Kind 5 sends the home display JSON to
 * the page (HomeDisplayLoader's onJson); kind 6 shows the load error on the tab bar activity
 * (HomeDisplayLoader's onResult). CouponViewModel.loadHomeDisplay builds both, as
 * BookListFragment builds its ResultCallbackLambda.
 */
class FocusChangeListenerHolder(
    private val fragment: HomeFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (kind) {
            KIND_JSON -> {
                val json = result as String
                fragment.postPageEvent(PageEventType.LOAD, json, NullCheckLogLambda.INSTANCE)
            }
            KIND_ERROR -> {
                val error = result as Exception
                val activity = fragment.activity as? LanbelixTabBarViewControllerActivityV2 ?: return
                activity.runOnUiThread { activity.showError(error) {} }
            }
            else -> {}
        }
    }

    companion object {
        const val KIND_JSON = 5
        const val KIND_ERROR = 6
    }
}
