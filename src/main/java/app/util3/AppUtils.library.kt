/*
 * Static helpers on an abstract base whose a() and b() overrides do nothing. They cover
 * context-element key checks, lazy-list pinned indices, NaN-checked rounding, EdgeEffect and
 * ellipsis measurement on Layout, a view translation animator, parcel copying, bit-stream
 * skipping, protobuf wire-format parsing, null and condition checks, a navigation destination, an
 * event-field reader and type-projection helpers. Apart from instance, the companion holds no
 * state, and every method takes what it needs as arguments. In the protobuf readers, each call
 * returns the next buffer position and leaves its decoded value in the helper's a, b or c field,
 * so callers chain positions and read the helper right after each call.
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


// The library internals that R8 merged into AppUtils (coroutine context elements, Compose layout and
// lazy-list helpers, EdgeEffect and ellipsis compat, Material animators, media parcel copies, protobuf
// readers, Dagger preconditions, navigation-compose, Sentry and kotlin-reflect). Moved here unchanged; this
// file stays out of the build: the app uses the published libraries.
abstract class AppUtils : m0_2 {
    /**
     * Both interface methods are empty, so subclasses inherit no-op behaviour unless they override
     * them.
     */
    override fun a() {}

    override fun b() {}

    companion object {

        @JvmField
        var instance: f_2? = null

        /**
         * The enum's ordinal indexes a switch-map table. A null value becomes -1, and it lands on
         * 1 just like any table value outside 1 to 4, so 1 is both a real code and the fallback.
         */
        @JvmStatic
        fun toSwitchCode(value: Sd.z_2?): Int {
            val mapped = if (value == null) -1 else ke.v_2.`$SwitchMap$Sd$z_2`[value.ordinal]
            return when (mapped) {
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                else -> 1
            }
        }

        /**
         * From API 34 the typed lookup b_2.a is given the expected class. Below that, the
         * deprecated untyped getParcelable is used, and a missing value or one that is not an
         * h.a_2 becomes null, so both paths return only that type or null.
         */
        @JvmStatic
        fun getParcelableCompat(bundle: Bundle, key: String): Any? {
            return if (Build.VERSION.SDK_INT >= 34) {
                b_2.a(bundle, key, h.a_2::class.java)
            } else {
                @Suppress("DEPRECATION") val value =
                    bundle.getParcelable<Parcelable>(key)
                if (!h.a_2::class.java.isInstance(value)) null else value
            }
        }

        /**
         * A single element whose key equals the given key is replaced by j_2.a; otherwise the
         * element comes back as it is.
         */
        @JvmStatic
        fun minusKey(element: dd.g_2, key: h_2<*>): i_2 {
            return if (element.key == key) j_2.a else element
        }

        @JvmStatic
        fun getIfKeyMatches(element: dd.g_2, key: h_2<*>): dd.g_2? {
            return if (element.key != key) null else element
        }

        /**
         * When context is identical to j_2.a, the element alone is the result; otherwise context
         * is folded starting from the element, with dd.b_2.i as the operation.
         */
        @JvmStatic
        fun plus(element: dd.g_2, context: i_2): i_2 {
            return if (context === j_2.a) element else context.fold<i_2>(element, dd.b_2.i)
        }

        /**
         * The sign of the main-axis value picks the result: a positive value returns the node's h
         * flag as it is, and zero or negative returns its inverse. Example: a value of 12f with h
         * true gives true, and -3f with h true gives false.
         */
        @JvmStatic
        fun isOppositeDirection(node: E_2): Boolean {
            val size = node.k()
            val isRtlSwapped = size.h

            val axisOffset = mainAxisValue(node)
            val isStartToEnd = {
                val isPositive = axisOffset > 0
                isPositive
            }

            return when {
                isStartToEnd() -> isRtlSwapped
                else -> !isRtlSwapped
            }
        }

        /**
         * The node's orientation picks the coordinate of o(): Horizontal reads it through
         * w0.c_2.d, and any other orientation through w0.c_2.e.
         */
        @JvmStatic
        fun mainAxisValue(node: E_2): Float {
            return if (node.k().e == c0_2.Horizontal) w0.c_2.d(node.o()) else w0.c_2.e(node.o())
        }

        /**
         * Only the top-left and bottom-right corners of the bounds are mapped through s(), and the
         * new rectangle is built from those two mapped points alone.
         */
        @JvmStatic
        fun transformBounds(coordinates: N0.r_2): w0.d_2 {
            val bounds = N0.Z_2.e(coordinates)
            val topLeft = coordinates.s(D6.g_2.e(bounds.a, bounds.b))
            val bottomRight = coordinates.s(D6.g_2.e(bounds.c, bounds.d))
            return w0.d_2(w0.c_2.d(topLeft), w0.c_2.e(topLeft), w0.c_2.d(bottomRight), w0.c_2.e(bottomRight))
        }

        /**
         * The result lists the pinned items that fall outside the beyond-bounds range, in pinned
         * order, followed by every index of that range in ascending order. With no intervals and
         * no pinned items, an empty list returns at once.
         */
        @JvmStatic
        fun collectPinnedItemIndices(itemProvider: A_2, pinnedItems: J.I_2, beyondBoundsInfo: D.b_2): List<Int> {
            if (!beyondBoundsInfo.a.n() && pinnedItems.a.isEmpty()) {
                return emptyList()
            }
            val result = ArrayList<Int>()
            val intervals = beyondBoundsInfo.a
            val range: sd.b_2
            // With intervals present, the range runs from the smallest start to the largest end
            // among them, capped at the last item index. Example: intervals (3,5) and (8,12) with
            // 10 items give the range 3..9.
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
                // A pinned index is added only if it lies outside the range and within 0 until
                // itemCount. It therefore never repeats a range index, and a negative lookup
                // result is dropped.
                if ((itemIndex > range.b || first > itemIndex) && itemIndex >= 0 && itemIndex < itemProvider.itemCount) {
                    result.add(itemIndex)
                }
            }
            var current = range.a_3
            val last = range.b
            // Appends first through last inclusive and returns once current reaches last; when
            // first exceeds last, nothing from the range is added.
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

        /**
         * NaN throws. Values beyond the Int bounds clamp to Int.MAX_VALUE or Int.MIN_VALUE, and
         * the rest round half up through Math.round. Example: 2.5 gives 3, -2.5 gives -2, and 3e10
         * gives 2147483647.
         */
        @JvmStatic
        fun roundToInt(value: Double): Int = when {
            value.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
            value > Int.MAX_VALUE -> Int.MAX_VALUE
            value < Int.MIN_VALUE -> Int.MIN_VALUE
            else -> Math.round(value).toInt()
        }

        /**
         * Math.round(Float) already saturates at the Int bounds, so no clamping is needed; only
         * NaN, which Math.round would turn into 0, is rejected.
         */
        @JvmStatic
        fun roundFloatToInt(value: Float): Int = when {
            value.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
            else -> Math.round(value)
        }

        /**
         * Math.round(Double) saturates at the Long bounds itself, so the one explicit case is NaN,
         * which it would otherwise turn into 0.
         */
        @JvmStatic
        fun roundToLong(value: Double): Long = when {
            value.isNaN() -> throw IllegalArgumentException("Cannot round NaN value.")
            else -> Math.round(value)
        }

        /**
         * The distance is read only from API 31; earlier releases always report 0.
         */
        @JvmStatic
        fun getEdgeEffectDistance(effect: EdgeEffect): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return e_2.b(effect)
            }
            return 0.0F
        }

        /**
         * From API 31 the platform result is returned. Below that, Q1.d_2.a is still called, but
         * the whole deltaDistance is reported back.
         */
        @JvmStatic
        fun onPullDistanceCompat(effect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            if (Build.VERSION.SDK_INT >= 31) {
                return e_2.c(effect, deltaDistance, displacement)
            }
            Q1.d_2.a(effect, deltaDistance, displacement)
            return deltaDistance
        }

        /**
         * The offset is non-zero only for an ellipsized left-to-right line whose left edge lies at
         * a negative x. Example: width 200, line left -40, ellipsis start at x 100 and '…' 10 wide
         * give an offset of 100+40+10 = 150. Centred, that becomes (200-150)/2+40 = 65; with any
         * other alignment it becomes 200-150+40 = 90.
         */
        @JvmStatic
        fun getEllipsisOffsetStart(layout: Layout, line: Int, paint: Paint): Float {
            // 配置場所からレイアウトの始まり(endならend)までの距離を求める
            val lineStart = layout.getLineLeft(line)
            // 省略文字列が存在するか
            var offset = 0F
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
                // Only an RTL line whose right edge extends past the layout width is measured.
                // Example: width 200, line right 240, ellipsis start at x 130 and '…' 10 wide give
                // an offset of 120. Centred, that becomes 200-240-(200-120)/2 = -80; otherwise it
                // becomes 200-240-80 = -120, so the result is negative.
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

        /**
         * When the start view carries the mtrl_motion_snapshot_view position tag, the start
         * translation is recomputed from that position. The view is moved to the start translation
         * at once. The listener holding the view's initial translation is registered with both the
         * transition and the animator.
         */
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
            val positionAnimatedTag =
                values.b.getTag(R.id.mtrl_motion_snapshot_view) as IntArray?
            if (positionAnimatedTag != null) {
                // Example: a tag x of 150 with startLeft 100 and a current translationX of 5 gives
                // a start translation of 150-100+5 = 55.
                startTranslationX = positionAnimatedTag[0] - startLeft + initTranslationX
                startTranslationY = positionAnimatedTag[1] - startTop + initTranslationY
            }
            view.translationX = startTranslationX
            view.translationY = startTranslationY
            // the view have not been translated
            if (startTranslationX == endTranslationX && startTranslationY == endTranslationY) {
                // When start and end translations are equal, no animator is built, and the view
                // has already been placed at that position.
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
            transition.a(listener)
            translationAnimator.addListener(listener)
            translationAnimator.interpolator = interpolator
            return translationAnimator
        }

        /**
         * Media items and descriptions are rebuilt field by field into new objects only when
         * s2.v_2.a is 21 or 22. For other values, and for any other parcelable, the same object is
         * returned.
         */
        @JvmStatic
        fun copyMediaParcelable(parcelable: Parcelable): Any {
            val sdkInt = s2.v_2.a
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

        /**
         * Copies by a round trip through a Parcel: write the prepared object, reset the position
         * to 0 so createFromParcel reads from the start, then pass the new object through
         * copyMediaParcelable again. The finally block recycles the parcel even if writing or
         * reading throws. A null input returns null before any parcel is obtained.
         */
        @JvmStatic
        fun copyParcelable(parcelable: Parcelable?, creator: Parcelable.Creator<*>): Parcelable? {
            if (parcelable == null) {
                return null
            }
            val prepared = copyMediaParcelable(parcelable) as Parcelable
            val parcel = Parcel.obtain()
            try {
                prepared.writeToParcel(parcel, 0)
                parcel.setDataPosition(0)
                return copyMediaParcelable(creator.createFromParcel(parcel) as Parcelable) as Parcelable
            } finally {
                parcel.recycle()
            }
        }

        /**
         * Builds the value from up to three i() results: the second is added only when the first
         * equals (1 shl bitCount1) - 1, and the third only when the second equals its own maximum.
         * Example with counts 5, 8 and 16: results 31, 255 and 1000 give 1286, while a first
         * result of 12 returns 12. The method returns -1 whenever bits.b() is below the count
         * about to be passed to i().
         */
        @JvmStatic
        fun readVariableBits(bits: K2.H_2, bitCount1: Int, bitCount2: Int, bitCount3: Int): Int {
            // 31 is the largest count for which 1 shl count stays a positive Int, which keeps the
            // maxima below from overflowing.
            s2.b_2.d(Math.max(Math.max(bitCount1, bitCount2), bitCount3) <= 31)
            val maxValue1 = (1 shl bitCount1) - 1
            val maxValue2 = (1 shl bitCount2) - 1
            B6.a_2.n(B6.a_2.n(maxValue1, maxValue2), 1 shl bitCount3)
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

        /**
         * Both h() flags are read before either is acted on. t(5) follows only when the first is
         * set, and t(6) only when the second is set.
         */
        @JvmStatic
        fun skipOptionalFlags(bits: K2.H_2) {
            bits.t(3)
            bits.t(8)
            val firstFlag = bits.h()
            val secondFlag = bits.h()
            if (firstFlag) {
                bits.t(5)
            }
            if (secondFlag) {
                bits.t(6)
            }
        }

        /**
         * Mode 0 ends after t(6). Other modes take a count from readVariableBits(5, 8, 16) plus
         * one, where a -1 result makes the count 0. Mode 1 then calls t(count * 7) once, mode 2
         * walks count entries, and mode 3 does nothing more. In mode 2, a set h() flag switches
         * the offset and angle widths to 7 and 8 and the multiplier to 1; otherwise they stay 5, 6
         * and 5.
         */
        @JvmStatic
        fun skipSubstreamData(bits: K2.H_2) {
            val mode = bits.i(2)
            var angleBits = 6
            if (mode == 0) {
                bits.t(6)
                return
            }
            var offsetBits = 5
            val count = readVariableBits(bits, 5, 8, 16) + 1
            if (mode == 1) {
                bits.t(count * 7)
            } else if (mode == 2) {
                val flag = bits.h()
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
                        if (bits.i(2) == 3 && bits.i(offsetBits) * multiplier != 0) {
                            bits.s()
                        }
                        angle = bits.i(angleBits) * multiplier
                        if (angle != 0 && angle != 180) {
                            bits.s()
                        }
                        bits.s()
                    }
                    // The extra h() is read only for an angle other than 0 or 180. When it is set,
                    // index advances by two, so the loop ends one entry sooner.
                    if (angle != 0 && angle != 180 && bits.h()) {
                        index++
                    }
                    index++
                }
            }
        }

        /**
         * Assembles eight bytes little-endian, with the byte at pos as the lowest. Masking with
         * 255 stops sign extension, so a byte 0xFF adds 255 rather than -1. Example: bytes 01 02
         * 00 00 00 00 00 00 give 513.
         */
        @JvmStatic
        fun readFixed64(pos: Int, buffer: ByteArray): Long {
            return ((buffer[pos].toLong() and 255L) or
                    ((buffer[pos + 1].toLong() and 255L) shl 8) or
                    ((buffer[pos + 2].toLong() and 255L) shl 16) or
                    ((buffer[pos + 3].toLong() and 255L) shl 24) or
                    ((buffer[pos + 4].toLong() and 255L) shl 32) or
                    ((buffer[pos + 5].toLong() and 255L) shl 40) or
                    ((buffer[pos + 6].toLong() and 255L) shl 48) or
                    ((buffer[pos + 7].toLong() and 255L) shl 56))
        }

        /**
         * The same assembly over four bytes; a top byte of 0x80 or more makes the Int negative.
         */
        @JvmStatic
        fun readFixed32(pos: Int, buffer: ByteArray): Int {
            return (buffer[pos].toInt() and 255) or
                    ((buffer[pos + 1]
                        .toInt() and 255) shl 8) or
                    ((buffer[pos + 2]
                        .toInt() and 255) shl 16) or
                    ((buffer[pos + 3]
                        .toInt() and 255) shl 24)
        }

        /**
         * A non-negative signed byte has its high bit clear, so it is the whole value. Example:
         * byte 0x05 stores 5 and returns position + 1.
         */
        @JvmStatic
        fun readVarint32(buffer: ByteArray, position: Int, helper: A2.g_2): Int {
            val next = position + 1
            val first = buffer[position]
            if (first >= 0) {
                helper.a = first.toInt()
                return next
            }
            return readVarint32Slow(first.toInt(), buffer, next, helper)
        }

        // Continues a varint whose first byte had the continuation bit set.
        @JvmStatic
        fun readVarint32Slow(firstByte: Int, buffer: ByteArray, position: Int, helper: A2.g_2): Int {
            // Each further byte adds its low seven bits at the next multiple of 7, and reading
            // stops at the first byte whose high bit is clear. Example: 0xAC then 0x02 give 44 |
            // (2 shl 7) = 300, returning position + 1.
            var current = buffer[position].toInt()
            var result = firstByte and 0x7f
            if (current >= 0) {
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
            // Bits past 32 are lost. A buffer that never holds a byte with its high bit clear runs
            // past its end with ArrayIndexOutOfBoundsException.
            result = result or ((current and 0x7f) shl 28)
            // Skip the remaining bytes of an over-long varint.
            var pos = position + 4
            while (buffer[pos] < 0) {
                pos++
            }
            helper.a = result
            return pos + 1
        }

        /**
         * Uses the same scheme with a Long result stored in helper.b. The loop has no byte limit,
         * and Long shifts of 64 or more wrap by the language's shift rules.
         */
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
            // The first varint is the byte length of the packed run, and values are read until the
            // position reaches that end. If the position passes the end, because the last varint
            // crosses it, Q_2.d() is thrown.
            val list: J_2 = output as J_2
            var pos = readVarint32(buffer, startPos, helper)
            val length: Int = helper.a + pos
            while (pos < length) {
                pos = readVarint32(buffer, pos, helper)
                list.f(helper.a)
            }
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
            // Each element after the first must be preceded by the same tag. On a different tag
            // the loop stops and returns the position before that tag, so the caller reads it
            // next. Example: tag 8 with bytes 05 08 07 10 yields 5 and 7 and stops before 10.
            val list: J_2 = output as J_2
            var pos = readVarint32(buffer, startPos, helper)
            list.f(helper.a)
            while (pos < bufferEnd) {
                val nextPos = readVarint32(buffer, pos, helper)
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
            // A negative length and a length longer than the remaining bytes are both rejected. A
            // zero length stores the shared z_2.c without calling z_2.n.
            var pos = pos
            val dataLength = readVarint32(buffer, pos, helper)
            val length = helper.a
            pos = dataLength
            if (length < 0) {
                throw Q_2.b()
            }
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
            // The destination from handler.d() is filled by readGroupFieldInner and passed to
            // handler.a, then left in helper.c for the caller.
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
            // Every element is read through readMessageField, so each one is length-prefixed. A
            // new destination is made for each matching tag, and the position before the first
            // non-matching tag is returned.
            val dest: Any = handler.d()
            var pos = readMessageField(dest, handler, data, start, end, helper)
            handler.a(dest)
            helper.c = dest
            list.add(dest)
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

            // The handler is cast to g0_2 to reach t() with the tag, so a handler of another type
            // fails with ClassCastException.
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
            // A non-negative first byte is the length itself; a negative one is continued through
            // readVarint32Slow. The length must fit before end. handler.h gets exactly the slice
            // from pos to pos + length, and that end is returned.
            var pos = start + 1
            var length = data[start].toInt()
            if (length < 0) {
                pos = readVarint32Slow(length, data, pos, helper)
                length = helper.a
            }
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
            // The low three bits of the tag give the wire type and the rest give the field number,
            // so field number 0 is rejected first. Types 0, 1, 2, 3 and 5 are stored under the
            // full tag, and any other type throws.
            if (tag ushr 3 == 0) {
                throw Q_2("Protocol message contained an invalid tag (zero).")
            }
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
                    // The end-group tag keeps the field number and sets wire type 4. Example: tag
                    // 19 (field 2, type 3) expects end tag 20.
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
                        pos = parseUnknownField(fieldTag, data, pos, end, groupFields, helper)
                    }
                    // Q_2.c() is thrown when the position passes end or the loop ends without
                    // meeting the end tag; the nested fields go into their own set, filled by
                    // recursive calls.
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

        /**
         * Each of these four checks throws only on null and does nothing otherwise. The two
         * NullPointerException checks differ only in their fixed message, and the two
         * IllegalArgumentException checks differ in whether the message is built from a name.
         */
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

        /**
         * H is called and V thrown only when the condition is false.
         */
        @JvmStatic
        fun checkCondition(message: String, argument: Any?, condition: Boolean) {
            if (!condition) {
                throw V(io.sentry.config.a_2.H(message, argument), 6)
            }
        }

        /**
         * Identity is tested first, so two nulls are equal without a call to equals; a null first
         * value with a non-null second value is unequal.
         */
        @JvmStatic
        fun objectsEqual(first: Any?, second: Any?): Boolean {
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

        /**
         * Returns true when the name is one of the fourteen handled fields and its value has been
         * read into the event. Any other name returns false without reading, leaving that value to
         * the caller.
         */
        @JvmStatic
        fun deserializeBaseEventField(event: J0_2, name: String, reader: io.sentry.f0_2, logger: F_2): Boolean {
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
                    // putAll merges into the existing map, so earlier entries remain unless the
                    // same key arrives.
                    val contexts = io.sentry.clientreport.a_2.c(reader, logger)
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
                    // When H0() reports the NULL token, z0() is called and the id stays null;
                    // otherwise D0()'s result is wrapped in t_2.
                    val eventId: io.sentry.protocol.t_2?
                    if (reader.H0() == io.sentry.vendor.gson.stream.a_2.NULL) {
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

        /**
         * A null parameter counts as 0. Example: kind 2 with X() 2 gives 1, and kind 2 with X() 0
         * stays 2.
         */
        @JvmStatic
        fun createProjection(type: oe.v_2, projectionKind: Int, typeParameter: N_2?): oe.Q_2 {
            // 1: same variance as the type parameter, so no explicit projection is needed
            return oe.Q_2(if ((typeParameter?.X() ?: 0) == projectionKind) 1 else projectionKind, type)
        }

        /**
         * Uses the same switch-map scheme as toSwitchCode: null and unmapped values fall back to
         * zd.n_2.a, which code 2 also gives.
         */
        @JvmStatic
        fun toVisibility(visibility: Sd.f0_2?): Id.p_2 {
            val mapped = if (visibility == null) -1 else ke.v_2.`$SwitchMap$Sd$f0_2`[visibility.ordinal]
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

        /**
         * When neither the type nor the new annotations have any entries, the same type comes
         * back; otherwise the unwrapped B() gets the result of c_2.r(u(), annotations) through
         * N().
         */
        @JvmStatic
        fun withAnnotations(type: oe.v_2, annotations: Ad.h_2): oe.v_2 {
            if (type.annotations.isEmpty() && annotations.isEmpty())
                return type
            return type.B().N(c_2.r(type.u(), annotations))
        }

        /**
         * A q_2 has both of its bounds stripped and recombined through oe.d_2.j, and a z_2 is
         * stripped directly; any other kind throws V(15).
         */
        @JvmStatic
        fun makeDenotable(type: oe.v_2): b0_2 {
            val unwrapped = type.B()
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

        /**
         * The type is returned unchanged when its constructor has no parameters or n() is null;
         * otherwise all arguments are replaced at once by one E_2 per parameter.
         */
        private fun oe.z_2.removeAllStarsFromType(): oe.z_2 {
            return when {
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

        /**
         * Prefers the first bound whose descriptor is a zd.e_2 with y0() other than 2 and 5;
         * otherwise takes the first bound, which throws NoSuchElementException when there are no
         * bounds.
         */
        @JvmStatic
        fun getRepresentativeUpperBound(typeParameter: N_2): oe.v_2 {
            val bound = typeParameter.upperBounds.firstOrNull { upperBound ->
                val descriptor = upperBound.v().n() as? zd.e_2
                descriptor != null && descriptor.y0() != 2 && descriptor.y0() != 5
            }
            return bound ?: typeParameter.upperBounds.first()
        }

        /**
         * True when some bound contains the parameter's own constructor and, if selfConstructor is
         * given, that bound's constructor is selfConstructor.
         */
        @JvmStatic
        fun hasUpperBoundContaining(typeParameter: N_2, selfConstructor: K_2?, visited: Set<*>?): Boolean {
            return typeParameter.upperBounds.any { upperBound ->
                containsTypeConstructor(upperBound, typeParameter.t().v(), visited) &&
                        (selfConstructor == null || upperBound.v() == selfConstructor)
            }
        }

        /**
         * Searches depth first. Arguments for which c() is true, and arguments whose class
         * parameter is in visited, are not entered.
         */
        @JvmStatic
        fun containsTypeConstructor(type: oe.v_2, constructor: K_2, visited: Set<*>?): Boolean {
            if (type.v() == constructor) {
                return true
            }
            val classDescriptor = type.v().n() as? zd.h_2
            val parameters = classDescriptor?.w()
            return type.r().withIndex().any { (index, argument) ->
                val parameter = parameters?.getOrNull(index)
                if (parameter != null && visited != null && visited.contains(parameter) || argument.c()) {
                    false
                } else {
                    containsTypeConstructor(argument.b(), constructor, visited)
                }
            }
        }

        /**
         * Type parameters other than the base type's constructor are added. Meeting the base
         * type's constructor follows its declaration's upper bounds instead. Class arguments are
         * skipped when they are excluded by visited or c(), already collected, or equal to the
         * base constructor.
         */
        @JvmStatic
        fun collectTypeParameters(type: oe.v_2, baseType: oe.z_2, result: LinkedHashSet<zd.g_2>, visited: Set<*>?) {
            val declaration = type.v().n()
            if (declaration is N_2) {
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

        /**
         * Falls back to H_2.n(type, false) when b yields null.
         */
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

        /**
         * getJavaMethod and getJavaConstructor share the x0_2.a(...).f().b() chain and differ only
         * in the safe cast, so a constructor gives null here and a method gives null from
         * getJavaConstructor.
         */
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
