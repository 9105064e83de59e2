/*
 * Runs one of eleven bodies, chosen by index, for each two-argument invoke, and every body reads
 * or writes the single state holder given to the constructor. Cases 0 to 5, 7 to 9 and the
 * fallback take the first argument as a p_2 and the second as an Int flag word. Case 6 instead
 * takes two l1.i_2 rectangles and writes a packed pair of fractions back into state. Cases 7, 8, 9
 * and the fallback call the function stored in state with the same first argument and 0. Case 9
 * wraps a new instance with index 8 around the same state, so its content reaches the stored
 * function through case 8's body.
 */
package app.profile.ui

import G.h0_2
import Ia.TextColors
import Ia.TypographyDefaults
import Vb.SearchProgress
import Y.q1_2
import Y.r3_2
import Y.s1_2
import Y0.I_2
import c0.V
import c0.d_2
import c0.f0_2
import c0.p_2
import kotlin.jvm.internal.Lambda
import x0.U

/**
 * Several composable slot lambdas merged into one class; [index] selects which body runs.
 */
class ComposeSlotLambda(val state: V<Any?>, val index: Int) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    /**
     * Every branch returns Unit. If an argument does not have the type the chosen index expects,
     * or the state value has an unexpected type, the first cast that meets it throws
     * ClassCastException.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        // This is read once up front, but only cases 7 and 9 use it, as the base passed to W0.m.a.
        val modifierCompanion = q0.n_2.a
        when (this.index) {
            0 -> {
                val composer = first as p_2
                // When the second argument masked with 0xb equals 2 and composer.x() is true, only
                // composer.L() runs and nothing else happens. For example, 2 and 6 both mask to 2,
                // while 4 masks to 0 and always takes the else path.
                if (((second as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // Each d_2.K() check around d_2.a0 is paired with a second d_2.K() check
                    // before d_2.Z() at the end of the same branch.
                    if (d_2.K()) {
                        d_2.a0("jp.co.valnerio.lanbelix.ui.toc.profile.screens.ProfileSwitchCell.<anonymous> (ProfileInformationScreen.kt:269)")
                    }
                    val contentPadding: h0_2 = Y.y_2.a
                    val colors: Y.x_2 = Y.y_2.a(x0.t_2.f, 0L, 0L, composer, 6, 14)
                    composer.R(-60550526)
                    // composer.G() is consulted first. A new H.k_2(state, 7) is built and handed
                    // to composer.b0 only when the result equals c0.l.a; otherwise whatever
                    // composer.G() returned is used as the click action as is.
                    var onClick: Any? = composer.G()
                    if (onClick == c0.l.a) {
                        onClick = H.k_2(state, 7)
                        composer.b0(onClick)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val toggleAction = onClick as () -> Unit
                    composer.p(false)
                    // The action and the colors from Y.y_2.a go to s1_2.b together with
                    // ComposableLambdas.profileSwitchCellContent, so this case draws no content of
                    // its own.
                    s1_2.b(toggleAction, null, false, null, colors, null, null, null, null,
                        ComposableLambdas.profileSwitchCellContent, composer, 805306374, 494)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return Unit
            }
            1 -> {
                val composer = first as p_2
                if (((second as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0("jp.co.valnerio.lanbelix.ui.toc.profile.screens.UpdateBirthdayScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UpdateBirthdayScreen.kt:111)")
                    }
                    // The hint is emitted only while the entered string is empty. With "" it
                    // appears; with "Jo" this branch emits nothing.
                    if ((state.value as String).length == 0) {
                        val text = Y8.l.e0(2132017255, composer, 0)
                        val style: I_2 = TypographyDefaults.typography.field
                        r3_2.b(text, null, TextColors.hint, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                            composer, 0, 0, 65530)
                    }
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return Unit
            }
            2 -> {
                val composer = first as p_2
                if (((second as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0("jp.co.valnerio.lanbelix.ui.toc.profile.screens.UpdateGenderScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UpdateGenderScreen.kt:103)")
                    }
                    if ((state.value as String).length == 0) {
                        // This follows the same empty-input rule as case 1; only the resource id
                        // passed to Y8.l.e0 differs.
                        val text = Y8.l.e0(2132017958, composer, 0)
                        val style: I_2 = TypographyDefaults.typography.field
                        r3_2.b(text, null, TextColors.hint, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                            composer, 0, 0, 65530)
                    }
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return Unit
            }
            3 -> {
                val composer = first as p_2
                if (((second as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0("jp.co.valnerio.lanbelix.ui.toc.profile.screens.UpdateNicknameScreen.<anonymous>.<anonymous>.<anonymous> (UpdateNicknameScreen.kt:120)")
                    }
                    if ((state.value as String).length == 0) {
                        // This is the same rule again, with its own resource id and the same field
                        // style and hint color.
                        val text = Y8.l.e0(2132017884, composer, 0)
                        val style: I_2 = TypographyDefaults.typography.field
                        r3_2.b(text, null, TextColors.hint, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, style,
                            composer, 0, 0, 65530)
                    }
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return Unit
            }
            4 -> {
                val composer = first as p_2
                if (((second as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0("jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.AttributeCollectionScreen.<anonymous>.<anonymous> (AttributeCollectionScreen.kt:105)")
                    }
                    // Shows the step counter against a fixed total of 3; for example, current = 2
                    // gives "2/3". The value is printed as is.
                    r3_2.b("${(state.value as SearchProgress).current}/3", null, TextColors.secondary, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, TypographyDefaults.typography.caption, composer, 0, 0, 65530)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return Unit
            }
            5 -> {
                val composer = first as p_2
                // From this case on the mask is 3 instead of 0xb. Inputs 2 and 6 still give 2 and
                // can take the L() path, while 3 gives 3 and always runs the body.
                if (((second as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0("androidx.compose.material3.DateInputTextField.<anonymous> (DateInput.kt:191)")
                    }
                    // Text is emitted only when ze.i_2.z returns false for the state value. The
                    // same value is then cast to String, so a CharSequence that is not a String
                    // passes the first cast and throws at the second.
                    if (!ze.i_2.z(state.value as CharSequence)) {
                        r3_2.b(state.value as String, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                            0, 0, null, null, composer, 0, 0, 131070)
                    }
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return Unit
            }
            6 -> {
                // Fraction of the target rectangle at which the center of its overlap with the bounds lies.
                val bounds = first as l1.i_2
                val target = second as l1.i_2
                val defaultFraction: Float = q1_2.a
                // Horizontal pass: the fraction is 0 when the target starts at or past bounds.c,
                // and 1 when it ends at or before bounds.a. Otherwise it is the midpoint of the
                // overlap, measured from the target's left edge and divided by its width.
                val targetLeft = target.a
                val right = bounds.c
                // fractionY starts at 1, so a target that ends at or above bounds.b keeps 1
                // without an explicit assignment.
                var fractionY = 1.0f
                val fractionX: Float
                if (targetLeft < right) {
                    val targetRight = target.c
                    val left = bounds.a
                    if (targetRight <= left) {
                        fractionX = 1.0f
                    } else if (targetRight - targetLeft != 0) {
                        val max = Math.max(left, targetLeft)
                        // Example: target 0..100 and bounds 50..200 give min 100 and max 50, and
                        // (100 + 50) / 2 = 75, so fractionX = 75 / 100 = 0.75. The halving is
                        // integer division, so an odd sum such as 101 becomes 50 before the float
                        // conversion.
                        fractionX = ((Math.min(bounds.c, targetRight) + max) / 2 - targetLeft).toFloat() / (targetRight - target.a)
                    } else {
                        // A target of zero width that reaches this branch yields 0 instead of
                        // dividing by zero.
                        fractionX = 0.0f
                    }
                } else {
                    fractionX = 0.0f
                }
                val targetTop = target.b
                val bottom = bounds.d
                if (targetTop < bottom) {
                    val targetBottom = target.d
                    val top = bounds.b
                    if (targetBottom > top) {
                        // Unlike the horizontal pass, the divisor here is target.a() rather than a
                        // difference of edges, and a zero value gives 0.
                        if (target.a() != 0) {
                            val max = Math.max(top, targetTop)
                            fractionY = ((Math.min(bottom, targetBottom) + max) / 2 - targetTop).toFloat() / target.a()
                        } else {
                            fractionY = 0.0f
                        }
                    }
                } else {
                    fractionY = 0.0f
                }
                // Both fractions are packed by x0.K_2.i, wrapped in U and written to state. This
                // is the only output of this case.
                val packed = x0.K_2.i(fractionX, fractionY)
                state.value = U(packed)
                return Unit
            }
            7 -> {
                val composer = first as p_2
                if (((second as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0("androidx.compose.material3.ModalBottomSheetDialog.<anonymous>.<anonymous>.<anonymous> (ModalBottomSheet.android.kt:296)")
                    }
                    // Case 7 gathers the modifier, measure policy, composite key hash, local map
                    // and materialized modifier before composer.V(). It then calls
                    // composer.l(constructor) when composer.O is true, or composer.e0() otherwise.
                    val modifier: q0.q_2 = W0.m.a(modifierCompanion, false, Y.C_2.t)
                    val measurePolicy: N0.H_2 = G.n_2.e(q0.b_2.a, false)
                    val compositeKeyHash = d_2.H(composer)
                    val localMap: f0_2 = composer.m()
                    val materializedModifier: q0.q_2 = q0.a_2.d(composer, modifier)
                    val constructor: P0.i_2 = P0.j_2.b
                    composer.V()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.e0()
                    }
                    d_2.V(composer, measurePolicy, P0.j_2.f)
                    d_2.V(composer, localMap, P0.j_2.e)
                    val setCompositeKeyHash: P0.h_2 = P0.j_2.g
                    // The key hash goes through w2.e_2.l only when composer.O is true or
                    // composer.G() differs from it. The other three values are always passed to
                    // d_2.V with setters f, e and d.
                    if (composer.O || composer.G() != compositeKeyHash) {
                        w2.e_2.l(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                    }
                    d_2.V(composer, materializedModifier, P0.j_2.d)
                    @Suppress("UNCHECKED_CAST")
                    (state.value as (Any?, Any?) -> Any?).invoke(composer, 0)
                    composer.p(true)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return Unit
            }
            8 -> {
                val composer = first as p_2
                if (((second as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0("androidx.compose.ui.window.Dialog.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AndroidDialog.android.kt:188)")
                    }
                    @Suppress("UNCHECKED_CAST")
                    (state.value as (Any?, Any?) -> Any?).invoke(composer, 0)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return Unit
            }
            9 -> {
                val composer = first as p_2
                if (((second as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0("androidx.compose.ui.window.Dialog.<anonymous>.<anonymous>.<anonymous> (AndroidDialog.android.kt:185)")
                    }
                    // A fresh ComposeSlotLambda with index 8 and the same state goes through
                    // k0.f_2.b with a fixed key. The stored content is therefore invoked from case
                    // 8 rather than directly here.
                    Y4.a_2.h(W0.m.a(modifierCompanion, false, o1.b_2.h), k0.f_2.b(-533674951, ComposeSlotLambda(state, 8), composer), composer, 48)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return Unit
            }
            else -> {
                // Any index outside 0 to 9, negative ones included, lands here and invokes the
                // stored content with flag 0.
                val composer = first as p_2
                if (((second as Number).toInt() and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (d_2.K()) {
                        d_2.a0("androidx.compose.ui.window.Popup.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AndroidPopup.android.kt:332)")
                    }
                    val popupLocal: c0.x_2 = o1.h_2.a
                    @Suppress("UNCHECKED_CAST")
                    (state.value as (Any?, Any?) -> Any?).invoke(composer, 0)
                    if (d_2.K()) {
                        d_2.Z()
                    }
                }
                return Unit
            }
        }
    }
}
