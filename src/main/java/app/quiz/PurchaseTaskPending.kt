// PurchaseTask's case 1, which nothing in the tree builds now (no caller passes case 1) and which needs
// classes no file holds (the store event and its book, product, offer and origin). Moved here unchanged;
// this file stays out of the build.
package app.quiz

import app.quiz2.StoreBook
import app.quiz2.StoreEvent
import app.quiz2.StoreOffer
import app.quiz2.StoreOrigin
import app.quiz2.StoreProduct

private fun PurchaseTask.pendingCases(): Any {
        when (caseId) {
            1 -> {
                val event = StoreEvent(
                    second as StoreBook,
                    third as StoreProduct,
                    fourth as (Exception) -> Unit,
                    fifth as StoreOffer,
                    sixth as StoreOrigin
                )
                (first as (StoreEvent) -> Unit).invoke(event)
            }
        }
        return Unit
}
