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
import booktop.BookCallback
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

abstract class AppUtils : m0_2 {

    override fun a() {}

    override fun b() {}

    companion object {

        @JvmField
        var instance: f_2? = null

        @JvmStatic
        fun purchaseOrShowContent(
            fragment: BookTopFragment,
            alcSkuId: String,
            onBookSelected: BookCallback,
            onDownload: BookCallback
        ) {
            // Without a main display there is nothing to buy or show, so nothing happens.
            val bottomSheetData = fragment.mainDisplay ?: return
            val show = S_2(fragment, bottomSheetData, onDownload, onBookSelected, 1)

            // The display is captured in show before this check. A fragment that is no longer
            // added does nothing at all.
            if (!fragment.isAdded) return

            // 購入処理（課金）
            if (!bottomSheetData.book.isPurchased && bottomSheetData.type == SubscriptionType.FREE.rawValue && bottomSheetData.book.info.hasPayedContents
            ) {
                if (!fragment.isAdded) return
                // A detached context stops the purchase silently.
                val context = fragment.context ?: return
                // This branch runs only for an unpurchased book whose display type is FREE's raw
                // value and which has paid contents. show is handed on, so the content can appear
                // after purchase.
                fragment.billingModule().billingManager().purchase(
                    context,
                    alcSkuId,
                    booktop.B_2(onDownload, bottomSheetData, show, 0)
                )
            } else {
                // 購入済み、または課金対象外の場合
                show.invoke()
            }
        }

        @JvmStatic
        fun toSwitchCode(value: Sd.z_2?): Int {
            val mapped = if (value == null) -1 else ke.v_2.`$SwitchMap$Sd$z_2`[value.ordinal]
            // Null gives -1, and any unmapped value gives 1, the same as mapping 1.
            return when (mapped) {
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                else -> 1
            }
        }

        @JvmStatic
        fun toDateParts(date: Date): o_2 {
            // Uses the default time zone. Calendar months are 0-based, so January (0) is reported
            // as 1.
            val calendar = Calendar.getInstance().apply { time = date }
            return o_2(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)
            )
        }

        @JvmStatic
        fun addDays(days: Int, date: Date): Date {
            val calendar = Calendar.getInstance().apply { time = date }
            // Adding to DATE moves by calendar days in the default time zone, so the local time of
            // day is kept across a daylight-saving shift.
            calendar.add(Calendar.DATE, days)
            calendar.add(Calendar.HOUR_OF_DAY, 0)
            calendar.add(Calendar.MINUTE, 0)
            return calendar.time
        }

        @JvmStatic
        fun addSixDays(date: Date): Date {
            // This adds a fixed 6 × 86,400,000 = 518,400,000 ms. Unlike addDays, a daylight-saving
            // shift in between moves the local time by an hour.
            val deadlineDate = o4.f_2.Y(date).time + (6 * 24 * 60 * 60 * 1000L * 1L)
            return Date().apply {
                time = deadlineDate
            }
        }

        @JvmStatic
        fun createDate(year: Int, month: Int, day: Int): Date {
            // The month is 1-based here. GregorianCalendar is lenient by default, so out-of-range
            // values roll over: month 13 gives the first month of year + 1.
            return GregorianCalendar(year, month - 1, day).time
        }

        @JvmStatic
        fun formatDateJapan(pattern: String, date: Date): String {
            // Locale.JAPAN affects only localized names in the pattern. The time zone is still the
            // default.
            return SimpleDateFormat(pattern, Locale.JAPAN).format(date)
        }

        @JvmStatic
        fun getParcelableCompat(bundle: Bundle, key: String): Any? {
            return if (Build.VERSION.SDK_INT >= 34) {
                b_2.a(bundle, key, h.a_2::class.java)
            } else {
                @Suppress("DEPRECATION") val value =
                    bundle.getParcelable<Parcelable>(key)
                // Below API 34 the untyped getter is filtered with isInstance, so a value of
                // another type, or a missing key, yields null as the typed getter does.
                if (!h.a_2::class.java.isInstance(value)) null else value
            }
        }

        @JvmStatic
        fun launchQuizTemplate(
            fragment: QuizHostFragment,
            courseType: CourseType,
            examTemplateId: String
        ) {
            val intent = Intent(fragment.activity, QuizActivity::class.java)
            // formats always holds exactly one id.
            val format = arrayOf(examTemplateId)
            intent.apply {
                putExtra("method", "setQuizTypeTemplate")
                putExtra("courseType", courseType)
                putExtra("formats", format)
            }
            fragment.requestQuizLauncher.a(intent)
        }

        @JvmStatic
        fun minusKey(element: dd.g_2, key: h_2<*>): i_2 {
            return if (element.key == key) j_2.a else element
        }

        @JvmStatic
        fun getIfKeyMatches(element: dd.g_2, key: h_2<*>): dd.g_2? {
            return if (element.key != key) null else element
        }

        @JvmStatic
        fun plus(element: dd.g_2, context: i_2): i_2 {
            return if (context === j_2.a) element else context.fold<i_2>(element, dd.b_2.i)
        }

        @JvmStatic
        fun CheckboxRow(
            option: String,
            checked: Boolean,
            onCheckedChange: md.k_2,
            composer: c0.p_2,
            changed: Int
        ) {
            composer.T(-574190573)
            // The changed mask uses three bits per parameter: option in 0xe, checked in 0x70,
            // onCheckedChange in 0x380. A slot of 0 means the caller did not decide, so 4
            // (different) or 2 (same) is filled in here.
            var dirty = if ((changed and 0xe) == 0) {
                (if (composer.f(option)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or if (composer.g(checked)) 32 else 16
            }
            val localChanged = if ((changed and 0x380) == 0) {
                dirty or if (composer.h(onCheckedChange)) 256 else 128
            } else {
                dirty
            }
            // 146 is 2 + 16 + 128, the "same" code in all three slots. Only when that holds and
            // composer.x() is true does the row-emitting branch get skipped.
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
                if (composer.O || composer.G() != compositeKeyHash) {
                    w2.e_2.l(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                c0.d_2.V(composer, materialized, P0.j_2.d)
                // Passing localChanged and 0xe forwards option's slot unchanged as the text's
                // first parameter.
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
                // Shifting right by 3 and masking with 0x7e moves checked (0x70) and
                // onCheckedChange (0x380) into the callee's first two slots, 0xe and 0x70.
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
            val endRestartGroup: j0_2? = composer.r()
            if (endRestartGroup != null) {
                // The restart block is built from the original changed, not localChanged, so a
                // restart works out its flags again.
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
            // checkedBoxes holds indices into options. Indices with no matching option are
            // ignored.
            options.forEachIndexed { index, option ->
                val isChecked = checkedBoxes.contains(index)
                composer.R(-155973582)
                // The cached callback for this row is rebuilt when onCheckboxesChange is flagged
                // different (2048 is code 4 in the slot at bits 10 to 12), when it cannot be
                // proven the same, or when index differs.
                val invalid = (((changed and 0x1c00) xor 0xc00) > 2048 && composer.f(onCheckboxesChange) ||
                        (changed and 0xc00) == 2048) or composer.d(index)
                var onChange = composer.G()
                // c0.l.a marks an empty slot, so the first composition also builds the callback.
                if (invalid || onChange == c0.l.a) {
                    onChange = u_2(index, 1, onCheckboxesChange)
                    composer.b0(onChange)
                }
                val onCheckedChange = onChange as md.k_2
                composer.p(false)
                // Passing 0 leaves every slot undecided, so CheckboxRow compares each argument
                // itself.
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
        fun ProvideContentColorTextStyle(
            contentColor: Long,
            textStyle: I_2,
            content: md.n_2,
            composer: c0.p_2,
            changed: Int
        ) {
            composer.T(-716124955)
            // This layout uses slots 0x6, 0x30 and 0x180 with a skip value of 0x92 (2 + 16 + 128),
            // under mask 0x93.
            var localChanged = if ((changed and 0x6) == 0) {
                (if (composer.e(contentColor)) 0x4 else 0x2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                localChanged = localChanged or
                        if (composer.f(textStyle)) 0x20 else 0x10
            }
            if ((changed and 0x180) == 0) {
                localChanged = localChanged or
                        if (composer.h(content)) 0x100 else 0x80
            }
            if ((localChanged and 0x93) != 0x92 || !composer.x()) {
                if (c0.d_2.K()) {
                    c0.d_2.a0(
                        "androidx.compose.material3.internal.ProvideContentColorTextStyle (ProvideContentColorTextStyle.kt:38)"
                    )
                }
                val mergedStyle = (composer.k(
                    r3_2.a
                ) as I_2).d(textStyle)
                val textColor = t_2(contentColor)
                // Shifting right by 3 and masking with 0x70 moves content's bits from 0x180 to
                // 0x30, the callee's second slot. 0x8 is set on top.
                c0.d_2.b(
                    arrayOf<i0_2<*>>(Z_2.a.a(textColor), r3_2.a.a(mergedStyle)),
                    content,
                    composer,
                    ((localChanged shr 3) and 0x70) or 0x8
                )
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
            } else {
                composer.L()
            }
            val endRestartGroup: j0_2? = composer.r()
            if (endRestartGroup != null) {
                endRestartGroup.d =
                    Z.Q_2(contentColor, textStyle, content, changed, 0)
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
            // Same three-slot check as CheckboxRow: 146 means type and both callbacks are
            // unchanged.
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
                // The key hash is written on insertion, or when the stored value differs from the
                // current one.
                if (composer.O || composer.G() != columnKeyHash) {
                    w2.e_2.l(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
                }
                val setModifier = P0.j_2.d
                c0.d_2.V(composer, columnMaterialized, setModifier)
                // raw resource of the animation, chosen by type
                val animationRes = if (b0.b_2.a(type, 0)) 2131951628 else 2131951629
                val boxModifier = androidx.compose.foundation.layout.c_2.c(G.u_2.c(modifierCompanion), 1.0F)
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
                val spec = M4.p_2(animationRes)
                composer.S(-1248473602)
                val onRetry = D.Q_2(3, null, 3)
                if (c0.d_2.K()) {
                    c0.d_2.a0("com.airbnb.lottie.compose.rememberLottieComposition (rememberLottieComposition.kt:82)")
                }
                val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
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
                // Both remembered values are keyed on spec, so a different animation resource
                // replaces the state and the task.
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
                // compositionResult.value is passed on as nullable, so the animation call is made
                // even before a composition is present.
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
                // Shifting left by 3 and masking with 0x1f80 moves onPrimaryClick (0x70) and
                // onSecondaryClick (0x380) to 0x380 and 0x1c00, the callee's third and fourth
                // slots.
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

        @JvmStatic
        fun isOppositeDirection(node: E_2): Boolean {
            val size = node.k()
            val isRtlSwapped = size.h

            val axisOffset = mainAxisValue(node)
            val isStartToEnd = {
                val isPositive = axisOffset > 0
                isPositive
            }

            // A zero offset counts as not positive, so it returns the negation of size.h.
            return when {
                isStartToEnd() -> isRtlSwapped
                else -> !isRtlSwapped
            }
        }

        @JvmStatic
        fun mainAxisValue(node: E_2): Float {
            return if (node.k().e == c0_2.Horizontal) w0.c_2.d(node.o()) else w0.c_2.e(node.o())
        }

        @JvmStatic
        fun transformBounds(coordinates: N0.r_2): w0.d_2 {
            val bounds = N0.Z_2.e(coordinates)
            val topLeft = coordinates.s(D6.g_2.e(bounds.a, bounds.b))
            val bottomRight = coordinates.s(D6.g_2.e(bounds.c, bounds.d))
            return w0.d_2(w0.c_2.d(topLeft), w0.c_2.e(topLeft), w0.c_2.d(bottomRight), w0.c_2.e(bottomRight))
        }

        @JvmStatic
        fun collectPinnedItemIndices(itemProvider: A_2, pinnedItems: J.I_2, beyondBoundsInfo: D.b_2): List<Int> {
            // Nothing to add: no beyond-bounds intervals and no pinned items.
            if (!beyondBoundsInfo.a.n() && pinnedItems.a.isEmpty()) {
                return emptyList()
            }
            val result = ArrayList<Int>()
            val intervals = beyondBoundsInfo.a
            val range: sd.b_2
            // The range runs from the smallest interval start to the largest interval end, capped
            // at itemCount - 1. For intervals 3..5 and 4..9 with 8 items, it is 3..7.
            if (intervals.n()) {
                if (intervals.m()) {
                    throw NoSuchElementException("MutableVector is empty.")
                }
                val starts = intervals.a
                var minIndex = (starts[0] as m).a
                val startCount = intervals.c
                if (startCount > 0) {
                    var index = 0
                    do {
                        val start = (starts[index] as m).a
                        if (start < minIndex) {
                            minIndex = start
                        }
                    } while (++index < startCount)
                }
                // A negative start cannot be an item index, so it is rejected.
                if (minIndex < 0) {
                    throw IllegalArgumentException("negative minIndex")
                }
                if (intervals.m()) {
                    throw NoSuchElementException("MutableVector is empty.")
                }
                val ends = intervals.a
                var maxIndex = (ends[0] as m).b
                val endCount = intervals.c
                if (endCount > 0) {
                    var index = 0
                    do {
                        val end = (ends[index] as m).b
                        if (end > maxIndex) {
                            maxIndex = end
                        }
                    } while (++index < endCount)
                }
                val lastIndex = Math.min(maxIndex, itemProvider.itemCount - 1)
                range = sd.d_2(minIndex, lastIndex, 1)
            } else {
                range = sd.d_2.d
            }
            val pinnedCount = pinnedItems.a.size
            for (index in 0 until pinnedCount) {
                val item = pinnedItems.get(index) as J.H_2
                val itemIndex = D6.g_2.v(itemProvider, item.a, item.c.d())
                val first = range.a_3
                // Pinned items inside the range are skipped because the loop below adds them.
                // Indices outside 0 until itemCount are dropped.
                if ((itemIndex > range.b || first > itemIndex) && itemIndex >= 0 && itemIndex < itemProvider.itemCount) {
                    result.add(itemIndex)
                }
            }
            // Pinned indices come first, then the range in order. For pinned item 1 and range
            // 3..7, the result is [1, 3, 4, 5, 6, 7].
            var current = range.a_3
            val last = range.b
            if (current <= last) {
                while (true) {
                    result.add(current)
                    if (current == last) {
                        return result
                    }
                    current++
                }
            }
            return result
        }

        @JvmStatic
        fun roundToInt(value: Double): Int = when {
            value.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
            value > Int.MAX_VALUE -> Int.MAX_VALUE
            value < Int.MIN_VALUE -> Int.MIN_VALUE
            else -> Math.round(value).toInt()
        }

        @JvmStatic
        fun roundFloatToInt(value: Float): Int = when {
            value.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
            else -> Math.round(value)
        }

        @JvmStatic
        fun roundToLong(value: Double): Long = when {
            value.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
            else -> Math.round(value)
        }

        @JvmStatic
        fun getEdgeEffectDistance(effect: EdgeEffect): Float {
            // Before API 31 there is no stretch distance, so 0 is reported.
            if (Build.VERSION.SDK_INT >= 31) {
                return e_2.b(effect)
            }
            return 0.0F
        }

        @JvmStatic
        fun onPullDistanceCompat(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return e_2.c(effect, deltaDistance, displacement)
            }
            // Before API 31 the whole delta is reported as consumed.
            Q1.d_2.a(effect, deltaDistance, displacement)
            return deltaDistance
        }

        @JvmStatic
        fun getEllipsisOffsetStart(layout: Layout, line: Int, paint: Paint): Float {
            // 配置場所からレイアウトの始まり(endならend)までの距離を求める
            val lineStart = layout.getLineLeft(line)
            // 省略文字列が存在するか
            var offset = 0F
            // Only left-to-right lines that are ellipsized and overflow on the left get an offset.
            // Every other line gives 0.
            if (layout.getEllipsisCount(line) > 0 && layout.getParagraphDirection(line) == Layout.DIR_LEFT_TO_RIGHT) {
                // 左端にレイアウトがはみ出している
                if (lineStart < 0) {
                    // 省略記号の開始文字の描画基準を求める（その文字の開始文字の基準位置）
                    val offsetPrevCharStart = layout.getLineStart(line)
                    val dotStartPosition =
                        layout.getPrimaryHorizontal(offsetPrevCharStart + layout.getEllipsisStart(line))
                    // 省略記号の描画基準位置 - 線の左端
                    offset = dotStartPosition - lineStart
                    // 省略記号の幅を加える
                    val dotWidth = paint.measureText("…")
                    offset += dotWidth
                    // Example: width 100, line left -20, ellipsis at 60, "…" 10 wide. The offset
                    // is 90. Start alignment gives 10 + 20 = 30, and centered gives 5 + 20 = 25.
                    val gravity = layout.getParagraphAlignment(line)
                    // gravity分offsetを補正
                    offset = if (gravity == Layout.Alignment.ALIGN_CENTER) {
                        (layout.width - offset) / 2 + abs(lineStart)
                    } else {
                        (layout.width - offset) + abs(lineStart)
                    }
                }
            }
            return offset
        }

        /**
         * 省略記号が開始される箇所の左部分からレイアウトの右端までの距離
         * 省略記号が開始される箇所からレイアウトの右端から左方向にはみ出た距離を算出
         * RTLでしか使わない
         * @param layout レイアウト
         * @param line 算出時点の行
         */
        @JvmStatic
        fun getEllipsisOffsetEnd(layout: Layout, line: Int, paint: Paint): Float {
            // 省略記号が開始される箇所からレイアウトの右端から左方向にはみ出た距離を算出
            // 省略文字列が存在するか
            if (layout.getEllipsisCount(line) > 0) {
                val textDirection = layout.getParagraphDirection(line)
                // Only right-to-left lines that are ellipsized and whose right edge passes the
                // layout width give a value.
                if (textDirection == Layout.DIR_RIGHT_TO_LEFT && layout.width < layout.getLineRight(line)) { // 右端にレイアウトがはみ出している
                    // 省略記号の開始文字の描画基準を求める（その文字の開始文字の基準位置）
                    val offsetPrevCharStart = layout.getLineStart(line)
                    val dotStartPosition =
                        layout.getPrimaryHorizontal(layout.getEllipsisStart(line) + offsetPrevCharStart)
                    // 線の右端 - 省略記号の描画基準位置
                    var offset = layout.getLineRight(line) - dotStartPosition
                    // 省略記号の幅を加える
                    val dotWidth = paint.measureText("…")
                    offset += dotWidth
                    // Example: width 100, line right 120, ellipsis at 50, "…" 10 wide. The offset
                    // is 80. Non-centered gives -20 - 20 = -40, and centered gives -20 - 10 = -30.
                    val gravity = layout.getParagraphAlignment(line)
                    // gravity分offsetを補正
                    offset = if (gravity == Layout.Alignment.ALIGN_CENTER) {
                        layout.width - layout.getLineRight(line) - (layout.width - offset) / 2
                    } else {
                        layout.width - layout.getLineRight(line) - (layout.width - offset)
                    }
                    return offset
                }
            }
            return 0F
        }

        @JvmStatic
        fun getTranslationAnimator(
            view: View,
            values: T3.J_2,
            startLeft: Int,
            startTop: Int,
            startTranslationX: Float,
            startTranslationY: Float,
            endTranslationX: Float,
            endTranslationY: Float,
            interpolator: BaseInterpolator,
            transition: T3.t_2
        ): ObjectAnimator? {
            var startTranslationX = startTranslationX
            var startTranslationY = startTranslationY
            val initTranslationX = view.translationX
            val initTranslationY = view.translationY
            // The tag holds a previous on-screen position. Start translations are redone relative
            // to the current left/top. Tag x 50, startLeft 40 and translationX 5 give 15.
            val positionAnimatedTag =
                values.b.getTag(R.id.mtrl_motion_snapshot_view) as IntArray?
            if (positionAnimatedTag != null) {
                startTranslationX = positionAnimatedTag[0] - startLeft + initTranslationX
                startTranslationY = positionAnimatedTag[1] - startTop + initTranslationY
            }
            // The start translation is applied even when no animator is returned.
            view.translationX = startTranslationX
            view.translationY = startTranslationY
            // the view have not been translated
            if (startTranslationX == endTranslationX && startTranslationY == endTranslationY) {
                return null
            }
            val translationAnimator =
                ObjectAnimator.ofPropertyValuesHolder(
                    view,
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_X, startTranslationX, endTranslationX),
                    PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, startTranslationY, endTranslationY)
                )
            val listener =
                T3.K_2(view, values.b, initTranslationX, initTranslationY)
            // The same listener is registered on the transition and on the animator.
            transition.a(listener)
            translationAnimator.addListener(listener)
            translationAnimator.interpolator = interpolator
            return translationAnimator
        }

        @JvmStatic
        fun copyMediaParcelable(parcelable: Parcelable): Any {
            val sdkInt = s2.v_2.a
            // Only on API 21 and 22 are media items rebuilt field by field. Elsewhere the same
            // object is returned.
            if (sdkInt >= 21 && sdkInt < 23) {
                if (parcelable is MediaItem) {
                    val description = parcelable.b
                    val copy = MediaDescriptionCompat(
                        description.a,
                        description.b,
                        description.c,
                        description.d,
                        description.e,
                        description.f,
                        description.g,
                        description.h
                    )
                    return MediaItem(copy, parcelable.a)
                }
                if (parcelable is MediaDescriptionCompat) {
                    return MediaDescriptionCompat(
                        parcelable.a,
                        parcelable.b,
                        parcelable.c,
                        parcelable.d,
                        parcelable.e,
                        parcelable.f,
                        parcelable.g,
                        parcelable.h
                    )
                }
            }
            return parcelable
        }

        @JvmStatic
        fun copyParcelable(parcelable: Parcelable?, creator: Parcelable.Creator<*>): Parcelable? {
            if (parcelable == null) {
                return null
            }
            val prepared = copyMediaParcelable(parcelable) as Parcelable
            val parcel = Parcel.obtain()
            try {
                prepared.writeToParcel(parcel, 0)
                // Writing leaves the position at the end, so it is reset to 0 before the creator
                // reads.
                parcel.setDataPosition(0)
                return copyMediaParcelable(creator.createFromParcel(parcel) as Parcelable) as Parcelable
            } finally {
                // The parcel is recycled even when writing or the creator throws.
                parcel.recycle()
            }
        }

        @JvmStatic
        fun readVariableBits(bits: K2.H_2, bitCount1: Int, bitCount2: Int, bitCount3: Int): Int {
            // Counts above 31 would make 1 shl n wrap inside Int, so all three must be at most 31.
            s2.b_2.d(Math.max(Math.max(bitCount1, bitCount2), bitCount3) <= 31)
            // An all-ones field is an escape. With counts (5, 8, 16), a first field of 31 means an
            // 8-bit field follows and is added. A second field of 255 adds a further 16-bit field.
            val maxValue1 = (1 shl bitCount1) - 1
            val maxValue2 = (1 shl bitCount2) - 1
            B6.a_2.n(B6.a_2.n(maxValue1, maxValue2), 1 shl bitCount3)
            // When too few bits remain for the next field, -1 is returned instead of a partial
            // value.
            if (bits.b() < bitCount1) {
                return -1
            }
            var value = bits.i(bitCount1)
            if (value == maxValue1) {
                if (bits.b() < bitCount2) {
                    return -1
                }
                val extra = bits.i(bitCount2)
                value += extra
                if (extra == maxValue2) {
                    if (bits.b() < bitCount3) {
                        return -1
                    }
                    value += bits.i(bitCount3)
                }
            }
            return value
        }

        @JvmStatic
        fun skipOptionalFlags(bits: K2.H_2) {
            bits.t(3)
            bits.t(8)
            // Both flags come before either optional field, so they are read first. Reading a flag
            // after the 5-bit field would misalign the stream.
            val firstFlag = bits.h()
            val secondFlag = bits.h()
            if (firstFlag) {
                bits.t(5)
            }
            if (secondFlag) {
                bits.t(6)
            }
        }

        @JvmStatic
        fun skipSubstreamData(bits: K2.H_2) {
            val mode = bits.i(2)
            var angleBits = 6
            // Mode 0 has a fixed 6-bit body and no count. Mode 3 reads only the count.
            if (mode == 0) {
                bits.t(6)
                return
            }
            var offsetBits = 5
            // When readVariableBits returns -1, count becomes 0, so neither loop below consumes
            // anything for that entry.
            val count = readVariableBits(bits, 5, 8, 16) + 1
            if (mode == 1) {
                bits.t(count * 7)
            } else if (mode == 2) {
                val flag = bits.h()
                // The flag selects the field widths. Set means multiplier 1 with 7-bit offsets and
                // 8-bit angles; clear means multiplier 5 with 5-bit offsets and 6-bit angles.
                val multiplier = if (flag) 1 else 5
                if (flag) {
                    offsetBits = 7
                }
                if (flag) {
                    angleBits = 8
                }
                var index = 0
                while (index < count) {
                    val angle: Int
                    if (bits.h()) {
                        bits.t(7)
                        angle = 0
                    } else {
                        // Short-circuit order matters. The offset field is read only when the
                        // 2-bit value is 3, matching the layout in which the offset appears only
                        // then.
                        if (bits.i(2) == 3 && bits.i(offsetBits) * multiplier != 0) {
                            bits.s()
                        }
                        angle = bits.i(angleBits) * multiplier
                        if (angle != 0 && angle != 180) {
                            bits.s()
                        }
                        bits.s()
                    }
                    // An entry whose angle is neither 0 nor 180 may carry a bit that makes it
                    // count as two, so index advances twice.
                    if (angle != 0 && angle != 180 && bits.h()) {
                        index++
                    }
                    index++
                }
            }
        }

        @JvmStatic
        fun readFixed64(pos: Int, buffer: ByteArray): Long {
            // Little-endian. Masking with 255 stops sign extension: a byte 0xFF would otherwise
            // become -1 and set every higher bit.
            return ((buffer[pos].toLong() and 255L) or
                    ((buffer[pos + 1].toLong() and 255L) shl 8) or
                    ((buffer[pos + 2].toLong() and 255L) shl 16) or
                    ((buffer[pos + 3].toLong() and 255L) shl 24) or
                    ((buffer[pos + 4].toLong() and 255L) shl 32) or
                    ((buffer[pos + 5].toLong() and 255L) shl 40) or
                    ((buffer[pos + 6].toLong() and 255L) shl 48) or
                    ((buffer[pos + 7].toLong() and 255L) shl 56))
        }

        @JvmStatic
        fun readFixed32(pos: Int, buffer: ByteArray): Int {
            // The top byte shifted by 24 may set the sign bit, which gives the correct
            // two's-complement Int for the 32 stored bits.
            return (buffer[pos].toInt() and 255) or
                    ((buffer[pos + 1]
                        .toInt() and 255) shl 8) or
                    ((buffer[pos + 2]
                        .toInt() and 255) shl 16) or
                    ((buffer[pos + 3]
                        .toInt() and 255) shl 24)
        }

        @JvmStatic
        fun readVarint32(buffer: ByteArray, position: Int, helper: A2.g_2): Int {
            val next = position + 1
            val first = buffer[position]
            // A non-negative first byte has no continuation bit, so it is the whole value (0..127)
            // in one byte.
            if (first >= 0) {
                helper.a = first.toInt()
                return next
            }
            return readVarint32Slow(first.toInt(), buffer, next, helper)
        }

        // Continues a varint whose first byte had the continuation bit set.
        @JvmStatic
        fun readVarint32Slow(firstByte: Int, buffer: ByteArray, position: Int, helper: A2.g_2): Int {
            var current = buffer[position].toInt()
            var result = firstByte and 0x7f
            if (current >= 0) {
                // A byte with its top bit clear is the last byte of the varint, so it is shifted
                // in unmasked. For example, 0xAC then 0x02 gives 0x2C or (2 shl 7), which is 300.
                helper.a = result or (current shl 7)
                return position + 1
            }
            result = result or ((current and 0x7f) shl 7)
            current = buffer[position + 1].toInt()
            if (current >= 0) {
                helper.a = result or (current shl 14)
                return position + 2
            }
            result = result or ((current and 0x7f) shl 14)
            current = buffer[position + 2].toInt()
            if (current >= 0) {
                helper.a = result or (current shl 21)
                return position + 3
            }
            result = result or ((current and 0x7f) shl 21)
            current = buffer[position + 3].toInt()
            if (current >= 0) {
                helper.a = result or (current shl 28)
                return position + 4
            }
            // The fifth byte is shifted by 28, so only its low four bits fit in the Int. Any
            // higher bits are lost.
            result = result or ((current and 0x7f) shl 28)
            // Skip the remaining bytes of an over-long varint.
            var pos = position + 4
            // A negative int32 is written as ten bytes, so the remaining continuation bytes are
            // passed over. They add nothing to the value.
            while (buffer[pos] < 0) {
                pos++
            }
            helper.a = result
            return pos + 1
        }

        @JvmStatic
        fun readVarint64(buffer: ByteArray, position: Int, helper: A2.g_2): Int {
            val first = buffer[position].toLong()
            val next = position + 1
            if (first >= 0L) {
                helper.b = first
                return next
            }
            var pos = position + 2
            var current = buffer[next]
            // The second byte is folded in before the loop, so the loop starts at shift 7 and the
            // returned position is one past the last byte read.
            var result = (first and 0x7fL) or ((current.toInt() and 0x7f).toLong() shl 7)
            var shift = 7
            while (current < 0) {
                current = buffer[pos]
                shift += 7
                result = result or ((current.toInt() and 0x7f).toLong() shl shift)
                pos++
            }
            helper.b = result
            return pos
        }

        // Process a packed varint field.
        @JvmStatic
        fun readPackedVarints(
            buffer: ByteArray,
            startPos: Int,
            output: com.google.android.gms.internal.play_billing.N_2,
            helper: A2.g_2
        ): Int {
            val list: J_2 = output as J_2
            var pos = readVarint32(buffer, startPos, helper)
            // The first varint is the packed payload's byte length, so length is an absolute end
            // offset and not an element count.
            val length: Int = helper.a + pos
            while (pos < length) {
                pos = readVarint32(buffer, pos, helper)
                list.f(helper.a)
            }
            // Each element is a varint of unknown size. The last one can run past the declared
            // length, and that case is rejected here rather than silently accepted.
            if (pos != length) {
                throw Q_2.d()
            }
            return pos
        }

        // Process a regular, non-packed varint entry.
        @JvmStatic
        fun readRepeatedVarintField(
            tag: Int, buffer: ByteArray, startPos: Int, bufferEnd: Int,
            output: com.google.android.gms.internal.play_billing.N_2, helper: A2.g_2
        ): Int {
            val list: J_2 = output as J_2
            var pos = readVarint32(buffer, startPos, helper)
            list.f(helper.a)
            while (pos < bufferEnd) {
                val nextPos = readVarint32(buffer, pos, helper)
                // This peeks at the next tag. On a different field it stops and returns pos, the
                // position before that tag, so the caller reads the tag again itself.
                if (tag != helper.a) {
                    break
                }
                pos = readVarint32(buffer, nextPos, helper)
                list.f(helper.a)
            }
            return pos
        }

        // Process a length-delimited entry.
        @JvmStatic
        fun readLengthDelimited(buffer: ByteArray, pos: Int, helper: A2.g_2): Int {
            var pos = pos
            val dataLength = readVarint32(buffer, pos, helper)
            val length = helper.a
            pos = dataLength
            if (length < 0) {
                throw Q_2.b()
            }
            // The length is checked against the array size, not against a field boundary. A zero
            // length stores z_2.c and leaves pos unchanged.
            if (length > buffer.size - pos) {
                throw Q_2.d()
            }
            if (length == 0) {
                helper.c = z_2.c
                return pos
            }
            helper.c = z_2.n(buffer, pos, length)
            return pos + length
        }

        // Process a group field.
        @JvmStatic
        fun readGroupField(
            handler: o0_2, data: ByteArray, start: Int,
            end: Int, tag: Int, helper: A2.g_2
        ): Int {
            val dest: Any = handler.d()
            val finalPos = readGroupFieldInner(dest, handler, data, start, end, tag, helper)
            handler.a(dest)
            helper.c = dest
            return finalPos
        }

        // Process a repeated message field.
        @JvmStatic
        fun readRepeatedGroup(
            handler: o0_2, tag: Int, data: ByteArray, start: Int,
            end: Int, list: com.google.android.gms.internal.play_billing.N_2, helper: A2.g_2
        ): Int {
            val dest: Any = handler.d()
            var pos = readMessageField(dest, handler, data, start, end, helper)
            handler.a(dest)
            helper.c = dest
            list.add(dest)
            // The same tag peek as for repeated varints. Each further element is only created once
            // its tag is confirmed.
            while (pos < end) {
                val next = readVarint32(data, pos, helper)
                if (tag != helper.a) {
                    break
                }
                val newDest: Any = handler.d()
                pos = readMessageField(newDest, handler, data, next, end, helper)
                handler.a(newDest)
                helper.c = newDest
                list.add(newDest)
            }
            return pos
        }

        @JvmStatic
        fun readGroupFieldInner(
            dest: Any, handler: o0_2, data: ByteArray,
            start: Int, end: Int, tag: Int, helper: A2.g_2
        ): Int {

            val pos: Int = (handler as g0_2).t(
                dest, data, start, end, tag,
                helper
            )
            helper.c = dest
            return pos
        }

        // Process a length-delimited message field.
        @JvmStatic
        fun readMessageField(
            dest: Any, handler: o0_2, data: ByteArray,
            start: Int, end: Int, helper: A2.g_2
        ): Int {
            var pos = start + 1
            // A length below 128 fits in its first byte. A negative byte means a multi-byte
            // varint, which readVarint32Slow continues from the next position.
            var length = data[start].toInt()
            if (length < 0) {
                pos = readVarint32Slow(length, data, pos, helper)
                length = helper.a
            }
            // The message must fit between pos and end. Its own end, localEnd, becomes the limit
            // handed to handler.h, so a nested message cannot read past its parent.
            if (length < 0 || length > end - pos) {
                throw Q_2.d()
            }
            val localEnd = pos + length
            handler.h(dest, data, pos, localEnd, helper)
            helper.c = dest
            return localEnd
        }

        // Read an unknown field and store it in the unknown field set.
        @JvmStatic
        fun parseUnknownField(
            tag: Int,
            data: ByteArray,
            start: Int,
            end: Int,
            unknownFields: r0_2,
            helper: A2.g_2
        ): Int {
            // The low three bits of a protobuf tag are the wire type and the rest is the field
            // number. Field number 0 is rejected before any data is read.
            if (tag ushr 3 == 0) {
                throw Q_2("Protocol message contained an invalid tag (zero).")
            }
            // Wire types 0 (varint), 1 (8 bytes), 2 (length-delimited), 3 (group) and 5 (4 bytes)
            // are handled. 4, 6 and 7 fall through to the throwing branch.
            when (tag and 7) {
                0 -> {
                    val pos = readVarint64(data, start, helper)
                    unknownFields.c(tag, helper.b)
                    return pos
                }
                1 -> {
                    unknownFields.c(tag, readFixed64(start, data))
                    return start + 8
                }
                2 -> {
                    val pos = readVarint32(data, start, helper)
                    val dataLength: Int = helper.a
                    if (dataLength < 0) {
                        throw Q_2.b()
                    }
                    if (dataLength > data.size - pos) {
                        throw Q_2.d()
                    }
                    if (dataLength == 0) {
                        unknownFields.c(tag, z_2.c)
                    } else {
                        unknownFields.c(tag, z_2.n(data, pos, dataLength))
                    }
                    return pos + dataLength
                }
                3 -> {
                    // A start-group tag (wire type 3) must be closed by the same field number with
                    // wire type 4. Clearing the low three bits and setting 4 gives that tag: 0x0B
                    // (field 1, type 3) becomes 0x0C.
                    val endTag = (tag and 7.inv()) or 4
                    val groupFields = r0_2.b()
                    var fieldTag = 0
                    var pos = start
                    while (pos < end) {
                        pos = readVarint32(data, pos, helper)
                        fieldTag = helper.a
                        if (fieldTag == endTag) {
                            break
                        }
                        // Fields inside the group are parsed recursively into their own set,
                        // groupFields. That set is stored under the start tag once the end tag is
                        // seen.
                        pos = parseUnknownField(fieldTag, data, pos, end, groupFields, helper)
                    }
                    // The group ends only at the matching end tag. If the nested loop runs out of
                    // input at end first, or overshoots it, fieldTag differs from endTag or pos
                    // exceeds end, and Q_2.c() is thrown.
                    if (pos > end || fieldTag != endTag) {
                        throw Q_2.c()
                    }
                    unknownFields.c(tag, groupFields)
                    return pos
                }
                5 -> {
                    unknownFields.c(tag, readFixed32(start, data))
                    return start + 4
                }
                else -> throw Q_2("Protocol message contained an invalid tag (zero).")
            }
        }

        @JvmStatic
        fun checkReturnNotNull(value: Any?) {
            if (value == null)
                throw NullPointerException("Cannot return null from a non-@Nullable component method")
        }

        @JvmStatic
        fun checkProvidesNotNull(value: Any?) {
            if (value == null)
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }

        @JvmStatic
        fun checkNotNullArgument(value: Any?, name: String) {
            if (value == null) {
                throw IllegalArgumentException(name + " can not be null")
            }
        }

        @JvmStatic
        fun checkNotNullMessage(value: Any?, message: String) {
            if (value == null) {
                throw IllegalArgumentException(message)
            }
        }

        @JvmStatic
        fun checkCondition(message: String, argument: Any?, condition: Boolean) {
            if (!condition) {
                throw V(io.sentry.config.a_2.H(message, argument), 6)
            }
        }

        @JvmStatic
        fun objectsEqual(first: Any?, second: Any?): Boolean {
            // Identity is tested first, so two nulls are equal. A null first argument is never
            // passed to equals.
            return first === second || first != null && first.equals(second)
        }

        @JvmStatic
        fun addComposableDestination(builder: v3.x_2, route: String, content: k0.a_2) {
            val provider = builder.f
            val navigator = provider.b(x3.i_2::class) as x3.i_2
            val destination = x3.j_2(navigator, route, content)
            destination.h = null
            destination.i = null
            destination.j = null
            destination.k = null
            destination.l = null
            builder.h.add(destination.a())
        }

        @JvmStatic
        fun deserializeBaseEventField(event: J0_2, name: String, reader: io.sentry.f0_2, logger: F_2): Boolean {
            // Unknown names return false so the caller can handle them. Known names consume their
            // value.
            return when (name) {
                "debug_meta" -> {
                    event.n = reader.B0(logger, io.sentry.clientreport.a_2(8)) as io.sentry.protocol.d_2?
                    true
                }
                "server_name" -> {
                    event.k = reader.E0()
                    true
                }
                "contexts" -> {
                    val contexts = io.sentry.clientreport.a_2.c(reader, logger)
                    // Contexts are merged into event.b, not replacing it, so existing keys remain
                    // unless overwritten.
                    event.b.putAll(contexts)
                    true
                }
                "environment" -> {
                    event.g = reader.E0()
                    true
                }
                "breadcrumbs" -> {
                    event.m = reader.s0(logger, io.sentry.c_2(0))
                    true
                }
                "sdk" -> {
                    event.c = reader.B0(logger, io.sentry.clientreport.a_2(20)) as io.sentry.protocol.r_2?
                    true
                }
                "dist" -> {
                    event.l = reader.E0()
                    true
                }
                "tags" -> {
                    event.e = com.bumptech.glide.d_2.G(reader.A0() as Map<*, *>?)
                    true
                }
                "user" -> {
                    event.i = reader.B0(logger, io.sentry.clientreport.a_2(29)) as io.sentry.protocol.D_2?
                    true
                }
                "extra" -> {
                    event.o = com.bumptech.glide.d_2.G(reader.A0() as Map<*, *>?)
                    true
                }
                "event_id" -> {
                    val eventId: io.sentry.protocol.t_2?
                    if (reader.H0() == io.sentry.vendor.gson.stream.a_2.NULL) {
                        // An explicit null token leaves event.a null instead of building an id.
                        reader.z0()
                        eventId = null
                    } else {
                        eventId = io.sentry.protocol.t_2(reader.D0())
                    }
                    event.a = eventId
                    true
                }
                "release" -> {
                    event.f = reader.E0()
                    true
                }
                "request" -> {
                    event.d = reader.B0(logger, io.sentry.clientreport.a_2(18)) as io.sentry.protocol.n_2?
                    true
                }
                "platform" -> {
                    event.h = reader.E0()
                    true
                }
                else -> false
            }
        }

        @JvmStatic
        fun toOutProjection(type: oe.v_2): oe.Q_2 = oe.Q_2(1, type)

        @JvmStatic
        fun createProjection(type: oe.v_2, projectionKind: Int, typeParameter: N_2?): oe.Q_2 {
            // 1: same variance as the type parameter, so no explicit projection is needed
            return oe.Q_2(if ((typeParameter?.X() ?: 0) == projectionKind) 1 else projectionKind, type)
        }

        @JvmStatic
        fun toVisibility(visibility: Sd.f0_2?): Id.p_2 {
            val mapped = if (visibility == null) -1 else ke.v_2.`$SwitchMap$Sd$f0_2`[visibility.ordinal]
            // Null and unmapped values both give zd.n_2.a, as mapping 2 does.
            return when (mapped) {
                1 -> zd.n_2.d
                2 -> zd.n_2.a
                3 -> zd.n_2.b
                4 -> zd.n_2.c
                5 -> zd.n_2.e
                6 -> zd.n_2.f
                else -> zd.n_2.a
            }
        }

        @JvmStatic
        fun withAnnotations(type: oe.v_2, annotations: Ad.h_2): oe.v_2 {
            // The same instance is returned when neither side has annotations.
            if (type.annotations.isEmpty() && annotations.isEmpty())
                return type
            return type.B().N(c_2.r(type.u(), annotations))
        }

        @JvmStatic
        fun makeDenotable(type: oe.v_2): b0_2 {
            val unwrapped = type.B()
            // Only the q_2 and z_2 kinds are accepted. A q_2 has both bounds rewritten, and any
            // other kind throws V(15).
            val result: b0_2 = when (unwrapped) {

                is oe.q_2 -> {
                    val lower = unwrapped.b.removeAllStarsFromType()
                    val upper = unwrapped.c.removeAllStarsFromType()
                    oe.d_2.j(
                        lower,
                        upper
                    )
                }


                is oe.z_2 -> {
                    unwrapped.removeAllStarsFromType()
                }

                else -> throw V(15)
            }
            return c_2.h(result, unwrapped)
        }

        private fun oe.z_2.removeAllStarsFromType(): oe.z_2 {
            return when {
                // Types without parameters, or whose constructor has no n(), are returned as they
                // are. Otherwise every argument is rebuilt from its parameter with app.types.E_2.
                this.v().parameters.isEmpty() || this.v().n() == null -> {
                    this
                }

                else -> {
                    c_2.q(
                        this,
                        this.v().parameters.map {
                            app.types.E_2(it)
                        },
                        null,
                        2
                    )
                }
            }
        }

        @JvmStatic
        fun getRepresentativeUpperBound(typeParameter: N_2): oe.v_2 {
            val bound = typeParameter.upperBounds.firstOrNull { upperBound ->
                val descriptor = upperBound.v().n() as? zd.e_2
                descriptor != null && descriptor.y0() != 2 && descriptor.y0() != 5
            }
            // This falls back to the first bound, and first() throws NoSuchElementException when
            // there are no bounds.
            return bound ?: typeParameter.upperBounds.first()
        }

        @JvmStatic
        fun hasUpperBoundContaining(typeParameter: N_2, selfConstructor: K_2?, visited: Set<*>?): Boolean {
            // With a null selfConstructor, any bound containing the parameter's own constructor
            // matches.
            return typeParameter.upperBounds.any { upperBound ->
                containsTypeConstructor(upperBound, typeParameter.t().v(), visited) &&
                        (selfConstructor == null || upperBound.v() == selfConstructor)
            }
        }

        @JvmStatic
        fun containsTypeConstructor(type: oe.v_2, constructor: K_2, visited: Set<*>?): Boolean {
            if (type.v() == constructor) {
                return true
            }
            val classDescriptor = type.v().n() as? zd.h_2
            val parameters = classDescriptor?.w()
            return type.r().withIndex().any { (index, argument) ->
                val parameter = parameters?.getOrNull(index)
                // Arguments whose parameter is already in visited, or for which c() is true, are
                // not searched.
                if (parameter != null && visited != null && visited.contains(parameter) || argument.c()) {
                    false
                } else {
                    containsTypeConstructor(argument.b(), constructor, visited)
                }
            }
        }

        @JvmStatic
        fun collectTypeParameters(type: oe.v_2, baseType: oe.z_2, result: LinkedHashSet<zd.g_2>, visited: Set<*>?) {
            val declaration = type.v().n()
            if (declaration is N_2) {
                // A type parameter other than the base is collected. The base's own parameter is
                // expanded through its upper bounds instead.
                if (type.v() != baseType.v()) {
                    result.add(declaration)
                } else {
                    for (upperBound in declaration.upperBounds) {
                        collectTypeParameters(upperBound, baseType, result, visited)
                    }
                }
            } else {
                val classDescriptor = type.v().n() as? zd.h_2
                val parameters = classDescriptor?.w()
                type.r().forEachIndexed { index, argument ->
                    val parameter = parameters?.getOrNull(index)
                    // result is an insertion-ordered set. Arguments already collected, or equal to
                    // the base, are not descended into again.
                    if ((parameter == null || visited == null || !visited.contains(parameter)) && !argument.c() &&
                        !result.contains(argument.b().v().n()) && argument.b().v() != baseType.v()
                    ) {
                        collectTypeParameters(argument.b(), baseType, result, visited)
                    }
                }
            }
        }

        @JvmStatic
        fun getBuiltIns(type: oe.v_2): KotlinBuiltIns {
            return type.v().m()
        }

        @JvmStatic
        fun getJavaType(type: w_2): Type {
            val jClass = (type as wd.m0_2).b?.invoke() as Type?

            if (jClass != null) return jClass
            if (type is l) {
                val supposedRuntimeType = (type as wd.m0_2).b?.invoke() as Type?
                if (supposedRuntimeType != null) return supposedRuntimeType
            }
            return H_2.n(type, false)
        }

        @JvmStatic
        fun getJavaField(property: v_2): Field? {
            val impl = x0_2.c(property)
            return if (impl != null) (impl.j as Zc.g_2<*>).value as Field? else null
        }

        @JvmStatic
        fun getJavaMethod(function: g_2): Method? {
            return (x0_2.a(function)?.f()?.b() as? Method)
        }

        @JvmStatic
        fun getJavaConstructor(function: g_2): Constructor<*>? {
            return (x0_2.a(function)?.f()?.b() as? Constructor<*>)
        }

    }
}
