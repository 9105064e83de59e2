/*
 * Hosts SubscriptionOffer2Fragment in a full-screen dialog and relays its results. On first
 * creation it adds the offer fragment to its child manager with the selected SKU argument. It then
 * listens there: a close result dismisses the dialog, and success results are posted again to its
 * own parent manager under the same key. Dismissal reports the class's simple name to
 * dismissListener.
 */
package subscriptionoffer

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import dialog.DialogListener
import jp.co.valnerio.lanbelix.R

class SubscriptionOfferDialogFragment : DialogFragment() {
    /**
     * When this is null, the dismissal is not reported.
     */
    var dismissListener: DialogListener? = null

    override fun getTheme(): Int {
        return R.style.Theme_Lanbelix_OfferFullScreenDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_subscription_offer, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        dismissListener?.onDialogDismissed(SubscriptionOfferDialogFragment::class.java.simpleName)
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        childFragmentManager.setFragmentResultListener("OFFER_FRAGMENT_RESULT_KEY", viewLifecycleOwner) {key, bundle ->
            if(key == "OFFER_FRAGMENT_RESULT_KEY" && bundle.containsKey("OFFER_BUNDLE_CLOSE_KEY")) {
                dismiss()
            }
        }
        childFragmentManager.setFragmentResultListener("OFFER_SUCCESS_RESULT_KEY", viewLifecycleOwner) {key, bundle ->
            if(key == "OFFER_SUCCESS_RESULT_KEY") {
                // The monthly key is checked first, so a bundle holding both keys forwards only
                // the monthly result.
                if(bundle.containsKey("OFFER_BUNDLE_MONTHLY_KEY_2")) {
                    /// 月額購読の場合にrequestKeyで送信される
                    val result = bundleOf("OFFER_BUNDLE_MONTHLY_KEY_2" to "" )
                    parentFragmentManager.setFragmentResult("OFFER_SUCCESS_RESULT_KEY", result)
                } else if (bundle.containsKey("OFFER_BUNDLE_PURCHASE_KEY_2")) {
                    // Copies the purchase flag, which is false when the purchase failed but its
                    // error was handled.
                    val result = bundleOf("OFFER_BUNDLE_PURCHASE_KEY_2" to bundle.getBoolean("OFFER_BUNDLE_PURCHASE_KEY_2") )
                    parentFragmentManager.setFragmentResult("OFFER_SUCCESS_RESULT_KEY", result)
                }
            }
        }
        val title =arguments?.getString("selectedAlcSkuId") ?:""
        val fragment = SubscriptionOffer2Fragment().apply {
            arguments = Bundle().apply {
                putString("selectedAlcSkuId", title)
            }
        }
        // The child is added only on first creation. After recreation the fragment manager
        // restores it, so adding it again would create a duplicate.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .add(R.id.offer_frame, fragment)
                .addToBackStack("SubscriptionOffer2ViewControllerV2")
                .commit()
        }
    }
}
