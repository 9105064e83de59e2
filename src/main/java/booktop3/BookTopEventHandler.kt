/*
 * Handles events for the book top page in one of two roles, chosen by x. With x of 0, the event is
 * a dialog result: any result except CANCEL opens the subscription offer dialog for the owner's
 * SKU, with the owner as its dismiss listener. With any other x, the event is a BookTopPageEvent.
 * PlayPage opens PDFActivity at the given page through the owner's result launcher. PurchaseOffer
 * shows a choice alert whose answer comes back to a new handler with x of 0. A purchase offer
 * therefore moves from page event to alert to offer dialog.
 */
package booktop3

import android.content.Intent
import android.os.Bundle
import app.ui.BaseActivity
import app.util4.DialogUtils
import app.permission3.DialogResult
import jp.co.valnerio.lanbelix.model.booktop.BookTopPageEvent
import jp.co.valnerio.lanbelix.viewcontroller.PDFActivity
import kotlin.jvm.internal.Lambda
import subscriptionoffer.SubscriptionOfferDialogFragment

class BookTopEventHandler(val owner: BookTopPageFragment, val x:Int) : Lambda<Unit>(1), Function1<Any?,Unit>
{

    override fun invoke(event: Any?) {
        when(x) {
            0 -> {
                // The event is cast without a check, so anything other than a DialogResult throws
                // ClassCastException.
                when (event as DialogResult) {
                    DialogResult.CANCEL -> {
                    }
                    else -> {
                        val offerDialog = SubscriptionOfferDialogFragment()
                        val args = Bundle()
                        args.putString("selectedAlcSkuId", owner.skuId)
                        offerDialog.arguments = args
                        offerDialog.dismissListener = owner
                        offerDialog.show(owner.childFragmentManager, "SubscriptionOfferDialog2")
                    }
                }
            }
            else -> {
                when (val pageEvent = event as BookTopPageEvent) {
                    is BookTopPageEvent.PlayPage -> {
                        val pageNumber = pageEvent.pageNumber
                        val intent = Intent(owner.activity, PDFActivity::class.java)
                        intent.putExtra("selectedAlcSkuId", owner.skuId)
                        intent.putExtra("initPageNum", pageNumber)
                        // needResult asks PDFActivity for a result, which the owner's
                        // activityResultLauncher receives.
                        intent.putExtra("needResult", true)
                        owner.activityResultLauncher.launch(intent)
                    }
                    BookTopPageEvent.PurchaseOffer -> {
                        val title = owner.getString(2132018114)

                        (owner.activity as? BaseActivity)?.let {
                            val message = owner.getString(2132018115)
                            val buttons = listOf(owner.getString(2132018112))
                            val action = owner.getString(2132018113)
                            // The handler is built with x of 0 so that the alert's choice goes to
                            // the dialog-result branch. If the activity is not a BaseActivity, no
                            // alert is shown.
                            DialogUtils.showChoiceAlert(it,message,title,buttons,action,BookTopEventHandler(owner,0))
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
