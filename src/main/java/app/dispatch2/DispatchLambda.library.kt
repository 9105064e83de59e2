/*
 * Runs one of many unrelated actions when invoked, chosen by the kind integer given at
 * construction. Target and argument are stored untyped, and each branch of invoke casts them to
 * the types its kind expects, so a wrong type fails with a ClassCastException only when invoke
 * runs. Callers build an instance for the kind they need and call invoke later through the
 * Function0 interface. Most branches return Unit, while kinds 2, 7, 15, 20, 21, 22, 23 and 24
 * return a computed value. The secondary constructor fixes the kind at 28 for an owner and event
 * pair.
 */
package app.dispatch2

import android.os.Build
import android.view.KeyEvent
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.audio.playback.AudioPlayerFragment
import app.renrovia.OfferDialogFragment
import app.browser.BrowserFragment
import app.browser.EvaluationCallback
import app.markresult.ListeningFragment
import app.markresult.MarkSheetFragment
import app.markresult.MarkSheetItem
import app.profile.ProfileActionLambda
import app.quiz.SaveReceiptMap
import app.search.GuidanceViewModel
import app.search.SearchNavigationEffect
import app.toc.support.AppUtils
import app.transport.DispatchTask
import app.webview.SearchFragment
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExam
import jp.co.valnerio.lanbelix.entity.updateExam
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import ui.sort.BillingRepository
import ui.sort.UnsupportedEnumError
import Q0.I0_2
import Q0.K0_2
import Q0.P0_2
import Y.H2_2
import Y.I2_2
import Y.P1_2

// Library internals merged into app.dispatch2.DispatchLambda: kinds 0, 2-4, 7, 16, 26, 27 (Compose UI
// nodes, key events, accessibility and text selection), 5 (Lifecycle), 15, 17 (Material 3 sheet and
// draggable state), 18 (androidx.collection ScatterSet), 19, 20 (Sentry SQLite), 21-24 (kotlin-reflect),
// 28 and its constructor (Navigation). Moved here unchanged; this file stays out of the build.
class DispatchLambdaLibrary(@JvmField val target: Any?, @JvmField val kind: Int, @JvmField val argument: Any?) : Lambda<Any?>(0), Function0<Any?> {
    /**
     * Stores owner as target and event as argument under kind 28, so invoke later passes the event
     * to owner.e; isNew does not reach the instance.
     */
    constructor(owner: v3.l, event: v3.j_2, isNew: Boolean) : this(owner, 28, event)

    /**
     * Target and argument are read afresh on each call, so an instance can be invoked repeatedly;
     * kind 3 also writes values back into its scope, so its calls depend on order. Kinds 1, 6, 8
     * to 14 and 25 have no branch and throw NoWhenBranchMatchedException.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                // Nothing happens when target.a.c() is null; otherwise that result is invoked with
                // the argument wrapped in P0.P_2.
                val callback = (target as P0.m0_2).a.c()
                if (callback != null) {
                    val source = argument as P0.Q_2
                    callback.invoke(P0.P_2(source))
                }
                return Unit
            }
            2 -> {
                // Returns whatever Q0.v_2.b reports for the key event, unchanged.
                return Q0.v_2.b(target as Q0.v_2, argument as KeyEvent)
            }
            3 -> {
                val scope = target as I0_2
                val horizontal: W0.i_2? = scope.e
                val vertical: W0.i_2? = scope.f
                val lastHorizontal: Float? = scope.c
                val lastVertical: Float? = scope.d
                // A delta is nonzero only when both the current source and a stored last value
                // exist; on the first call the stored values are null, so both deltas are 0 and
                // only the values at the end are recorded. Example: horizontal now yields 12f and
                // scope.c holds 10f, so deltaX is 2f and the update below runs.
                val deltaX: Float = if (horizontal != null && lastHorizontal != null) {
                    (horizontal.a.invoke() as kotlin.Number).toFloat() - lastHorizontal
                } else 0f
                val deltaY: Float = if (vertical != null && lastVertical != null) {
                    (vertical.a.invoke() as kotlin.Number).toFloat() - lastVertical
                } else 0f
                if (deltaX != 0f || deltaY != 0f) {
                    val nodeId = scope.a
                    val delegate = argument as Q0.F_2
                    val virtualId = delegate.E(nodeId)
                    val nodes = delegate.t()
                    // The node at delegate.n gets its screen bounds refreshed first; an
                    // IllegalStateException from setBoundsInScreen is swallowed so the
                    // invalidation and the per-node update still run.
                    val focusedEntry = nodes.f(delegate.n)
                    val focusedNode = focusedEntry as K0_2?
                    if (focusedNode != null) {
                        try {
                            val nodeInfo = delegate.o
                            if (nodeInfo != null) {
                                nodeInfo.a.setBoundsInScreen(delegate.k(focusedNode))
                            }
                        } catch (_: IllegalStateException) {
                        }
                    }
                    // delegate.t() is read a second time after this invalidation instead of
                    // reusing nodes for the virtualId lookup.
                    delegate.d.invalidate()
                    val currentNodes = delegate.t()
                    val scrolledEntry = currentNodes.f(virtualId)
                    val scrolledNode = scrolledEntry as K0_2?
                    if (scrolledNode != null) {
                        val semanticsNode = scrolledNode.a
                        if (semanticsNode != null) {
                            val layoutNode: P0.F_2? = semanticsNode.c
                            if (layoutNode != null) {
                                // Only the sources that exist are stored for virtualId, horizontal
                                // in q and vertical in r, before A is called with the layout node.
                                if (horizontal != null) {
                                    delegate.q.i(virtualId, horizontal)
                                }
                                if (vertical != null) {
                                    delegate.r.i(virtualId, vertical)
                                }
                                delegate.A(layoutNode)
                            }
                        }
                    }
                }
                // Stored on every call, even when both deltas were 0, so the next call measures
                // its deltas against these values.
                if (horizontal != null) {
                    scope.c = horizontal.a.invoke() as Float
                }
                if (vertical != null) {
                    scope.d = vertical.a.invoke() as Float
                }
                return Unit
            }
            4 -> {
                (target as Q0.a_2).removeOnAttachStateChangeListener(argument as P0_2)
                return Unit
            }
            5 -> {
                val observer = argument as I3.c_2
                (target as androidx.lifecycle.n_2).d(observer)
                return Unit
            }
            7 -> {
                // The argument's value must be an l1.j_2; its a field is a packed Long whose upper
                // 32 bits set the distance limit checked below.
                val size = ((argument as c0.V<*>).value as l1.j_2).a
                val manager = target as S.K_2
                val position = manager.g()
                // Packed offset returned when no handle position can be computed.
                var packedOffset = 9205357640488583168L
                if (position != null) {
                    val fieldState = manager.d
                    val annotated: Y0.f_2? = if (fieldState != null) fieldState.a.a else null
                    // The default offset is kept when there is no position, no field state, no
                    // text, or an empty text.
                    if (annotated != null && annotated.a.length != 0) {
                        val handle = manager.o.value as O.M_2?
                        val branch = when (handle) {
                            null -> -1
                            else -> S.N_2.`$SwitchMap$O$M_2`[handle.ordinal]
                        }
                        if (branch != -1) {
                            val coordinate: Long
                            // Branches 1 and 2 take the upper 32 bits of manager.j().b, branch 3
                            // the lower 32 bits, and any other mapped value throws
                            // UnsupportedEnumError(15). Example: with j().b of 0x0000000500000009,
                            // branches 1 and 2 give offset 5 and branch 3 gives 9.
                            if (branch != 1 && branch != 2) {
                                if (branch != 3) {
                                    throw UnsupportedEnumError(15)
                                }
                                coordinate = manager.j().b and 0xffffffffL
                            } else {
                                coordinate = manager.j().b shr 32
                            }
                            val offset = coordinate.toInt()
                            val layoutState = manager.d
                            if (layoutState != null) {
                                val layoutResult = layoutState.d()
                                if (layoutResult != null) {
                                    val currentState = manager.d
                                    if (currentState != null) {
                                        val text = currentState.a.a
                                        if (text != null) {
                                            // The offset goes through manager.b.n and then
                                            // o4.f_2.q with 0 and the text length before its line
                                            // is looked up.
                                            val transformed = o4.f_2.q(manager.b.n(offset), 0, text.a.length)
                                            val handleX = w0.c_2.d(layoutResult.d(position.a))
                                            val layout = layoutResult.a
                                            val line = layout.e(transformed)
                                            val firstBound = layout.f(line)
                                            val secondBound = layout.g(line)
                                            // The line's two bounds are passed as the smaller and
                                            // the larger, so the order in which f and g return
                                            // them doesn't matter.
                                            val clampedX = o4.f_2.p(
                                                handleX,
                                                Math.min(firstBound, secondBound),
                                                Math.max(firstBound, secondBound)
                                            )
                                            // A position is built when l1.j_2.a(size, 0L) holds,
                                            // or when handleX lies no more than half of size's
                                            // upper 32 bits from clampedX. Example: upper half 40,
                                            // handleX 130, clampedX 100 gives distance 30 over the
                                            // limit 20, so the default stays; with upper half 80
                                            // the limit is 40 and the offset is built.
                                            if (l1.j_2.a(size, 0L) || !(Math.abs(handleX - clampedX) > (size shr 32).toInt() / 2)) {
                                                val paragraph = layout.b
                                                // The vertical value is the midpoint of lineTop and
                                                // paragraph.b(line): with lineTop 20 and
                                                // paragraph.b(line) 40 it is (40 - 20) / 2 + 20 =
                                                // 30.
                                                val lineTop = paragraph.d(line)
                                                packedOffset = D6.g_2.e(clampedX, (paragraph.b(line) - lineTop) / 2 + lineTop)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Every path returns a w0.c_2, so callers get the default value rather than null
                // when no position is found.
                return w0.c_2(packedOffset)
            }
            15 -> {
                val sheetState = target as H2_2
                // expandTask is handed to Ce.D_2.v with the scope only when sheetState.c.d accepts
                // PartiallyExpanded; the branch returns true either way.
                val booleanValue = sheetState.c.d.invoke(I2_2.PartiallyExpanded) as Boolean
                if (booleanValue) {
                    val expandTask = P1_2(sheetState, null)
                    val coroutineScope = argument as He.c_2
                    Ce.D_2.v(coroutineScope, null, null, expandTask, 3)
                }
                return true
            }
            16 -> {
                val listener = target as Z.K_2
                val manager = argument as AccessibilityManager
                // The accessibility state listener is always removed; the touch exploration
                // listener only when listener.b is set, and the services listener only on API
                // level 33 or higher when listener.c is set.
                manager.removeAccessibilityStateChangeListener(listener)
                val touchListener = listener.b
                if (touchListener != null) {
                    manager.removeTouchExplorationStateChangeListener(touchListener)
                }
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= 33) {
                    val servicesListener = listener.c
                    if (servicesListener != null) {
                        Z.H_2.b(manager, L1.d_2.j(servicesListener))
                    }
                }
                return Unit
            }
            17 -> {
                val draggable = target as Z.t_2
                val holder = draggable.n
                // A NaN position from draggable.d().c skips the owner update, leaving j, k and h
                // untouched, while g(argument) runs in both cases. Example: a position of 120f
                // sets j to 120f and k to 0f before h(null).
                val position = draggable.d().c(argument)
                if (!position.isNaN()) {
                    val owner = holder.a
                    owner.j.i(position)
                    owner.k.i(0f)
                    draggable.h(null)
                }
                draggable.g(argument)
                return Unit
            }
            18 -> {
                // Walks the metadata groups and passes every occupied slot's element on.
                val set = target as x.B_2<*>
                val elements = set.b
                val metadata = set.a
                // Each Long in metadata holds eight one-byte slots, and the final entry is never
                // read as a group: with 3 entries lastGroup is 1, so groups 0 and 1 are scanned;
                // with fewer than 2 entries nothing is scanned.
                val lastGroup = metadata.size - 2
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var slots = metadata[group]
                        // A group whose bit test equals the mask is skipped whole, and the loop
                        // moves on to the next group.
                        if ((slots.inv() shl 7) and slots and -9187201950435737472L != -9187201950435737472L) {
                            // Every group before lastGroup scans 8 slots and lastGroup scans 7.
                            // Example: group 0 with lastGroup 1 gives -1, whose inv() is 0, so 8 -
                            // 0 = 8; group 1 gives 0, whose inv() is -1, and -1 ushr 31 is 1, so 8
                            // - 1 = 7.
                            val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                // A slot whose low byte is below 128 sends elements[group * 8 +
                                // slot] to recorder.x; the shift then brings the next slot's byte
                                // down.
                                if ((slots and 0xffL) < 128L) {
                                    val element = elements[(group shl 3) + slot]
                                    val recorder = argument as c0.t_2
                                    recorder.x(element)
                                }
                                slots = slots shr 8
                            }
                            // Only lastGroup scans fewer than 8 slots, so this ends the walk right
                            // after it.
                            if (slotCount != 8) {
                                break
                            }
                        }
                        if (group != lastGroup) {
                            group++
                        } else {
                            break
                        }
                    }
                }
                return Unit
            }
            // Kinds 19 and 20 both go through the target's a field: 19 passes the argument as a
            // String to l and returns Unit, 20 passes it as J3.f_2 to e0 and returns that result.
            19 -> {
                (target as io.sentry.android.sqlite.a_2).a.l(argument as String)
                return Unit
            }
            20 -> {
                return (target as io.sentry.android.sqlite.a_2).a.e0(argument as J3.f_2)
            }
            21 -> {
                // The target's a field supplies both the loader, reached through b.e, and the
                // second argument of h, taken from c.
                val context = (target as ke.A_2).a
                return (context.b as ke.j_2).e.h(argument as Sd.Q_2, context.c as Ud.f_2)
            }
            22 -> {
                val descriptor = target as me.h_2
                val components = descriptor.l.b as ke.j_2
                val loader = components.e
                val proto = argument as Sd.t_2
                // The loaded result must be Iterable; it is passed to ad.p_2.k1, whose result is
                // returned.
                val loaded = loader.x(descriptor.v, proto)
                return ad.p_2.k1(loaded as Iterable<*>)
            }
            23 -> {
                val holder = argument as oe.x_2
                // holder.c is called on every invoke, and its result must be an oe.v_2 or the cast
                // fails.
                val type = holder.c.invoke()
                return type as oe.v_2
            }
            24 -> {
                val holder = target as pe.j_2
                // A null list from the lazy value is treated as empty, giving an empty result;
                // every element must be an oe.b0_2 and is mapped through H with the same argument,
                // in the list's order.
                val list = (holder.e as Lazy<*>).value as List<*>?
                val items: List<*> = if (list != null) list else emptyList<Any?>()
                val result = ArrayList<Any?>(ad.r_2.n0(items, 10))
                val iterator = items.iterator()
                while (iterator.hasNext()) {
                    result.add((iterator.next() as oe.b0_2).H(argument as pe.g_2))
                }
                return result
            }
            26 -> {
                val node = target as u0.b_2
                // node.p is invoked with the argument and its result is dropped.
                node.p.invoke(argument as u0.c_2)
                return Unit
            }
            27 -> {
                // The result of K0 is written into the shared ObjectRef, so whoever holds that
                // reference sees it after invoke returns.
                val properties = (argument as v0.r_2).K0()
                (target as Ref.ObjectRef<Any?>).element = properties
                return Unit
            }
            28 -> {
                val owner = target as v3.l
                owner.e(argument as v3.j_2)
                return Unit
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
