/*
 * Three composable bodies called with the composer and a changed bit mask as their last two
 * arguments. Each opens a group under a fixed key, draws through library calls, and at the end
 * hands an object built from its own arguments to the restart group that composer.r() returns.
 * MultipleOptionWidget draws a title and then one CheckboxRow per option, giving each row a
 * remembered per-index callback. WalkthroughIntroductionScreen fills the screen with a
 * brand-colored column that holds an animation box and a two-button call. The changed masks give
 * each parameter three bits, starting at bit 1, and each body shifts those bits into the masks of
 * the calls it makes.
 */
package app.util3

import A.S_2
import C9.V
import D.c0_2
import D0.f_2
import G.l0
import G.n0_2
import G1.b_2
import H.u_2
import I4.D_2
import J.A_2
import J.m
import K.E_2
import K1.m0_2
import Q1.e_2
import Y.L_2
import Y.O_2
import Y.Z_2
import Y.r3_2
import Y.s1_2
import Y0.I_2
import Zc.o_2
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.MediaBrowserCompat.MediaItem
import android.support.v4.media.MediaDescriptionCompat
import android.text.Layout
import android.view.View
import android.view.animation.BaseInterpolator
import android.widget.EdgeEffect
import androidx.compose.foundation.layout.FillElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import booktop.BookTopCallback as BookCallback
import booktop.BookTopFragment
import c0.P_2
import c0.f0_2
import c0.i0_2
import c0.j0_2
import com.google.android.gms.internal.play_billing.J_2
import com.google.android.gms.internal.play_billing.Q_2
import com.google.android.gms.internal.play_billing.g0_2
import com.google.android.gms.internal.play_billing.o0_2
import com.google.android.gms.internal.play_billing.r0_2
import com.google.android.gms.internal.play_billing.z_2
import dd.h_2
import dd.i_2
import dd.j_2
import io.sentry.F_2
import io.sentry.J0_2
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import kotlin.jvm.internal.l
import kotlin.math.abs
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import app.types.K_2
import app.types.b0_2
import app.types.c_2
import app.pipeline.n_2
import quizhost.QuizHostFragment
import td.H_2
import td.g_2
import td.v_2
import td.w_2
import theme.AppColors
import theme.AppTypography
import theme.Spacing
import wd.x0_2
import x0.t_2
import app.descriptors.N_2

// The walkthrough's and the design widgets' compiler-lowered Compose bodies (CheckboxRow and
// MultipleOptionWidget from MultipleOptionWidget.kt, WalkthroughIntroductionScreen), as they were
// merged into AppUtils. They call library composables with explicit composer arguments, which does not
// compile; nothing in the tree calls them by these names. Moved here unchanged; this file stays out of
// the build until the walkthrough needs them as @Composable source.
abstract class AppUtilsScreensLowered {
    companion object {
        @JvmStatic
        fun CheckboxRow(
            option: String,
            checked: Boolean,
            onCheckedChange: md.k_2,
            composer: c0.p_2,
            changed: Int
        ) {
            composer.T(-574190573)
            // Bits 1–3 (0xe) belong to option. When the caller leaves them zero, composer.f is
            // asked about option, and 4 on a true answer or 2 on a false one is OR-ed onto
            // changed. Nonzero caller bits are kept as given.
            var dirty = if ((changed and 0xe) == 0) {
                (if (composer.f(option)) 4 else 2) or changed
            } else {
                changed
            }
            // checked uses bits 4–6 (0x70) and onCheckedChange uses bits 7–9 (0x380), filled the
            // same way with 32/16 from composer.g and 256/128 from composer.h.
            // MultipleOptionWidget passes 0, so all three are computed for its rows.
            if ((changed and 0x70) == 0) {
                dirty = dirty or if (composer.g(checked)) 32 else 16
            }
            val localChanged = if ((changed and 0x380) == 0) {
                dirty or if (composer.h(onCheckedChange)) 256 else 128
            } else {
                dirty
            }
            // 0x2db keeps bit 0 and the two low bits of each field, and 146 is 2 + 16 + 128. The
            // test therefore holds only when every parameter carries its false-answer value and
            // composer.x() returns true, and then the whole row is passed over. Example: changed 0
            // with three false answers gives 146. A true answer for option (4) masks to 0 and
            // leaves 144, which forces the drawing branch.
            if ((localChanged and 0x2db) == 146 && composer.x()) {
                composer.L()
            } else {
                if (c0.d_2.K()) {
                    c0.d_2.a0("jp.co.valnerio.lanbelix.design.component.widget.CheckboxRow (MultipleOptionWidget.kt:66)")
                }
                val rowModifier = androidx.compose.foundation.layout.b_2.j(
                    androidx.compose.foundation.layout.c_2.c(n_2.a, 1.0F),
                    Spacing.large,
                    0.0F,
                    2
                )
                // The policy, key hash, locals and materialized modifier are read before
                // composer.V(). After it they are written through c0.d_2.V with the P0.j_2 setters
                // f, e and d. The walkthrough's column and box repeat the same sequence.
                val rowPolicy: n0_2 = l0.b(G.j_2.g, q0.b_2.k, composer, 54)
                val compositeKeyHash = c0.d_2.H(composer)
                val localMap: f0_2 = composer.m()
                val materialized = q0.a_2.d(composer, rowModifier)
                val constructor = P0.j_2.b
                composer.V()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.e0()
                }
                c0.d_2.V(composer, rowPolicy, P0.j_2.f)
                c0.d_2.V(composer, localMap, P0.j_2.e)
                val setCompositeKeyHash = P0.j_2.g
                // The key hash is written only when composer.O is true or the value from
                // composer.G() differs, so an unchanged hash causes no write on a later pass.
                if (composer.O || composer.G() != compositeKeyHash) {
                    w2.e_2.l(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                c0.d_2.V(composer, materialized, P0.j_2.d)
                // The text takes option's own bits (localChanged and 0xe) as its mask, because
                // option is its first argument too. The style comes from AppTypography.body, and
                // the other slots keep their defaults.
                r3_2.b(
                    option, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    AppTypography.body, composer, localChanged and 0xe, 0, 65534
                )
                val defaultColors: L_2 = s1_2.j(0, composer)
                val brandColor = AppColors.brandColor
                val uncheckedColor = AppColors.uncheckedColor
                // 16L: unspecified color, falls back to the default colors
                val checkedBoxColor = if (brandColor != 16L) brandColor else defaultColors.c
                val checkedBorderColor = if (brandColor == 16L) defaultColors.h else brandColor
                val uncheckedBorderColor = if (uncheckedColor == 16L) defaultColors.i else uncheckedColor
                // Of the twelve colors only three can differ from defaultColors. brandColor takes
                // the third and eighth, and uncheckedColor takes the ninth. The mask (localChanged
                // shr 3) and 0x7e moves the bits of checked and onCheckedChange down to the first
                // two fields. Example: localChanged 146 gives 18.
                O_2.a(
                    checked,
                    onCheckedChange,
                    null,
                    false,
                    L_2(
                        defaultColors.a,
                        defaultColors.b,
                        checkedBoxColor,
                        defaultColors.d,
                        defaultColors.e,
                        defaultColors.f,
                        defaultColors.g,
                        checkedBorderColor,
                        uncheckedBorderColor,
                        defaultColors.j,
                        defaultColors.k,
                        defaultColors.l
                    ),
                    null,
                    composer,
                    (localChanged shr 3) and 0x7e
                )
                composer.p(true)
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
            }
            // This runs on both branches. Ha.a_2 receives the caller's original changed, not
            // localChanged, together with the three arguments.
            val endRestartGroup: j0_2? = composer.r()
            if (endRestartGroup != null) {
                endRestartGroup.d = Ha.a_2(option, checked, onCheckedChange, changed, 0)
            }
        }

        @JvmStatic
        fun MultipleOptionWidget(
            title: String,
            options: List<String>,
            checkedBoxes: Set<Int>,
            onCheckboxesChange: md.n_2,
            composer: c0.p_2,
            changed: Int
        ) {
            // This body has no skip test and no dirty mask. The title and every row are issued on
            // each call, and only bits 1–3 of changed are forwarded, to the title text.
            composer.T(-72553818)
            if (c0.d_2.K()) {
                c0.d_2.a0("jp.co.valnerio.lanbelix.design.component.widget.MultipleOptionWidget (MultipleOptionWidget.kt:33)")
            }
            val titleModifier = androidx.compose.foundation.layout.b_2.j(
                androidx.compose.foundation.layout.c_2.c(n_2.a, 1.0F),
                Spacing.medium,
                0.0F,
                2
            )
            val titleStyle: I_2 = AppTypography.subtitle
            r3_2.b(
                title, titleModifier, 0L, 0L, null, null, null, 0L, null, j1.i_2(5), 0L, 0, false, 0, 0, null,
                titleStyle, composer, changed and 0xe, 0, 65020
            )
            // Rows are matched by position. A row is checked when checkedBoxes holds its index, so
            // repeated option strings still form separate rows. Indexes at or past options.size
            // match no row.
            options.forEachIndexed { index, option ->
                val isChecked = checkedBoxes.contains(index)
                composer.R(-155973582)
                // onCheckboxesChange owns bits 10–12 (0x1c00). If those bits XOR 0xc00 exceed 2048
                // (for example 0 gives 3072), composer.f decides. Bits of exactly 0xc00 give 0 and
                // skip that check. A masked 0xc00 value of 2048 makes invalid true on its own. The
                // trailing or does not short-circuit, so composer.d(index) runs for every row.
                val invalid = (((changed and 0x1c00) xor 0xc00) > 2048 && composer.f(onCheckboxesChange) ||
                        (changed and 0xc00) == 2048) or composer.d(index)
                // A new u_2(index, 1, onCheckboxesChange) is built and stored through composer.b0
                // only when invalid is true or the slot still holds c0.l.a. Otherwise the stored
                // object is reused and cast to md.k_2.
                var onChange = composer.G()
                if (invalid || onChange == c0.l.a) {
                    onChange = u_2(index, 1, onCheckboxesChange)
                    composer.b0(onChange)
                }
                val onCheckedChange = onChange as md.k_2
                composer.p(false)
                CheckboxRow(option, isChecked, onCheckedChange, composer, 0)
            }
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            val endRestartGroup: j0_2? = composer.r()
            if (endRestartGroup != null) {
                endRestartGroup.d = C.r_2(title, options, checkedBoxes, onCheckboxesChange, changed, 1)
            }
        }

        @JvmStatic
        fun WalkthroughIntroductionScreen(
            type: Int,
            onPrimaryClick: md.a_2,
            onSecondaryClick: md.a_2,
            composer: c0.p_2,
            changed: Int
        ) {
            composer.T(1039019733)
            // The parameter bits follow CheckboxRow's layout. type fills bits 1–3 through
            // composer.d, and the two callbacks fill 0x70 and 0x380 through composer.h. The same
            // 146 test under 0x2db decides whether the screen is passed over.
            var dirty = if ((changed and 0xe) == 0) {
                (if (composer.d(type)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or if (composer.h(onPrimaryClick)) 32 else 16
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or if (composer.h(onSecondaryClick)) 256 else 128
            }
            if ((dirty and 0x2db) == 146 && composer.x()) {
                composer.L()
            } else {
                if (c0.d_2.K()) {
                    c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.WalkthroughIntroductionScreen (WalkthroughIntroductionScreen.kt:32)")
                }
                val modifierCompanion = n_2.a
                val fillMaxSize: FillElement = androidx.compose.foundation.layout.c_2.b
                val backgroundColor = AppColors.brandColor
                val columnModifier = androidx.compose.foundation.a_2.b(fillMaxSize, backgroundColor, x0.K_2.a)
                val columnPolicy: G.t_2 = G.r_2.a(G.j_2.c, q0.b_2.m, composer, 0)
                val columnKeyHash = c0.d_2.H(composer)
                val columnLocals: f0_2 = composer.m()
                val columnMaterialized = q0.a_2.d(composer, columnModifier)
                val constructor = P0.j_2.b
                composer.V()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.e0()
                }
                val setMeasurePolicy = P0.j_2.f
                c0.d_2.V(composer, columnPolicy, setMeasurePolicy)
                val setLocalMap = P0.j_2.e
                c0.d_2.V(composer, columnLocals, setLocalMap)
                val setCompositeKeyHash = P0.j_2.g
                if (composer.O || composer.G() != columnKeyHash) {
                    w2.e_2.l(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
                }
                val setModifier = P0.j_2.d
                c0.d_2.V(composer, columnMaterialized, setModifier)
                // raw resource of the animation, chosen by type
                val animationRes = if (b0.b_2.a(type, 0)) 2131951628 else 2131951629
                val boxModifier = androidx.compose.foundation.layout.c_2.c(G.u_2.c(modifierCompanion), 1.0F)
                // The box repeats the column's node sequence. It reuses constructor and the
                // setters fetched for the column, and supplies only its own policy, key hash,
                // locals and modifier.
                val boxPolicy: N0.H_2 = G.n_2.e(q0.b_2.a, false)
                val boxKeyHash = c0.d_2.H(composer)
                val boxLocals: f0_2 = composer.m()
                val boxMaterialized = q0.a_2.d(composer, boxModifier)
                composer.V()
                if (composer.O) {
                    composer.l(constructor)
                } else {
                    composer.e0()
                }
                c0.d_2.V(composer, boxPolicy, setMeasurePolicy)
                c0.d_2.V(composer, boxLocals, setLocalMap)
                if (composer.O || composer.G() != boxKeyHash) {
                    w2.e_2.l(boxKeyHash, composer, boxKeyHash, setCompositeKeyHash)
                }
                c0.d_2.V(composer, boxMaterialized, setModifier)
                val boxScope = androidx.compose.foundation.layout.a_2.a
                // According to its trace string, the part from here up to the composer.p(false)
                // just before the animation is drawn is the body of the Lottie library's
                // rememberLottieComposition, opened under group -1248473602.
                val spec = M4.p_2(animationRes)
                composer.S(-1248473602)
                val onRetry = D.Q_2(3, null, 3)
                if (c0.d_2.K()) {
                    c0.d_2.a0("com.airbnb.lottie.compose.rememberLottieComposition (rememberLottieComposition.kt:82)")
                }
                val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
                // Each of the two remembered slots gets its own group. The result state is rebuilt
                // from a fresh M4.o_2 when spec differs or the slot holds c0.l.a. The task is
                // rebuilt when spec or the cache-key string differs, or when its slot is empty,
                // and both checks run because or does not short-circuit.
                composer.S(1388713922)
                val specChanged = composer.f(spec)
                var resultState = composer.G()
                val empty: P_2 = c0.l.a
                if (specChanged || resultState == empty) {
                    resultState = c0.d_2.O(M4.o_2(), P_2.f)
                    composer.b0(resultState)
                }
                val result = resultState as c0.V
                composer.p(false)
                composer.S(1388714213)
                val taskChanged = composer.f(spec) or composer.f("__LottieInternalDefaultCacheKey__")
                var task = composer.G()
                if (taskChanged || task == empty) {
                    task = H0.c_2.F(context, spec, "__LottieInternalDefaultCacheKey__")
                    composer.b0(task)
                }
                val compositionTask = task as D_2
                composer.p(false)
                c0.d_2.f(
                    spec,
                    "__LottieInternalDefaultCacheKey__",
                    M4.u_2(onRetry, context, spec, null, "fonts/", ".ttf", "__LottieInternalDefaultCacheKey__", result, null),
                    composer,
                    512
                )
                // The value is cast to the nullable I4.k_2?, so a null value is passed on to
                // D6.g_2.c rather than failing the cast.
                val compositionResult = result.value as M4.o_2
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
                composer.p(false)
                D6.g_2.c(
                    compositionResult.value as I4.k_2?, fillMaxSize, false, false, 0.0F, Int.MAX_VALUE, false, false,
                    false, null, false, false, null, N0.i_2.b, false, false, null, false, null, composer,
                    1572920, 196608, 0
                )
                val buttonModifier = boxScope.a(androidx.compose.foundation.layout.b_2.h(modifierCompanion, 16), q0.b_2.h)
                val primaryLabel = Y8.l.e0(2132018123, composer, 0)
                val secondaryLabel = Y8.l.e0(2132018122, composer, 0)
                val buttonColor = AppColors.baseColor
                // (dirty shl 3) and 0x1f80 moves onPrimaryClick's bits from 0x70 to 0x380 and
                // onSecondaryClick's bits from 0x380 to 0x1c00, their third and fourth places
                // here. type's bits land at 0x70, outside the mask. Example: dirty 146 gives 1168,
                // masked to 1152. buttonColor fills three color slots, and the brand color fills
                // the third.
                com.bumptech.glide.d_2.h(
                    primaryLabel, secondaryLabel, onPrimaryClick, onSecondaryClick, buttonModifier, false, false,
                    false, false, buttonColor, buttonColor, backgroundColor, buttonColor, composer,
                    (dirty shl 3) and 0x1f80, 0, 480
                )
                if (w2.e_2.n(composer, true, true)) {
                    c0.d_2.Z()
                }
            }
            val endRestartGroup: j0_2? = composer.r()
            if (endRestartGroup != null) {
                endRestartGroup.d = Ea.t_2(type, changed, onPrimaryClick, onSecondaryClick)
            }
        }

    }
}
