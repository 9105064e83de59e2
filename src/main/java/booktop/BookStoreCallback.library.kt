// The cases of the merged class BookStoreCallback that are the internals of libraries (Compose scrolling, placement, text fields and drawing, styles, a constraint solver),
// moved here unchanged. Nothing in the app builds these kinds; this file stays out of the build.
package booktop

import D.F0_2
import D.I0_2
import G.d0_2
import G.e0_2
import G.f0_2
import G.i0_2
import N0.J_2
import N0.S_2
import N0.T_2
import O.Y_2
import alerts.ErrorAlert
import android.app.Activity
import android.content.Context
import android.net.Uri
import api.ApiError
import api.ApiResult
import api.SubscriptionApiCall
import app.AppContext
import app.ui.BaseActivity
import billing.BillingConnector
import bookinfo.BookInfoRequest
import c0.V
import callbacks.PurchaseFlowCallback
import callbacks.PurchaseUpdateCallback
import callbacks.PurchasesQueryCallback
import callbacks.ValueProvider
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.android.gms.internal.measurement.H1_2
import device.AccountInfo
import dialogs.MessageDialog
import download.DownloadHost
import download.DownloadStarter
import exceptions.ExceptionCodes
import h9.I_2
import java.io.File
import java.util.Date
import java.util.concurrent.CancellationException
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import jp.co.valnerio.lanbelix.domain.entity.ApiSubscriptionRequest
import jp.co.valnerio.lanbelix.domain.entity.AutoTrialEntity
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.model.gpbl.productBookId
import jp.co.valnerio.lanbelix.network.request.receipt.PostReceiptRequestBody
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import models.ChainedCallback
import models.ContinueCallback
import models.FileModel
import models.HandleResultJob
import models.PurchaseManager
import models.QuizType
import models.SubscriptionCallback
import models.UploadModel
import network.ResponseCallback
import plan.PlanFragment
import plan.PlanFragmentAction
import plan.PlanItem
import purchase.PurchaseErrorCallback
import quiz.QuizScreen
import remote.RemoteClient
import shared.ConnectionType
import shared.DialogButton
import app.permission3.ErrorCode
import shared.ErrorLevel
import shared.Progress
import app.quiz.AcknowledgeFailureCallback
import store.AcknowledgeSuccessCallback
import store.BillingModel
import store.DownloadErrorCallback
import store.PostReceiptJob
import app.quiz.PurchaseFailureCallback
import store.PurchaseSuccessCallback
import store.QueryFailureCallback
import store.SaveRestoredPurchasesJob
import store.SubscriptionResponseCallback
import store.UsageFunctions
import timber.log.Timber
import trial.TrialUpdatedCallback
import uiaction.ActionViewModel
import uiaction.DismissAction
import uiaction.LinkAction
import uiaction.OpenAction
import uiaction.TextAction
import app.bookshelf.UiAction
import x0.O_2

// The constructors that build these kinds:
//   /**
//    * sessionRef is stored as secondary and onValue as tertiary, the reverse of the parameter order.
//    * Kind 25 reads the slots that way.
//    */
//   constructor(processor: H1_2, onValue: O.y_2, sessionRef: Ref.ObjectRef<*>) :
//     this(25, processor, sessionRef, onValue)
//   constructor(placeables: ArrayList<*>, main: H.r_2?, flag: Boolean, state: V) :
//     this(7, placeables, main, state)

private fun libraryCases(kind: Int, vararg captured: Any?): Any? {
    // Each branch casts the argument _t and the captured slots primary, secondary and tertiary to
    // the types its kind was built with, so a slot holding another type throws ClassCastException
    // at the cast. Kinds 1 to 5, 7 and 23 to 26 return Unit. Every other kind, such as 0, 6 or 8
    // to 22, reaches the else branch and returns null, so a caller can tell an unhandled kind from
    // a handled one.
    return when (kind) {
      1 -> { // scroll animation step
        // The argument may be any boxed Number, so it is widened through Number instead of being
        // cast straight to Float; a Double 2.5 becomes 2.5f.
        val delta = (_t as Number).toFloat()
        val state = primary as D.l
        // The sign taken from state.p is applied twice: to the distance going in and to fScroll
        // coming out. That keeps fScroll in the same direction as delta: with p false, a delta of
        // 5 is sent as -5, and a result of -5 comes back as 5.
        val direction = if (state.p) 1.0f else -1.0f
        val distance = direction * delta
        val logic = state.o
        val consumed = logic.d(logic.g(distance))
        val scrollState = (tertiary as F0_2).a
        val fScroll = logic.f(logic.d(I0_2.a(scrollState, scrollState.h, consumed, 1))) * direction
        // Only magnitudes are compared, so the sign cannot hide a shortfall. If 3 of a requested 5
        // come back, a CancellationException naming both numbers goes to h on the secondary slot;
        // when 5 or more come back nothing is signalled.
        if (abs(fScroll) < abs(delta)) {
          val e2 = CancellationException("Scroll animation cancelled because scroll was not consumed (${fScroll} < ${delta})")
          e2.initCause(null)
          val ce = secondary as Ce.g0_2
          ce.h(e2)
        }
        Unit }
      2 -> {
        val scope = _t as S_2
        val node = primary as d0_2
        val placeable = secondary as T_2
        val measure = tertiary as J_2
        // Kinds 2 and 4 share one slot layout, the T_2 in secondary and the J_2 in tertiary. They
        // differ only in the data type and in which flag, p here and r there, chooses between
        // S_2.f and S_2.d; both data fields n and o pass through i0 of the J_2 first.
        if (node.p) {
          S_2.f(scope, placeable, measure.i0(node.n), measure.i0(node.o))
        } else {
          S_2.d(scope, placeable, measure.i0(node.n), measure.i0(node.o))
        }
        Unit }
      3 -> {
        val scope = _t as S_2
        val data = primary as e0_2
        // Field a is a Long packing two Ints: the upper 32 bits become the first argument and the
        // lower 32 the second. So 0x0000000300000007 yields 3 and 7, and a lower half of
        // 0xFFFFFFFF yields -1 because toInt keeps the sign bit.
        val size = (data.n.invoke(secondary as J_2) as l1.h_2).a
        if (data.o) {
          S_2.g(scope, tertiary as T_2, (size shr 32).toInt(), (size and 0xffffffffL).toInt())
        } else {
          S_2.i(scope, tertiary as T_2, (size shr 32).toInt(), (size and 0xffffffffL).toInt(), null, 12)
        }
        Unit }
      4 -> {
        val scope = _t as S_2
        val data = primary as f0_2
        val density = tertiary as J_2
        if (data.r) {
          S_2.f(scope, secondary as T_2, density.i0(data.n), density.i0(data.o))
        } else {
          S_2.d(scope, secondary as T_2, density.i0(data.n), density.i0(data.o))
        }
        Unit }
      5 -> {
        val scope = _t as S_2
        val node = tertiary as i0_2
        val density = secondary as J_2
        // Only the left offset takes the layout direction reported by the J_2 slot, through n.b;
        // the top offset comes from n.d with no direction, so a change of direction can alter only
        // the horizontal position.
        val left = density.i0(node.n.b(density.layoutDirection))
        val top = density.i0(node.n.d())
        S_2.d(scope, primary as T_2, left, top)
        Unit }
      7 -> {
        val scope = _t as S_2
        val data = primary as ArrayList<*>
        val target = secondary as H.r_2?
        data.forEach {
          val item = it as H.r_2
          if (item !== target) {
            item.b(scope)
          }
        }
        target?.b(scope)
        (tertiary as V).getValue()
        Unit }
      23 -> {
        val value = _t as e1.z_2
        (secondary as V).setValue(value)
        val text = tertiary as V
        // The old text is compared before it is overwritten below, so the primary callback runs
        // only on a real change. A new value whose string equals the stored one, say "abc" and
        // "abc", still updates both states but calls nothing.
        val unchanged = text.getValue() as String == value.a.a
        val annotated = value.a
        text.setValue(annotated.a)
        if (!unchanged) {
          (primary as (Any?) -> Unit).invoke(annotated.a)
        }
        Unit
      }
      24 -> { // draw selection/composition highlight and the text
        val drawScope = _t as z0.e_2
        val state = primary as Y_2
        // When state.d() gives null the whole branch is skipped, and nothing is drawn, not even
        // the text.
        val layoutResult = state.d()
        if (layoutResult != null) {
          val canvas = drawScope.b0().e()
          val selection = (state.x.getValue() as Y0.H_2).a
          val composition = (state.y.getValue() as Y0.H_2).a
          val highlightColor = state.w
          val selectionCollapsed = Y0.H_2.b(selection)
          val textLayout = layoutResult.a
          val offsetMapping = tertiary as e1.s
          val layoutInput = textLayout.a
          val paint = state.v
          // At most one highlight is painted, chosen in this order: a selection that is not
          // collapsed, in the highlight colour; else a composition that is not collapsed, in the
          // text colour or its fallback with x0.t_2.d of it scaled by 0.2; else the secondary
          // value's own range, if that is not collapsed.
          if (!selectionCollapsed) {
            paint.i(highlightColor)
            // Range ends go through the tertiary offset mapping before drawing, and a range whose
            // ends map to the same offset, such as 4 and 4, paints nothing even though it was not
            // collapsed before mapping.
            val start = offsetMapping.n(Y0.H_2.e(selection))
            val end = offsetMapping.n(Y0.H_2.d(selection))
            if (start != end) {
              canvas.j(textLayout.j(start, end), paint)
            }
          } else if (!Y0.H_2.b(composition)) {
            val textColor = layoutInput.b.b()
            val baseColor = if (textColor != 16L) textColor else x0.t_2.b
            paint.i(x0.t_2.b(baseColor, x0.t_2.d(baseColor) * 0.2f))
            val start = offsetMapping.n(Y0.H_2.e(composition))
            val end = offsetMapping.n(Y0.H_2.d(composition))
            if (start != end) {
              canvas.j(textLayout.j(start, end), paint)
            }
          } else {
            val value = secondary as e1.z_2
            if (!Y0.H_2.b(value.b)) {
              paint.i(highlightColor)
              val range = value.b
              val start = offsetMapping.n(Y0.H_2.e(range))
              val end = offsetMapping.n(Y0.H_2.d(range))
              if (start != end) {
                canvas.j(textLayout.j(start, end), paint)
              }
            }
          }
          val size = textLayout.c
          val paragraph = textLayout.b
          // The same packed width and height as in kind 3 are compared with the paragraph.
          // Clipping is needed when the width is below paragraph.d, the height is below
          // paragraph.e, or paragraph.c is set, provided X4.q_2.s(layoutInput.f, 3) is false; a
          // width of 100 against a d of 120 clips.
          val needs_scissor: Boolean =
            ((size shr 32).toInt() < paragraph.d || paragraph.c || (size and 0xffffffffL).toInt() < paragraph.e) &&
              !X4.q_2.s(layoutInput.f, 3)
          if (needs_scissor) {
            val bounds = H0.c_2.h(0L, V3.a_2.o((size shr 32).toInt(), (size and 0xffffffffL).toInt()))
            // canvas.e() runs here and canvas.s() runs in the finally block under the same
            // needs_scissor test, so each e call is matched by one s call even if drawing throws.
            canvas.e()
            x0.q_2.a(canvas, bounds)
          }
          val style = layoutInput.b.a
          // A null decoration, shadow or draw style is replaced by a fixed default, so the draw
          // calls below never receive null for these three.
          val decoration = style.m_2 ?: j1.j_2.b
          val foreground = style.a
          val shadow = style.n ?: O_2.d
          val drawStyle = style.p ?: z0.h_2.a
          try {
            val brush = foreground.c()
            // With a brush, the text goes through Y0.m.h, with foreground.a() as its fourth
            // argument, or 1.0f when the foreground is the j1.l.a object. Without a brush, Y0.m.g
            // takes foreground.b(), or x0.t_2.b for that same object.
            if (brush != null) {
              Y0.m.h(
                paragraph,
                canvas,
                brush,
                if (foreground !== j1.l.a) { foreground.a() } else { 1.0f },
                shadow,
                decoration,
                drawStyle
              )
            } else {
              Y0.m.g(
                paragraph,
                canvas,
                if (foreground !== j1.l.a) { foreground.b() } else { x0.t_2.b },
                shadow,
                decoration,
                drawStyle
              )
            }
          } finally {
            if (needs_scissor) {
              canvas.s()
            }
          }
        }
        Unit }
      25 -> {
        val query = _t as List<*>
        // The ref is read when the branch runs, not when the object was built, so an element set
        // on it later is seen. When the element is null, the result of H1_2.v0 goes only to the
        // tertiary callback; otherwise it goes to the element first and then to the callback.
        val simplifySubstitue = (secondary as Ref.ObjectRef<*>).element as e1.E_2?
        val simplifyPrimitive = (primary as H1_2).v0(query)
        if (simplifySubstitue != null) {
          simplifySubstitue.a(null, simplifyPrimitive)
        }
        (tertiary as O.y_2).invoke(simplifyPrimitive)
        Unit }
      26 -> { // merge the style variants selected by the state flags
        val memo = _t as O.i0_2
        val cache = secondary as Y0.d_2
        val item = cache.a
        val styles = (item as Y0.l).a()
        val baseStyle: Y0.A_2? = styles?.a
        val key = (tertiary as O.Z_2).a
        // Each bit of key.d() admits one variant: bit 1 for b, bit 2 for c and bit 4 for d. Each
        // stage is folded onto the one before it with c, with a null standing for an unset bit;
        // with a base style and key.d() = 5 the chain is base.c(b), then that .c(null), then that
        // .c(d).
        var focused: Y0.A_2? =
          if ((key.d() and 1) != 0) (item as Y0.l).a()?.b else null
        if (baseStyle != null) {
          focused = baseStyle.c(focused)
        }
        var hovered: Y0.A_2? =
          if ((key.d() and 2) != 0) (item as Y0.l).a()?.c else null
        if (focused != null) {
          hovered = focused.c(hovered)
        }
        var pressed: Y0.A_2? = null
        if ((key.d() and 4) != 0) {
          pressed = (item as Y0.l).a()?.d
        }
        if (hovered != null) {
          pressed = hovered.c(pressed)
        }
        // With no base style and key.d() = 0, all three stages stay null and memo.a.a is not
        // called.
        if (pressed != null) {
          memo.a.a(pressed, cache.b, cache.c)
        }
        Unit }
        else -> null
    }
}
