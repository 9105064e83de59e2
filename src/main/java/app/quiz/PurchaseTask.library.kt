// The cases of the merged class PurchaseTask that are the internals of libraries (Compose saveable-state registry),
// moved here unchanged. Nothing in the app builds these kinds; this file stays out of the build.
package app.quiz

import android.content.Context
import app.billing.BillingConnection
import app.permission3.ErrorCode
import app.lanbelix.actions.ErrorLevel
import app.common.AppHelpers
import app.model.DownloadKind
import app.quiz2.StoreBook
import app.quiz2.StoreEvent
import app.quiz2.StoreOffer
import app.quiz2.StoreOrigin
import app.quiz2.StoreProduct
import kotlin.jvm.internal.Ref

private fun libraryCases(kind: Int, vararg captured: Any?): Any? {
    return when (kind) {
            else -> {
                // Re-register the saved value when its registry or key changed
                val holder = first as m0.b_2
                val registry = third as m0.i_2
                var changed: Boolean
                // This compares references, so a different registry that is equal in value still
                // counts as a change.
                if (holder.b !== registry) {
                    holder.b = registry
                    changed = true
                } else {
                    changed = false
                }
                val key = fourth as String
                if (holder.c != key) {
                    holder.c = key
                    changed = true
                }
                holder.a = second as m0.l
                holder.d = fifth
                holder.e = sixth as Array<Any?>
                val entry = holder.f
                // The old entry is released and cleared only when the registry or key changed;
                // otherwise it is kept as is.
                if (entry != null && changed) {
                    entry.W()
                    holder.f = null
                    holder.c()
                }
            }
        else -> null
    }
}
