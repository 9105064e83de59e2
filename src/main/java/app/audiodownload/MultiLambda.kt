/*
 * MultiLambda packs many unrelated three-argument callbacks into one class: kind picks a branch of
 * invoke, and captured supplies the single value that branch works on. Several branches are
 * composable bodies that bracket their work with composer.R and composer.p(false) and cache
 * derived values in composer slots, rebuilding a value only when f or h reports a changed input or
 * the slot still holds c0.l.a. Kinds 6, 12 and 13 are measure callbacks that measure a child and
 * report a size through v0. Kind 7 creates a kind 6 instance around its own size state, so those
 * two branches share that object.
 */
package app.audiodownload

import A.L0_2
import A.S0_2
import G.v0_2
import O.A0_2
import O.o0_2
import Q0.i0_2
import Y.M0
import Y.V2_2
import Y.b3_2
import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.resources.util.BookTag
import app.theme.ThemeColors
import app.ui.component.OffsetLambda
import app.ui.quiz.BookQuizFragment
import app.ui.quiz.QuizDataSourceKind
import app.ui.screens.BookDetailData
import app.ui.screens.BookTagData
import c0.N0_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Multi-purpose lambda. The [kind] selects which body runs; [captured] is the
 * value captured when the lambda was created.
 */
class MultiLambda(
    val captured: Any,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Each branch casts p1, p2, p3 and captured to the types it expects, so a caller must pair a
     * kind with matching arguments; a wrong type, or a null where a Number is cast, throws.
     * Branches that only act return Unit, the others return the value they built.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        0 -> {
            // AudioIdCallback calls its owner with (audioId, firstId, secondId), so when that
            // owner is a kind 0 instance, firstId arrives here as startPos and secondId as p3.
            val audioId = (p1 as Number).toInt()
            val startPos = (p2 as Number).toInt()
            val secondId = (p3 as Number).toInt()
            val fragment = captured as ListenFragment
            // Nothing is launched while listenPage is null; otherwise the coroutine runs on
            // Dispatchers.Main in the fragment's lifecycleScope and receives secondId before
            // startPos, the reverse of the parameter order.
            if (fragment.listenPage != null) {
                fragment.lifecycleScope.launch(
                    Dispatchers.Main,
                    block = AudioSelectionCoroutine(fragment, audioId, secondId, startPos),
                )
            }
            Unit
        }
        1 -> {
            // p1 and p3 are ignored; only the c field of the change reaches h.b on the captured
            // object.
            val change = p2 as J0.p_2
            (captured as O.e0_2).h.b(change.c)
            Unit
        }
        2 -> {
            val composer = p2 as c0.p_2
            // The key passed to R is closed by the p(false) at the end of this branch, as in every
            // branch here that calls R; the trace markers run only while c0.d_2.K() is true.
            composer.R(-1608161351)
            if (c0.d_2.K()) { c0.d_2.a0("androidx.compose.foundation.layout.onConsumedWindowInsetsChanged.<anonymous> (WindowInsetsPadding.kt:125)") }
            val onInsetsChanged = captured as Function1<*, *>
            val invalid = composer.f(onInsetsChanged)
            var currentValue = composer.G()
            // The wrapper is rebuilt only when onInsetsChanged differs from what the slot last saw
            // or the slot is still empty, so repeated runs return the same G.v_2 instance.
            if (invalid || currentValue === c0.l.a) {
                currentValue = G.v_2(onInsetsChanged)
                composer.b0(currentValue)
            }
            val resultValue = currentValue as G.v_2
            if (c0.d_2.K()) { c0.d_2.Z() }
            composer.p(false)
            resultValue
        }
        3 -> {
            val composer = p2 as c0.p_2
            composer.R(-1415685722)
            if (c0.d_2.K()) { c0.d_2.a0("androidx.compose.foundation.layout.windowInsetsPadding.<anonymous> (WindowInsetsPadding.kt:61)") }
            val insets = captured as v0_2
            val invalid = composer.f(insets)
            var currentValue = composer.G()
            // Same caching as kind 2, keyed on the captured insets.
            if (invalid || currentValue === c0.l.a) {
                currentValue = G.V(insets)
                composer.b0(currentValue)
            }
            val resultValue = currentValue as G.V
            if (c0.d_2.K()) { c0.d_2.Z() }
            composer.p(false)
            resultValue
        }
        4 -> {
            val polygonPath = p1 as x0.i_2
            val targetPath = captured as x0.i_2
            // p2 and p3 are ignored; the captured path is added onto the incoming path at the
            // offset that w0.c_2.d and e derive from 0L.
            polygonPath.a.addPath(targetPath.a, w0.c_2.d(0L), w0.c_2.e(0L))
            Unit
        }
        5 -> {
            val composer = p2 as c0.p_2
            val rawValue = (p3 as Number).toInt()
            // The body is skipped only when the masked bits equal exactly 16 and x() is true: 16
            // masks to 16 and may skip, while 17 or 80 mask to 17 or 80 and always run the body.
            if ((rawValue and 0x51) == 16 && composer.x()) {
                composer.L()
            } else {
                if (c0.d_2.K()) { c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.library.components.BookInformationSection.<anonymous>.<anonymous>.<anonymous> (BookCell.kt:245)") }
                val text = Y8.l.e0(2132017296, composer, 0)
                val book = captured as BookDetailData
                // Each of the four tags gets a flag telling whether the book's tag list contains
                // that exact literal, so a book carrying only one of them yields one true flag and
                // three false.
                BookTag(BookTagData(text, book.bookTags.contains("入門")), null, composer, 0)
                val textBeginner = Y8.l.e0(2132017298, composer, 0)
                BookTag(BookTagData(textBeginner, book.bookTags.contains("初級")), null, composer, 0)
                val textMiddle = Y8.l.e0(2132017297, composer, 0)
                BookTag(BookTagData(textMiddle, book.bookTags.contains("中級")), null, composer, 0)
                val textAdvance = Y8.l.e0(2132017299, composer, 0)
                BookTag(BookTagData(textAdvance, book.bookTags.contains("上級")), null, composer, 0)
                if (c0.d_2.K()) { c0.d_2.Z() }
            }
            Unit
        }
        6 -> {
            val layoutScope = p1 as N0.J_2
            val measurable = p2 as N0.G_2
            val constraints = (p3 as l1.a_2).a
            // minSize holds two 32-bit halves: for (100 shl 32) or 40, the upper half gives 100
            // for the width and the lower mask gives 40 for the height.
            val minSize = (captured as A0_2).f
            // Measures with the minimum size coerced into the incoming width and height bounds.
            val placeable = measurable.r(
                l1.a_2.a(
                    constraints,
                    o4.f_2.q((minSize shr 32).toInt(), l1.a_2.j(constraints), l1.a_2.h(constraints)),
                    0,
                    o4.f_2.q((minSize and 0xFFFFFFFFL).toInt(), l1.a_2.i(constraints), l1.a_2.g(constraints)),
                    0,
                    10,
                ),
            )
            layoutScope.v0(placeable.a, placeable.b, emptyMap<Any, Any>(), G.z_2(placeable, 7))
        }
        7 -> {
            val composer = p2 as c0.p_2
            composer.R(1582736677)
            if (c0.d_2.K()) { c0.d_2.a0("androidx.compose.foundation.text.textFieldMinSize.<anonymous> (TextFieldSize.kt:37)") }
            val density = composer.k(i0_2.f) as l1.b_2
            val fontFamilyResolver = composer.k(i0_2.i) as d1.d_2
            val layoutDirection = composer.k(i0_2.l) as l1.k_2
            val inputTextStyle = captured as Y0.I_2
            // Style and layout direction are both keys here, so a change to either reruns Y8.l.a0
            // on the captured style; the result then keys the typeface cache below.
            val styleInvalid = composer.f(inputTextStyle) or composer.f(layoutDirection)
            var styleValue = composer.G()
            if (styleInvalid || styleValue === c0.l.a) {
                styleValue = Y8.l.a0(inputTextStyle, layoutDirection)
                composer.b0(styleValue)
            }
            val resolvedStyle = styleValue as Y0.I_2
            val typefaceInvalid = composer.f(fontFamilyResolver) or composer.f(resolvedStyle)
            var typefaceValue = composer.G()
            if (typefaceInvalid || typefaceValue === c0.l.a) {
                val spanStyle = resolvedStyle.a
                val fontFamily = spanStyle.f
                // Null span attributes fall back to d1.j_2.c for weight, 0 for style and 1 for
                // synthesis before the typeface is resolved.
                val fontWeight = spanStyle.c ?: d1.j_2.c
                val fontStyle = spanStyle.d?.a ?: 0
                val fontSynthesis = spanStyle.e?.a ?: 1
                typefaceValue = (fontFamilyResolver as d1.e_2).b(fontFamily, fontWeight, fontStyle, fontSynthesis)
                composer.b0(typefaceValue)
            }
            val typefaceState = typefaceValue as N0_2
            var sizeValue = composer.G()
            // The size state is created once per slot, from the unresolved input style; later
            // changes go through the comparison below, which mutates this same object rather than
            // replacing it.
            if (sizeValue === c0.l.a) {
                val typeface = typefaceState.getValue()
                val newState = A0_2()
                sizeValue = newState
                newState.a = layoutDirection
                newState.b = density
                newState.c = fontFamilyResolver
                newState.d = inputTextStyle
                newState.e = typeface
                newState.f = o0_2.b(inputTextStyle, density, fontFamilyResolver)
                composer.b0(sizeValue)
            }
            val minSizeState = sizeValue as A0_2
            val typeface = typefaceState.getValue()
            // Density, resolver, style and typeface are compared by equality and layout direction
            // by identity; any difference overwrites all five inputs and recomputes f, the packed
            // minimum size that kind 6 reads.
            if (layoutDirection !== minSizeState.a || density != minSizeState.b || fontFamilyResolver != minSizeState.c ||
                resolvedStyle != minSizeState.d || typeface != minSizeState.e
            ) {
                minSizeState.a = layoutDirection
                minSizeState.b = density
                minSizeState.c = fontFamilyResolver
                minSizeState.d = resolvedStyle
                minSizeState.e = typeface
                minSizeState.f = o0_2.b(resolvedStyle, density, fontFamilyResolver)
            }
            val modifierCompanion = q0.n_2.a
            // The kind 6 lambda is keyed on the state object itself; because the updates above
            // mutate that object, a kept lambda still reads the current f each time it measures.
            val measureInvalid = composer.h(minSizeState)
            var measureValue = composer.G()
            if (measureInvalid || measureValue === c0.l.a) {
                measureValue = MultiLambda(minSizeState, 6)
                composer.b0(measureValue)
            }
            val resultValue = androidx.compose.ui.layout.a_2.b(modifierCompanion, measureValue as Function3<*, *, *, *>)
            if (c0.d_2.K()) { c0.d_2.Z() }
            composer.p(false)
            resultValue
        }
        8 -> {
            val productIdentifier = p1 as String
            val onResult = p2 as Function0<Any>
            val onError = p3 as Function1<Any, Any>
            val fragment = captured as BookQuizFragment
            val purchaseManager = fragment.getViewModel().getQuizPurchaseManager()
            val context: Context = fragment.requireContext()
            // The purchase is always requested with QuizDataSourceKind.Default, and both callbacks
            // are passed through unchanged.
            purchaseManager.purchaseQuiz(context, productIdentifier, onResult, onError, QuizDataSourceKind.Default)
            Unit
        }
        9 -> {
            val modifier = p1 as q0.q_2
            val composer = p2 as c0.p_2
            composer.R(1980580247)
            if (c0.d_2.K()) { c0.d_2.a0("androidx.compose.foundation.text.selection.textFieldMagnifier.<anonymous> (TextFieldSelectionManager.android.kt:48)") }
            val currentDensity = composer.k(i0_2.f) as l1.b_2
            var sizeValue = composer.G()
            // The size state starts from l1.j_2(0L) and is created once; the center lambda and the
            // size-changed callback both receive this same object, the first rebuilt when the
            // selection manager changes and the second when density changes.
            if (sizeValue === c0.l.a) {
                sizeValue = c0.d_2.O(l1.j_2(0L), c0.P_2.f)
                composer.b0(sizeValue)
            }
            val magnifierSize = sizeValue as c0.V
            val selectionManager = captured as S.K_2
            val managerInvalid = composer.h(selectionManager)
            var centerValue = composer.G()
            if (managerInvalid || centerValue === c0.l.a) {
                centerValue = P0.N_2(selectionManager, 7, magnifierSize)
                composer.b0(centerValue)
            }
            val magnifierCenter = centerValue as Function0<*>
            val densityInvalid = composer.f(currentDensity)
            var sizeChangedValue = composer.G()
            if (densityInvalid || sizeChangedValue === c0.l.a) {
                sizeChangedValue = S.Q_2(currentDensity, magnifierSize, 1)
                composer.b0(sizeChangedValue)
            }
            val onSizeChanged = sizeChangedValue as Function1<*, *>
            val resultValue = q0.a_2.b(modifier, B.i0_2(magnifierCenter, 5, onSizeChanged))
            if (c0.d_2.K()) { c0.d_2.Z() }
            composer.p(false)
            resultValue
        }
        10 -> {
            val composer = p2 as c0.p_2
            val traceRead = (p3 as Number).toInt()
            // Same skip rule as kind 5; ThemeColors.primary fills two of the color slots, with 0L
            // in the rest.
            if ((traceRead and 0x51) == 16 && composer.x()) {
                composer.L()
            } else {
                if (c0.d_2.K()) { c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.profile.screens.DatePickerView.<anonymous> (UpdateBirthdayScreen.kt:264)") }
                val primary = ThemeColors.primary
                val colors = Y.g0_2.c(0L, primary, 0L, primary, 0L, 0L, composer, 33421311)
                M0.b(captured as Y.N0_2, null, null, null, null, false, colors, composer, 0)
                if (c0.d_2.K()) { c0.d_2.Z() }
            }
            Unit
        }
        11 -> {
            val boxTransform = p1 as q0.q_2
            val composer = p2 as c0.p_2
            composer.R(-1541271084)
            if (c0.d_2.K()) { c0.d_2.a0("androidx.compose.material3.TabRowDefaults.tabIndicatorOffset.<anonymous> (TabRow.kt:1265)") }
            val tabPosition = captured as V2_2
            val tabWidth = tabPosition.b
            val animationSpec: S0_2 = b3_2.c
            // Width and position a are each animated with the b3_2.c spec; the offset lambda is
            // rebuilt only when the position animation object changes, and the final width comes
            // from the width animation's current a.
            val dvar = A.i_2.a(tabWidth, animationSpec, composer, 0)
            val dvar2 = A.i_2.a(tabPosition.a, animationSpec, composer, 0)
            val baseModifier = androidx.compose.foundation.layout.c_2.s(
                androidx.compose.foundation.layout.c_2.c(boxTransform, 1.0F),
                q0.b_2.g,
                2,
            )
            val offsetInvalid = composer.f(dvar2)
            var offsetValue = composer.G()
            if (offsetInvalid || offsetValue === c0.l.a) {
                offsetValue = OffsetLambda(dvar2, 1)
                composer.b0(offsetValue)
            }
            val resultValue = androidx.compose.foundation.layout.c_2.p(
                androidx.compose.foundation.layout.b_2.e(baseModifier, offsetValue as Function1<*, *>),
                (dvar.getValue() as l1.e_2).a,
            )
            if (c0.d_2.K()) { c0.d_2.Z() }
            composer.p(false)
            resultValue
        }
        12 -> {
            val layoutScope = p1 as N0.J_2
            // The child is measured with the incoming constraints unchanged, and its width and
            // height are reported as they are, with the captured state handed to the placement
            // callback.
            val placeable = (p2 as N0.G_2).r((p3 as l1.a_2).a)
            val width = placeable.a
            val height = placeable.b
            val state = captured as z.p_2
            layoutScope.v0(width, height, emptyMap<Any, Any>(), d1.r_2(placeable, 16, state))
        }
        13 -> {
            val layoutScope = p1 as N0.J_2
            val placeable = (p2 as N0.G_2).r((p3 as l1.a_2).a)
            // packedSize stays 0, which unpacks to 0 by 0, unless it is set below: a 200 by 50
            // placeable reports 200 by 50 outside lookahead, but during lookahead it reports 0 by
            // 0 until the state turns true.
            var packedSize = 0L
            // While looking ahead, the size is only reported once the state is true.
            if (layoutScope.U()) {
                val visible = (captured as L0_2).d.getValue() as Boolean
                if (visible) {
                    packedSize = Y4.a_2.c(placeable.a, placeable.b)
                }
            } else {
                packedSize = Y4.a_2.c(placeable.a, placeable.b)
            }
            layoutScope.v0(
                (packedSize shr 32).toInt(),
                (packedSize and 0xFFFFFFFFL).toInt(),
                emptyMap<Any, Any>(),
                G.z_2(placeable, 13),
            )
        }
        else -> {
            // Any kind outside 0 to 13 only emits the group and trace markers, then returns
            // captured itself, which must be an A.E_2.
            val composer = p2 as c0.p_2
            composer.R(438406499)
            if (c0.d_2.K()) { c0.d_2.a0("androidx.compose.animation.Crossfade.<anonymous>.<anonymous>.<anonymous> (Crossfade.kt:128)") }
            if (c0.d_2.K()) { c0.d_2.Z() }
            composer.p(false)
            captured as A.E_2
        }
    }
}
