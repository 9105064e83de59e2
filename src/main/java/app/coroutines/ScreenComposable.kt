/*
 * Holds four composable bodies chosen by kind, over five untyped slots that each branch casts to
 * its own types. A slot's meaning therefore depends on kind, and a mismatched slot throws
 * ClassCastException only when a path casting it runs. Kind 0 forwards the slots to F_2.c. Kind 1
 * builds two nested layouts with optional content. Kind 2 ties slot1's entry to a cached callback
 * and o4.f_2.b. Other kinds draw a filter section. Every branch first tests changed bits and may
 * call composer.L instead of drawing.
 */
package app.coroutines

import app.bookshelf.LibraryScreenLambda
import app.bookshelf.SkuEventHandler
import app.bookshelf.SkuListViewModel
import app.course.BookFilterActivity
import app.course.ViewStateProvider
import app.widgets.BookFilterSection

class ScreenComposable(
    private val slot1: Any?,
    private val slot2: Any?,
    private val slot3: Any?,
    private val slot4: Any?,
    private val slot5: Any?,
    private val kind: Int
) : (c0.p_2, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: c0.p_2, changed: Int) {
        when (kind) {
            0 -> {
                // This tests (changed & 11) == 2. For example, changed 6 gives 6 & 11 = 2 and can
                // take the composer.L path, while changed 3 gives 3 and always draws.
                if (changed and 11 == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (c0.d_2.K()) c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.library.screens.LibraryScreen.<anonymous>.<anonymous> (LibraryScreen.kt:44)")
                    com.google.android.gms.internal.play_billing.F_2.c(
                        slot1 as SkuListViewModel, slot2 as A.U, slot3 as LibraryScreenLambda, slot4 as SkuEventHandler, slot5 as SkuEventHandler,
                        composer, 8
                    )
                    if (c0.d_2.K()) c0.d_2.Z()
                }
            }
            1 -> {
                // Kinds 1 and 2 use a 3 mask instead, so changed 2 or 6 can take the composer.L
                // path, while 3 always draws.
                if (changed and 3 == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (c0.d_2.K()) c0.d_2.a0("androidx.compose.material3.DateEntryContainer.<anonymous>.<anonymous> (DatePicker.kt:1320)")
                    // The outer layout's policy comes from G.r_2.a. Its key hash, locals and
                    // modifier are captured before composer.V. Each is then passed with its P0.j_2
                    // setter to c0.d_2.V, or to w2.e_2.l for the key hash.
                    val modifierBase = q0.n_2.a
                    val modifier = androidx.compose.foundation.layout.c_2.c(modifierBase, 1f)
                    val columnPolicy = G.r_2.a(
                        G.j_2.c, q0.b_2.m,
                        composer, 0,
                    )
                    val columnKeyHash = c0.d_2.H(composer)
                    val columnLocals = composer.m()
                    val materializeModifier = q0.a_2.d(composer, modifier)
                    val nodeFactory = P0.j_2.b
                    composer.V()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.e0()
                    }
                    val setMeasurePolicy = P0.j_2.f
                    c0.d_2.V(
                        composer,
                        columnPolicy,
                        setMeasurePolicy
                    )
                    val setLocals = P0.j_2.e
                    c0.d_2.V(
                        composer,
                        columnLocals,
                        setLocals
                    )
                    val setKeyHash = P0.j_2.g
                    if (composer.O || composer.G() != columnKeyHash) w2.e_2.l(
                        columnKeyHash,
                        composer,
                        columnKeyHash,
                        setKeyHash
                    )
                    val setModifier = P0.j_2.d
                    c0.d_2.V(
                        composer,
                        materializeModifier,
                        setModifier
                    )
                    // slot1 and slot2 must be null or a Function2 and a k0.a_2. The alignment is
                    // G.j_2.g when both are set, G.j_2.a when only slot1 is set, and G.j_2.b
                    // otherwise. For example, slot1 null with slot2 set gives G.j_2.b.
                    val function2 = slot1 as Function2<*, *, *>?
                    val function22 = slot2 as k0.a_2?
                    val horizontalAlign =
                        if (function2 == null || function22 == null) if (function2 != null) G.j_2.a else G.j_2.b else G.j_2.g
                    // The inner layout repeats the outer one's sequence with rowPolicy, reusing
                    // nodeFactory and the same three setters.
                    val modifier2 = androidx.compose.foundation.layout.c_2.c(modifierBase, 1f)
                    val rowPolicy = G.l0.b(
                        horizontalAlign,
                        q0.b_2.k, composer, 48
                    )
                    val rowKeyHash = c0.d_2.H(composer)
                    val rowLocals = composer.m()
                    val materializeModifier2 = q0.a_2.d(composer, modifier2)
                    composer.V()
                    if (composer.O) composer.l(nodeFactory) else composer.e0()
                    c0.d_2.V(
                        composer,
                        rowPolicy,
                        setMeasurePolicy
                    )
                    c0.d_2.V(
                        composer,
                        rowLocals,
                        setLocals
                    )
                    if (composer.O || composer.G() != rowKeyHash) w2.e_2.l(
                        rowKeyHash,
                        composer,
                        rowKeyHash,
                        setKeyHash
                    )
                    c0.d_2.V(
                        composer,
                        materializeModifier2,
                        setModifier
                    )
                    composer.R(-1287352520)
                    // slot5 is cast to Y0.I_2 only here, so it may hold anything while slot1 is
                    // null.
                    if (function2 != null) {
                        Y.r3_2.a(
                            slot5 as Y0.I_2,
                            k0.f_2.b(
                                -962031352,
                                Y.b_2(function2, 2), composer
                            ),
                            composer,
                            48
                        )
                    }
                    composer.p(false)
                    composer.R(-1287344444)
                    function22?.invoke(composer, 0)
                    composer.p(false)
                    composer.p(true)
                    composer.R(1995129302)
                    // slot3 is cast on every drawing pass, so it must be null or a Function2.
                    // Y.s1_2.d, reading slot4's x, runs only if slot3, slot1 or slot2 is non-null.
                    // With all three null, slot4 is never cast.
                    if (slot3 as Function2<*, *, *>? != null || function2 != null || function22 != null) {
                        Y.s1_2.d(
                            null, 0f,
                            (slot4 as Y.f0_2).x, composer, 0, 3
                        )
                    }
                    if (w2.e_2.n(composer, false, true)) c0.d_2.Z()
                }
            }
            2 -> {
                if (changed and 3 == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (c0.d_2.K()) c0.d_2.a0("androidx.navigation.compose.DialogHost.<anonymous>.<anonymous> (DialogHost.kt:55)")
                    val entry = slot1 as v3.j_2
                    val entryChanged = composer.h(entry)
                    val slot = slot2 as x3.n_2
                    // The non-short-circuit or makes composer.f(slot) run even when
                    // composer.h(entry) already returned true. A change from either one rebuilds
                    // the callback.
                    val value = entryChanged or composer.f(slot)
                    var endExpToIn = composer.G()
                    // Qa.i_2 and the cast of slot4 to n0.p_2 run only on a rebuild. Otherwise the
                    // callback stored by composer.b0 is reused.
                    if (value || endExpToIn === c0.l.a) {
                        endExpToIn = Qa.i_2(
                            slot4 as n0.p_2,
                            entry, slot, 12
                        )
                        composer.b0(endExpToIn)
                    }
                    c0.d_2.d(
                        entry,
                        endExpToIn as (v3.j_2) -> Unit, composer, 0
                    )
                    // slot3 must be an m0.g_2 and slot5 an x3.m. slot5 and entry are captured with
                    // 25 in an Ab.a_2, which k0.f_2.b wraps.
                    o4.f_2.b(
                        entry, slot3 as m0.g_2,
                        k0.f_2.b(
                            -497631156,
                            Ab.a_2(
                                slot5 as x3.m,
                                25, entry
                            ), composer
                        ), composer, 384
                    )
                    if (c0.d_2.K()) c0.d_2.Z()
                }
            }
            else -> {
                if (changed and 11 == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (c0.d_2.K()) c0.d_2.a0("jp.co.valnerio.lanbelix.viewcontroller.course.CourseFilterActivity.setUpFilterComposable.<anonymous>.<anonymous> (CourseFilterActivity.kt:101)")
                    val activity = slot1 as BookFilterActivity
                    // While expanded is false nothing is drawn and slot2 to slot5 are never cast.
                    // A null expanded, selectedIndex or selectedIds value throws on its cast.
                    if (activity.getViewModel().expanded.value as Boolean) {
                        val selectedIndex = activity.getViewModel().selectedIndex.value as Int
                        // titles come from slot2's Array<String> and options from the array in
                        // slot3's a field, and both are copied into lists.
                        val titles = (slot2 as Array<String>).toList()
                        val options =
                            ((slot3 as kotlin.jvm.internal.w_2).a as Array<Any?>).toList()
                        val selectedIds = activity.getViewModel().selectedIds.value as Set<*>
                        // slot4 and slot5 are the two leading strings, and options come before
                        // titles. Both filter callbacks are bound to the view model getViewModel()
                        // returns at this point.
                        BookFilterSection(
                            slot4 as String,
                            slot5 as String,
                            options,
                            titles,
                            selectedIds,
                            selectedIndex,
                            activity.getViewModel()::onMultipleFilterUpdate,
                            activity.getViewModel()::onSingleFilterSelected,
                            ViewStateProvider(
                                activity,
                                1
                            ), composer, 37376
                        )
                    }
                    if (c0.d_2.K()) {
                        c0.d_2.Z()
                    }
                }
            }
        }
    }
}
