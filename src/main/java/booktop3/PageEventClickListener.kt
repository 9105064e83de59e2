/*
 * Turns a click on a page row into a BookTopPageEvent and passes it to the adapter's handler. The
 * event is PurchaseOffer when the offer group was shown at bind time, and otherwise PlayPage with
 * the page's count.
 */
package booktop3

import android.view.View
import booktop4.PageListItem

class PageEventClickListener(
    val owner: BookTopSectionAdapter,
    val isOffer: Boolean,
    val section: PageListItem
) : View.OnClickListener
{

    override fun onClick(view: View) {
        val event =if(isOffer) jp.co.valnerio.lanbelix.model.booktop.BookTopPageEvent.PurchaseOffer  else  jp.co.valnerio.lanbelix.model.booktop.BookTopPageEvent.PlayPage(section.count)
        owner.onEvent.invoke(event)
    }

}
