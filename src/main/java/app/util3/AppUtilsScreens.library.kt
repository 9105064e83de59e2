/*
 * Passes contentColor and textStyle down to content. textStyle is merged with the value composer.k
 * returns for r3_2.a. contentColor is wrapped by t_2. Both go, as an array of provided values with
 * content, to c0.d_2.b. Before that, each call works out per parameter whether its argument
 * changed, and it skips the body when nothing did and composer.x() allows. At exit it stores a
 * restart block on the group from composer.r(), if there is one.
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

// Compose Material 3's internal ProvideContentColorTextStyle (ProvideContentColorTextStyle.kt:38),
// compiler-lowered, as it was merged into AppUtils. Moved here unchanged; this file stays out of the
// build.
abstract class AppUtilsScreensLibrary {
    companion object {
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
            // A nonzero slot in changed means the caller already decided, so only a zero slot is
            // compared here: 0x20 if different, 0x10 if the same.
            if ((changed and 0x30) == 0) {
                localChanged = localChanged or
                        if (composer.f(textStyle)) 0x20 else 0x10
            }
            if ((changed and 0x180) == 0) {
                localChanged = localChanged or
                        if (composer.h(content)) 0x100 else 0x80
            }
            // Example: changed = 0 with all three arguments equal gives 0x2 | 0x10 | 0x80 = 0x92,
            // which passes the mask, so the body is skipped if composer.x() is true. Any
            // "different" code, for example 0x20 for textStyle, makes the masked value 0xA2 and
            // the body runs.
            if ((localChanged and 0x93) != 0x92 || !composer.x()) {
                // The a0 call here and the Z call below are both guarded by c0.d_2.K(), so they
                // run as a pair or not at all.
                if (c0.d_2.K()) {
                    c0.d_2.a0(
                        "androidx.compose.material3.internal.ProvideContentColorTextStyle (ProvideContentColorTextStyle.kt:38)"
                    )
                }
                // The merged style, not textStyle alone, is what content receives under r3_2.a.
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
                // Reached only when every slot reads "same" and composer.x() is true; content is
                // not called on this pass.
                composer.L()
            }
            val endRestartGroup: j0_2? = composer.r()
            if (endRestartGroup != null) {
                // The block gets the caller's original changed, not localChanged, so a re-run
                // compares every argument again from scratch.
                endRestartGroup.d =
                    Z.Q_2(contentColor, textStyle, content, changed, 0)
            }
        }

    }
}
