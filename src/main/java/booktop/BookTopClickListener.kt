/*
 * Handles clicks on the book top screen by numeric action code: action 1 opens the subscription
 * offer dialog for the fragment's current SKU, and every other code closes the fragment through
 * ScreenNavigator.
 */
package booktop

import android.os.Bundle
import android.view.View
import navigation.ScreenNavigator
import subscriptionoffer.SubscriptionOfferDialogFragment

class BookTopClickListener(private val fragment: BookTopFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> ScreenNavigator.close(fragment)
            1 -> {
                val offerDialog = SubscriptionOfferDialogFragment()
                val args = Bundle()
                args.putString("selectedAlcSkuId", fragment.skuId)
                offerDialog.setArguments(args)
                offerDialog.dismissListener = fragment
                // The dialog is shown through the child fragment manager, so it is tied to this
                // fragment's lifecycle.
                offerDialog.show(
                    fragment.getChildFragmentManager(),
                    "SubscriptionOfferDialog2"
                )
            }
            2 -> ScreenNavigator.close(fragment)
            else -> ScreenNavigator.close(fragment)
        }
    }
}
