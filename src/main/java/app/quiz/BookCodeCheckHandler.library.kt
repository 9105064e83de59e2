// The cases of the merged class BookCodeCheckHandler that are the internals of libraries (Compose text-field drawing and state, lazy lists, activity-result and popup internals),
// moved here unchanged. Nothing in the app builds these kinds; this file stays out of the build.
package app.quiz

import Q0.R0
import Q0.i0_2
import Y.q0_2
import android.content.Context
import android.os.Bundle
import app.analytics.AnalyticsLogger
import app.billing.BillingConnection
import app.book.DownloadResult
import app.book.S3DownloadTask
import app.lanbelix.actions.DownloadActions
import app.permission3.ErrorCode
import app.lanbelix.actions.ErrorLevel
import app.lanbelix.viewflow.DownloadConfirmActivity
import app.bookshelf.AddFavoriteAction
import app.bookshelf.NavigateToBookTopAction
import app.bookshelf.RemoveFavoriteAction
import app.bookshelf.SkuActionViewModel
import app.bookshelf.UiAction
import app.bookshelf.UiActionRefresh
import app.bookshelf.model.BookshelfItem
import app.callbacks.RefStepLambda
import app.common.AppHelpers
import app.util4.DialogUtils
import app.lambdas.CallbackLambda
import app.lambdas.TransactionLambda
import app.model.DownloadKind
import app.model.DownloadTarget
import app.profile.ui.ContentTypeLambda
import app.quiz2.BookCodeViewModel
import app.quiz2.FlagStepLambda
import app.quiz2.StoreViewModel
import app.search.PageSelectionViewModel
import app.store.CodeHistoryStore
import app.util.ErrorChecks
import app.walkthrough.ItemsIndexedContent
import java.time.Instant
import java.util.Date
import jp.co.valnerio.lanbelix.domain.entity.S3DownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.convertAlcSkuId
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlin.jvm.internal.Ref

/**
 * Each case casts its inputs (o, first, second and so on) to the types it uses, so a value of
 * another type throws ClassCastException; a kind with no case returns null.
 */
private fun libraryCases(kind: Int, vararg captured: Any?): Any? {
    return when (kind) {
            6 -> {
                // Draw the cursor line at the start of the selection
                val scope = o as P0.H_2
                scope.a()
                val alpha = (first as Q.m).b.d()
                // Nothing is drawn when the alpha read from first is exactly 0.0f, so the
                // selection, offset and layout are not read for a hidden cursor.
                if (alpha != 0.0f) {
                    val selection = (third as e1.z_2).b
                    // The selection's start is taken from the upper 32 bits of the packed value:
                    // for (5L shl 32) or 9L, shr 32 gives 5, which goes to second's n to get the
                    // offset used below.
                    val offset = (second as e1.s).n((selection shr 32).toInt())
                    val layout = (fourth as O.Y_2).d()
                    // Without a layout the rect falls back to all zeros, so both points below are
                    // built with the same second value of 0.
                    val rect = if (layout != null) {
                        layout.a.c(offset)
                    } else {
                        w0.d_2(0.0f, 0.0f, 0.0f, 0.0f)
                    }
                    val width = scope.Y(O.n0_2.a)
                    // halfWidth is added to the rect's a value, and the scope's width minus
                    // halfWidth and halfWidth itself are the second arguments of the m and k calls
                    // that produce x.
                    val halfWidth = width / 2
                    val x = o4.f_2.k(o4.f_2.m(rect.a + halfWidth, w0.f_2.d(scope.a.e()) - halfWidth), halfWidth)
                    // Both points share x and differ only in taking the rect's b or d value, so
                    // the segment drawn between them is vertical.
                    val start = D6.g_2.e(x, rect.b)
                    val end = D6.g_2.e(x, rect.d)
                    z0.e_2.c0(scope, fifth as x0.o_2, start, end, width, alpha, 432)
                }
                Unit
            }
            7 -> {
                val state = o as Q.z_2
                val source = (second as Q.f_2).a
                // Case 7 overwrites the state's fields h, i, c, d, e, f and g on each call; e, f
                // and g become null when second's source is null.
                state.h = first as e1.z_2
                state.i = third as e1.m
                state.c = fourth as (Any?) -> Unit
                state.d = fifth as O.y_2
                state.e = source?.o
                state.f = source?.p
                // The result of P0.f_2.i is cast to R0, so any other result type throws here.
                state.g = if (source != null) P0.f_2.i(source, i0_2.q) as R0 else null
                Unit
            }
            8 -> {
                val scope = o as H.h_2
                val titles = first as Array<String>
                // titles is passed twice, as the first two arguments of ItemsIndexedContent.
                val itemContent = ItemsIndexedContent(
                    titles,
                    titles,
                    second as PageSelectionViewModel,
                    third as c0.V<*>,
                    fourth as c0.V<*>,
                    fifth as c0.V<*>
                )
                // The list gets one item per title, so for three titles Q receives 3 as its count;
                // ContentTypeLambda kind 4 over the same titles goes with it.
                scope.Q(titles.size, null, ContentTypeLambda(4, titles), k0.a_2(itemContent, true, 1600639390))
                Unit
            }
            9 -> {
                val index = (o as Number).toInt()
                val expanded = second as c0.V<Any?>
                // expanded is flipped before the job is built, and a value that is not a Boolean
                // throws here.
                expanded.value = !(expanded.value as Boolean)
                val job = q0_2(third as H.A_2, index, fourth as sd.d_2, fifth as Z.x_2, null)
                // The job built from the clicked index goes to Ce.D_2.v together with first.
                Ce.D_2.v(first as He.c_2, null, null, job, 3)
                Unit
            }
            10 -> {
                val holder = first as f.a_2
                val onResult = com.google.firebase.messaging.G_2(fifth as c0.V<*>, 4)
                // The value from second's d, called with third as its string and fourth, is kept
                // in holder.a; G_2 over fifth is the callback passed with it.
                holder.a = (second as h.i_2).d(third as String, fourth as i.a_2, onResult)
                // The case returns what J.x_2 gives for holder.
                J.x_2(holder, 9)
            }
            11 -> {
                val popup = first as o1.q_2
                // The popup is added to popup.n with popup.o before its k call receives the
                // remaining captured values; the case returns what J.x_2 gives for the popup.
                popup.n.addView(popup, popup.o)
                popup.k(second as () -> Unit, third as o1.u_2, fourth as String, fifth as l1.k_2)
                J.x_2(popup, 13)
            }
        else -> null
    }
}
