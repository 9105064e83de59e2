/*
 * Pairs a small abstract contract with a large set of stateless static helpers. Subclasses supply
 * a float read and written per MotionTarget, plus active and enabled flags. The companion holds
 * independent utilities: packing and adjusting Compose layout constraints in one Long, the
 * LazyGrid, MultipleStylesInText and SkippableItem composables, Lottie keyframe parsers, integer
 * rounding maths, reflective class loading with Sentry logging, trace header building, theme
 * attribute lookup, WorkManager database relocation, a semantics tree walk and byte escaping. The
 * constraint helpers all end in packConstraints and packConstraintsUnchecked and read fields back
 * through ConstraintValues. The composables depend on reading remembered slots in the same order
 * on every composition.
 */
package app.common

import actions.BaggageData
import actions.ContextAction
import adapters.JsonAdapterFactory
import android.content.Context
import android.net.Uri
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.core.view.allViews
import androidx.work.q_2
import androidx.work.y_2
import animatable.AnimatableFloats
import animatable.AnimatableValues
import app.data.QuizRealmStore
import app.model.AppConfig
import app.model.AudioKind
import app.model.BookKind
import app.model.DownloadKind
import app.model.Environment
import app.model.Logger
import app.quiz2.BookRepositoryManager
import app.support.ComponentHolder
import app.render.CompositionLocalsProvider
import arrangement.ContentPadding
import arrangement.HorizontalArrangement
import arrangement.VerticalArrangement
import auth.TokenProvider
import bundle.ValueBundle
import bundle.VersionedContents
import capture.CandidateCallback
import capture.ScrollCandidate
import checks.StateChecks
import com.google.android.gms.internal.measurement.H1_2
import composables.ComposableLambdas
import composition.AnimationComposition
import coords.CoordinateHelpers
import coroutines.CompositionScope
import app.storage.ContentsStore
import app.storage.JsonFileReader
import app.storage.TempFileStore
import app.storage.ZipStore
import distribution.DistributionPathResolver
import download.ContentsDownloader
import download.PrivateZipDownloader
import download.PublicFileDownloader
import errors.BaggageHeader
import ui.sort.UnsupportedEnumError
import geometry.RectRounding
import gestures.FlingConfig
import gestures.ScrollOrientation
import gradient.GradientColorData
import graphics.GraphicsProvider
import grid.GridBeyondBoundsState
import grid.GridMeasurePolicy
import grid.GridSemanticState
import grid.GridSlots
import grid.GridState
import grid.LazyGridRestart
import gridprovider.LatestContentLambda
import gridprovider.ValuePropertyReference
import io.realm.internal.s
import io.sentry.F_2
import io.sentry.O_2
import io.sentry.V0_2
import io.sentry.X0_2
import io.sentry.l1_2
import io.sentry.v1_2
import itemrestart.ItemRestartLambda
import java.io.File
import java.math.RoundingMode
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.Locale
import java.util.concurrent.Future
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.network.request.bookusage.BookUsageRemote
import jp.co.valnerio.lanbelix.network.request.s3.GetPrivateZipFileFromS3RequestImpl
import jp.co.valnerio.lanbelix.network.request.s3.GetPublicFileFromS3RequestImpl
import jp.co.valnerio.lanbelix.network.request.s3.GetPublicVersionFileFromS3RequestImpl
import jp.co.valnerio.lanbelix.network.request.s3.S3Remote
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import json.JsonParser
import json.JsonParserBuilder
import keyframe.KeyframeEntry
import keyframes.KeyframesParser
import keyframes.ValueParsers
import layouthost.LazyLayoutHost
import lazylayout.ItemProvider
import material.TextComposable
import modifiers.ModifierHelpers
import motion.MotionTarget
import nodes.LayoutCoordinator
import optional.OptionalValue
import parsing.JsonInput
import parsing.JsonSource
import pointer.EventPass
import pointer.PointerChange
import pointer.PointerEventData
import pointer.PointerScope
import pooling.ReleaseListenerHolder
import propagation.PropagationContextData
import providers.ContentsStoreProvider
import providers.TempFileStoreLock
import providers.ZipStoreProvider
import reflection.PropertyAccessor
import reflection.TargetMatcher
import refs.MutableRef
import result.ResultCode
import result.ResultSource
import runtime.Composer2
import runtime.ComposerHelpers
import runtime.ComposerHolder
import runtime.EmptySentinel
import runtime.MutableState
import runtime.ProvidedValueHolder
import saveable.StateHolder
import scaling.ScaleUtils
import semantics.AxisRange
import semantics.SemanticActions
import semantics.SemanticNode
import semantics.SemanticProperties
import service.RepositoryService
import shared.GradientStopsParser
import shared.ItemContentLambda
import shared.ItemProviderLambda
import sizes.SizePacking
import tasks.TaggedAction
import text.MultipleStylesInTextRestart
import text.StyledText
import textalign.TextAlignment
import typography.SpanStyleConfig
import typography.StyledStringBuilder
import typography.TextStyleSpec
import uimodifier.UiModifier
import unit.ConstraintValues
import unit.IntBounds
import unit.LayoutDir
import usage.BookUsageStore
import usage.UsageDownloader
import usage.UsageUploader
import usagedao.UsageDao
import usagedao.UsageQueries
import usagestore.UsageKvReader
import usagestore.UsageKvWriter
import usagestore.UsageLocalReader
import usagestore.UsageLocalWriter
import vectors.NodeVector
import workdb.NoBackupDirectory
import workdb.WorkDatabasePaths
import kotlin.math.max


// The library internals that R8 merged into AppHelpers (Compose constraints and LazyGrid, Lottie parsers,
// Guava maths, Sentry tracing, protobuf escaping, WorkManager database move, Material attribute helpers).
// Moved here unchanged; this file stays out of the build: the app uses the published libraries.
abstract class AppHelpers {

    /**
     * Declares a float read and written per MotionTarget, plus active and enabled flags. None of
     * the companion helpers below call these members.
     */
    abstract fun getValue(target: MotionTarget): Float

    abstract fun isActive(): Boolean

    abstract fun setActive(active: Boolean)

    abstract fun setEnabled(enabled: Boolean)

    abstract fun setValue(target: MotionTarget, value: Float)


    companion object {
        // Valid indexes run from 0 through size - 1, so an empty list rejects every index; for
        // example, index 0 on size 0 throws.
        fun checkIndex(index: Int, list: List<*>) {
            val size = list.size
            if (index < 0 || index >= size) {
                throw IndexOutOfBoundsException("Index $index is out of bounds. The list has $size elements.")
            }
        }

        // The checks run in a fixed order, so an inverted pair reports IllegalArgumentException
        // even when it is also out of bounds. fromIndex == toIndex is an allowed empty range and
        // toIndex may equal size; for example, (3, 3) on a 3-element list passes.
        fun checkRangeIndexes(fromIndex: Int, toIndex: Int, list: List<*>) {
            val size = list.size
            if (fromIndex > toIndex) {
                throw IllegalArgumentException("Indices are out of order. fromIndex ($fromIndex) is greater than toIndex ($toIndex).")
            }
            if (fromIndex < 0) {
                throw IndexOutOfBoundsException("fromIndex ($fromIndex) is less than 0.")
            }
            if (toIndex > size) {
                throw IndexOutOfBoundsException("toIndex ($toIndex) is more than than the list size ($size)")
            }
        }

        // Bit 1 of defaultsMask zeroes the width delta and bit 2 zeroes the height delta before
        // delegating; for example, mask 1 with width 5 shifts only the height.
        fun offsetConstraintsWithDefaults(
            width: Int,
            height: Int,
            defaultsMask: Int,
            constraints: Long
        ): Long = offsetConstraints(
            if ((defaultsMask and 1) != 0) 0 else width,
            if ((defaultsMask and 2) != 0) 0 else height, constraints
        )

        // Adds each delta to both bounds of its axis, clamps at 0 and leaves an infinite
        // (Int.MAX_VALUE) maximum infinite. For example, width 10..100 with delta -20 becomes
        // 0..80, and with +20 becomes 30..120. The maximum starts no lower than the minimum and
        // both get the same monotone shift, so the result still passes packConstraints' checks.
        fun offsetConstraints(
            width: Int, height: Int, constraints: Long
        ): Long {
            val oldMinWidth = ConstraintValues.minWidth(constraints)
            val newMinWidth = max(0, oldMinWidth + width)
            val oldMaxWidth = ConstraintValues.maxWidth(constraints)
            val newMaxWidth = if (oldMaxWidth == Int.MAX_VALUE) {
                Int.MAX_VALUE
            } else {
                max(0, oldMaxWidth + width)
            }
            val oldMinHeight = ConstraintValues.minHeight(constraints)
            val newMinHeight = max(0, oldMinHeight + height)
            val oldMaxHeight = ConstraintValues.maxHeight(constraints)
            val newMaxHeight = if (oldMaxHeight == Int.MAX_VALUE) {
                Int.MAX_VALUE
            } else {
                max(0, oldMaxHeight + height)
            }
            return packConstraints(newMinWidth, newMaxWidth, newMinHeight, newMaxHeight)
        }

        // Returns the largest value the other axis may take once this axis uses
        // getBitsForSize(size) bits, so that both fit in 31 bits. For example, size 1000 uses 13
        // bits and leaves 18, and 262142 is 2^18 - 2; likewise 15 bits leaves 16 (65534) and 18
        // bits leaves 13 (8190).
        fun getMaxAllowedForSize(size: Int): Int {
            return when {
                size < 8191 -> 262142
                size < 32767 -> 65534
                size < 65535 -> 32766
                size < 262143 -> 8190
                else -> throw IllegalArgumentException("Can't represent a size of $size in Constraints")
            }
        }

        // Picks the smallest of 13, 15, 16 or 18 bits whose range exceeds size. Sizes of 262143 or
        // more get 255, so any sum with the other axis exceeds 31 and packing throws.
        fun getBitsForSize(size: Int): Int {
            return when {
                (size < 8191) -> 13
                (size < 32767) -> 15
                (size < 65535) -> 16
                (size < 262_143) -> 18
                else -> 255
            }
        }

        /**
         * Packs the four bounds into a Long; only checks that the sizes fit into the available bits.
         */
        fun packConstraintsUnchecked(
            minWidth: Int,
            maxWidth: Int,
            minHeight: Int,
            maxHeight: Int
        ): Long {
            // An infinite maximum is sized by its minimum instead, because it is stored as 0 and
            // needs no bits of its own.
            val usedMaxHeight = if (maxHeight == Int.MAX_VALUE) minHeight else maxHeight
            val heightBits = getBitsForSize(usedMaxHeight)
            val usedMaxWidth = if (maxWidth == Int.MAX_VALUE) minWidth else maxWidth
            val widthBits = getBitsForSize(usedMaxWidth)
            // For example, width 1000 (13 bits) with height 100000 (18 bits) sums to 31 and fits,
            // while width 20000 (15 bits) with height 100000 (18 bits) throws.
            if (heightBits + widthBits > 31) {
                throw IllegalArgumentException(
                    "Can't represent a width of $usedMaxWidth and height of $usedMaxHeight in Constraints"
                )
            }
            // Stored maxima are value + 1, with Int.MAX_VALUE wrapping to 0
            val maxWidthPlusOne = maxWidth + 1
            // (x shr 31).inv() is all ones for a non-negative x and 0 for the wrapped
            // Int.MIN_VALUE. The and therefore keeps the value or clears it without a branch.
            val maxWidthValue = maxWidthPlusOne and (maxWidthPlusOne shr 31).inv()
            val maxHeightPlusOne = maxHeight + 1
            val maxHeightValue = maxHeightPlusOne and (maxHeightPlusOne shr 31).inv()
            // focus records which of the four width sizes was chosen, and the field positions
            // below are derived from it.
            val focus = when (widthBits) {
                13 -> 0
                18 -> 3
                15 -> 1
                16 -> 2
                else -> 0
            }
            // Offsets 0, 2, 3 and 5 for focus 0–3 place minHeight at bit 2 + widthBits and
            // maxHeight at bit 33 + widthBits. For a 15-bit width, minWidth occupies bits 2–16,
            // minHeight starts at bit 17, maxWidth at bit 33 and maxHeight at bit 48.
            val minHeightOffset = ((focus and 2) shr 1) * 3 + ((focus and 1) shl 1)
            return (maxWidthValue.toLong() shl 33) or
                    (focus.toLong() or (minWidth.toLong() shl 2)) or
                    (minHeight.toLong() shl (minHeightOffset + 15)) or
                    (maxHeightValue.toLong() shl (minHeightOffset + 46))
        }

        // constraints2 carries a size with width in the high 32 bits and height in the low 32.
        // Each is clamped into constraints1's range and repacked; for example, 500×20 against
        // width 0..300 and height 50..100 gives 300×50.
        fun combineConstraints(constraints1: Long, constraints2: Long): Long =
            SizePacking.pack(
                (constraints2 shr 32).toInt().coerceIn(
                    ConstraintValues.minWidth(constraints1), ConstraintValues.maxWidth(constraints1)
                ),
                (constraints2 and 0xFFFFFFFFL).toInt().coerceIn(
                    ConstraintValues.minHeight(constraints1), ConstraintValues.maxHeight(constraints1)
                )
            )

        // Both minimums are always 0. Bit 2 of infiniteDirections makes the width unbounded and
        // bit 8 the height; otherwise the given maxima are used.
        fun packConstraintsOrMax(
            maxWidth: Int,
            maxHeight: Int,
            infiniteDirections: Int,
        ): Long {
            return packConstraints(
                0,
                if ((infiniteDirections and 2) != 0) Int.MAX_VALUE else maxWidth,
                0,
                if ((infiniteDirections and 8) != 0) Int.MAX_VALUE else maxHeight,
            )
        }

        fun packConstraints(
            minWidth: Int,
            maxWidth: Int,
            minHeight: Int,
            maxHeight: Int
        ): Long {
            // Requires max ≥ min on both axes and non-negative minimums, and throws
            // IllegalArgumentException otherwise. These checks run before the bit-width check in
            // packConstraintsUnchecked.
            require(maxWidth >= minWidth) {
                "maxWidth($maxWidth) must be >= than minWidth($minWidth)"
            }
            require(maxHeight >= minHeight) {
                "maxHeight($maxHeight) must be >= than minHeight($minHeight)"
            }
            require(minWidth >= 0 && minHeight >= 0) {
                "minWidth($minWidth) and minHeight($minHeight) must" +
                        " be >= 0"
            }
            return packConstraintsUnchecked(minWidth, maxWidth, minHeight, maxHeight)
        }

        // Coerces every bound of sizeConstraints into the matching range of constraints, so the
        // result lies inside constraints; for example, size width 0..500 inside 100..300 becomes
        // 100..300. Coercion is monotone, so the coerced minimum never exceeds the coerced maximum
        // and packConstraints accepts it.
        fun clampConstraints(constraints: Long, sizeConstraints: Long): Long {
            val minWidth = ConstraintValues.minWidth(constraints)
            val maxWidth = ConstraintValues.maxWidth(constraints)
            val minHeight = ConstraintValues.minHeight(constraints)
            val maxHeight = ConstraintValues.maxHeight(constraints)
            return packConstraints(
                ConstraintValues.minWidth(sizeConstraints).coerceIn(minWidth, maxWidth),
                ConstraintValues.maxWidth(sizeConstraints).coerceIn(minWidth, maxWidth),
                ConstraintValues.minHeight(sizeConstraints).coerceIn(minHeight, maxHeight),
                ConstraintValues.maxHeight(sizeConstraints).coerceIn(minHeight, maxHeight)
            )
        }

        // Coerces a measured height into the constraint's range, e.g. 400 within 0..300 gives 300;
        // constrainWidth does the same for widths.
        fun constrainHeight(height: Int, constraints: Long): Int =
            height.coerceIn(ConstraintValues.minHeight(constraints), ConstraintValues.maxHeight(constraints))

        fun constrainWidth(width: Int, constraints: Long): Int =
            width.coerceIn(ConstraintValues.minWidth(constraints), ConstraintValues.maxWidth(constraints))

        // Returns null instead of throwing. A missing class logs at DEBUG, while a native-library
        // failure or any other loading or static-initializer error logs at ERROR. The specific
        // catches must stay ahead of Throwable to keep these levels, and a null logger silences
        // all three.
        fun loadClassSafely(name: String, logger: F_2?): Class<*>? {
            return try {
                Class.forName(name)
            } catch (e: ClassNotFoundException) {
                logger?.n(X0_2.DEBUG, "Class not available:$name", e)
                null
            } catch (e: UnsatisfiedLinkError) {
                logger?.n(X0_2.ERROR, "Failed to load (UnsatisfiedLinkError) $name", e)
                null
            } catch (e: Throwable) {
                logger?.n(X0_2.ERROR, "Failed to initialize $name", e)
                null
            }
        }

        // A null options object passes a null logger, so the lookup still runs, just without
        // logging.
        fun isClassAvailable(options: l1_2?, className: String): Boolean =
            loadClassSafely(className, options?.logger) != null

        // The holder is created and stored on first access, so after this call the view always
        // carries one under composition_context_holder.
        fun getOrCreateViewTagHolder(view: View): ReleaseListenerHolder =
            view.getTag(R.id.composition_context_holder) as ReleaseListenerHolder? ?: ReleaseListenerHolder().also {
                view.setTag(R.id.composition_context_holder, it)
            }

        // Visits the view itself and every descendant; a child without a holder gets an empty one
        // attached by the lookup. Every stored listener must be a ComponentHolder, or the cast
        // throws.
        fun disposeViewListeners(view: View) {
            for (child in view.allViews) {
                val listeners = getOrCreateViewTagHolder(child).listeners
                // Released in reverse order of registration
                for (index in listeners.lastIndex downTo 0) {
                    (listeners[index] as ComponentHolder).listener.onRelease()
                }
            }
        }

        // parseIntegerValue, parseColorValue and parseFloatValue with isDp false read keyframes at
        // scale 1.0. parsePointValue, and parseFloatValue with isDp true, multiply values by
        // ScaleUtils.dpScale().
        fun parseIntegerValue(reader: JsonInput, composition: AnimationComposition): AnimatableValues {
            return AnimatableValues(KeyframesParser.parse(reader, composition, 1.0f, ValueParsers.integerParser, false), 0)
        }

        fun parseFloatValue(reader: JsonSource, composition: AnimationComposition, isDp: Boolean): AnimatableFloats {
            return AnimatableFloats(
                KeyframesParser.parse(
                    reader, composition, if (isDp) ScaleUtils.dpScale() else 1.0f, ValueParsers.floatParser, false
                ), 3
            )
        }

        // Keyframes are replaced in place in the parsed list, so their order and count are kept. A
        // keyframe with a null start or end, or with equal stop counts, is stored back unchanged.
        fun mergeBreakpoints(
            reader: JsonInput,
            composition: AnimationComposition,
            defaultValue: Int
        ): AnimatableValues {
            val stopsParser = GradientStopsParser()
            stopsParser.colorPointCount = defaultValue
            val breakpointDescriptions = KeyframesParser.parse(reader, composition, 1.0f, stopsParser, false)
            // Keyframes whose start and end use different stop positions get the merged, de-duplicated positions
            for (index in 0 until breakpointDescriptions.size) {
                var initialBreakpointDescription = breakpointDescriptions[index] as KeyframeEntry
                val values = initialBreakpointDescription.startValue as GradientColorData?
                val attributes = initialBreakpointDescription.endValue as GradientColorData?
                if (values != null && attributes != null) {
                    val startPositions = values.positions
                    val endPositions = attributes.positions
                    if (startPositions.size != endPositions.size) {
                        // For example, start positions [0, 0.5, 1] and end positions [0, 1] give
                        // the sorted array [0, 0, 0.5, 1, 1], which compacts to [0, 0.5, 1] with
                        // uniqueCount 3.
                        val total = startPositions.size + endPositions.size
                        val fullValues = FloatArray(total)
                        System.arraycopy(startPositions, 0, fullValues, 0, startPositions.size)
                        System.arraycopy(endPositions, 0, fullValues, startPositions.size, endPositions.size)
                        Arrays.sort(fullValues)
                        // NaN never equals any float, so the first sorted value is always kept.
                        // The compaction writes over the front of the same array, which works
                        // because uniqueCount never passes position.
                        var last = Float.NaN
                        var uniqueCount = 0
                        for (position in 0 until total) {
                            val current = fullValues[position]
                            if (current != last) {
                                fullValues[uniqueCount] = current
                                uniqueCount++
                                last = fullValues[position]
                            }
                        }
                        val cleanValues = Arrays.copyOfRange(fullValues, 0, uniqueCount)
                        initialBreakpointDescription =
                            KeyframeEntry(values.copyWithPositions(cleanValues), attributes.copyWithPositions(cleanValues))
                    }
                }
                breakpointDescriptions[index] = initialBreakpointDescription
            }
            return AnimatableValues(breakpointDescriptions, 1)
        }

        fun parseColorValue(reader: JsonInput, composition: AnimationComposition): AnimatableValues {
            return AnimatableValues(KeyframesParser.parse(reader, composition, 1.0f, ValueParsers.colorParser, false), 2)
        }

        // Only this parser passes true as KeyframesParser.parse's last argument.
        fun parsePointValue(reader: JsonInput, composition: AnimationComposition): AnimatableValues {
            return AnimatableValues(
                KeyframesParser.parse(reader, composition, ScaleUtils.dpScale(), ValueParsers.pointParser, true), 3
            )
        }

        fun randomRangeMessage(from: Number, until: Number): String =
            "Random range is empty: [$from, $until)."

        // Blends linearly: fraction 0 gives start, 1 gives stop, and values outside 0..1
        // extrapolate; for example, lerp(10, 20, 0.25) = 12.5.
        fun lerp(start: Float, stop: Float, fraction: Float): Float {
            return fraction * stop + (1 - fraction) * start
        }

        // Rounds the scaled difference with Math.round (half up): lerpInt(0, 10, 0.25) = 3, and
        // lerpInt(10, 0, 0.25) = 10 + round(-2.5) = 8.
        fun lerpInt(start: Int, stop: Int, fraction: Float): Int {
            return start + Math.round((stop - start).toDouble() * fraction).toInt()
        }

        fun walkViewParents(connection: InputConnection?, info: EditorInfo, view: TextView) {
            if (connection != null && info.hintText == null) {
                var parent = view.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }

        // Approximates the cube root. Dividing the raw float bits by 3 gives an estimate whose
        // exponent is near a third of the input's, and each of the two following lines is a Newton
        // step x - (x - v/x²)/3 that refines it.
        fun fastCbrt(value: Float): Float {
            val estimate = Float.fromBits(((value.toRawBits().toLong() and 0x1ffffffffL) / 3).toInt() + 709952852)
            val refined = estimate - (estimate - value / (estimate * estimate)) * 0.33333334f
            return refined - (refined - value / (refined * refined)) * 0.33333334f
        }

        // The future must already be done, or checkState throws. get() is retried after each
        // InterruptedException, and the finally block re-sets the thread's interrupt flag so the
        // interruption is not lost. An ExecutionException from get() still propagates.
        fun getDoneUninterruptibly(future: Future<*>): Any? {
            StateChecks.checkState("Future was expected to be done: %s", future, future.isDone)
            var interrupted = false
            try {
                while (true) {
                    try {
                        return future.get()
                    } catch (e: InterruptedException) {
                        interrupted = true
                    }
                }
            } finally {
                if (interrupted) {
                    Thread.currentThread().interrupt()
                }
            }
        }

        // null maps to the shared EMPTY instance; any other value is wrapped in a new
        // OptionalValue.
        fun optionalOf(value: Any?): OptionalValue {
            if (value == null) {
                return OptionalValue.EMPTY
            }
            return OptionalValue(value)
        }

        // Requires x > 0. DOWN and FLOOR fall through to the floor result 31 -
        // numberOfLeadingZeros(x), and UNNECESSARY reaches it only after checking that x is a
        // power of two. For example, x = 5 has 29 leading zeros and gives 2.
        fun log2(x: Int, mode: RoundingMode): Int {
            if (x <= 0) {
                throw IllegalArgumentException("x ($x) must be > 0")
            }
            when (mode) {
                RoundingMode.UNNECESSARY -> {
                    if (!(x > 0 && (x and (x - 1)) == 0)) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    }
                }
                RoundingMode.DOWN, RoundingMode.FLOOR -> {}
                // Takes the ceiling from the bit length of x - 1: x = 5 gives 32 - 29 = 3, while x
                // = 4 gives 32 - 30 = 2.
                RoundingMode.UP, RoundingMode.CEILING -> return 32 - Integer.numberOfLeadingZeros(x - 1)
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val leadingZeros = Integer.numberOfLeadingZeros(x)
                    // -1257966797 is 0xB504F333, the bits of sqrt(2) used as the rounding threshold
                    val threshold = -1257966797 ushr leadingZeros
                    // Adds 1 to the floor when x exceeds the threshold shifted to x's bit length.
                    // For x = 5 and x = 6 (29 leading zeros) the threshold is 5, so 5 stays at 2
                    // and 6 rounds up to 3. All three HALF modes share this result.
                    return 31 - leadingZeros + ((threshold - x) ushr 31)
                }
                else -> throw AssertionError()
            }
            return 31 - Integer.numberOfLeadingZeros(x)
        }

        // Runs only when the work database exists in the default database location. Each listed
        // file that exists is renamed into the no-backup directory, and the main database pair is
        // iterated after the suffix files because it is added last. An existing target is logged
        // before it is overwritten.
        fun migrateWorkDatabase(context: Context) {
            val databasePath = context.getDatabasePath("androidx.work.workdb")
            if (databasePath.exists()) {
                q_2.c()
                val source = context.getDatabasePath("androidx.work.workdb")
                val target = File(NoBackupDirectory.instance.directoryFor(context), "androidx.work.workdb")
                val paths = WorkDatabasePaths.extraFileSuffixes.associate {
                    File(source.path + it) to File(target.path + it)
                } + (source to target)
                for ((key, value) in paths) {
                    if (key.exists()) {
                        if (value.exists()) {
                            q_2.c().e(WorkDatabasePaths.tag, "Over-writing contents of $value")
                        }
                        key.renameTo(value)
                        q_2.c()
                    }
                }
            }
        }

        // Composes a vertically scrolling lazy grid while managing Compose's change tracking by
        // hand. It works out which parameters changed, rebuilds each remembered helper only when
        // its inputs changed, and hands the item provider, modifier chain and measure policy to
        // LazyLayoutHost.
        fun LazyGrid(
            modifier: UiModifier,
            state: GridState,
            slots: GridSlots,
            contentPadding: ContentPadding,
            reverseLayout: Boolean,
            flingBehavior: FlingConfig,
            userScrollEnabled: Boolean,
            verticalArrangement: VerticalArrangement,
            horizontalArrangement: HorizontalArrangement,
            content: Function1<Any?, Unit>,
            composer: Composer2,
            changed: Int,
            changed1: Int
        ) {
            composer.startRestartGroup(-649686062)
            // dirty holds a 3-bit slot per parameter. When the caller's changed bits leave a slot
            // at 0, the composer is asked, and the slot becomes 4 if the value differs from the
            // last composition or 2 if not; slots the caller already filled are kept as given.
            var dirty = if ((changed and 6) == 0) (if (composer.changed(modifier)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(state)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                val slotsChanged =
                    if ((changed and 0x200) == 0) composer.changed(slots) else composer.changedInstance(slots)
                dirty = dirty or (if (slotsChanged) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changed(contentPadding)) 2048 else 1024)
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or (if (composer.changedBoolean(reverseLayout)) 16384 else 8192)
            }
            if ((changed and 0x30000) == 0) {
                dirty = dirty or (if (composer.changedBoolean(true)) 131072 else 65536)
            }
            if ((changed and 0x180000) == 0) {
                dirty = dirty or (if (composer.changed(flingBehavior)) 1048576 else 524288)
            }
            if ((changed and 0xc00000) == 0) {
                dirty = dirty or (if (composer.changedBoolean(userScrollEnabled)) 8388608 else 4194304)
            }
            if ((changed and 0x6000000) == 0) {
                dirty = dirty or (if (composer.changed(verticalArrangement)) 67108864 else 33554432)
            }
            if ((changed and 0x30000000) == 0) {
                dirty = dirty or (if (composer.changed(horizontalArrangement)) 536870912 else 268435456)
            }
            // dirty1 covers the content lambda in its own word. A slot caller filled stays as
            // given; otherwise the lambda is compared by instance rather than by equals.
            val dirty1 =
                if ((changed1 and 6) == 0) changed1 or (if (composer.changedInstance(content)) 4 else 2) else changed1
            // The body is skipped only when the masked dirty and dirty1 bits equal these fixed
            // patterns and composer.isSkipping() is true. Otherwise every remembered helper below
            // is rechecked.
            if ((dirty and 0x12492493) == 306783378 && (dirty1 and 3) == 2 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                composer.startDefaults()
                val empty = EmptySentinel.value
                if ((changed and 1) != 0 && !composer.isDefaultsInvalid()) {
                    composer.skipToGroupEnd()
                }
                composer.endDefaults()
                if (ComposerHelpers.isTraceInProgress()) {
                    ComposerHelpers.traceEventStart("androidx.compose.foundation.lazy.grid.LazyGrid (LazyGrid.kt:77)")
                }
                // Shifting right by 3 drops the modifier's slot, so state's slot moves from bits
                // 4–6 (0x70) to bits 1–3 (0xe).
                val shifted = dirty shr 3
                val stateBits = shifted and 0xe
                val providerBits = stateBits or ((dirty1 shl 3) and 0x70)
                if (ComposerHelpers.isTraceInProgress()) {
                    ComposerHelpers.traceEventStart(
                        "androidx.compose.foundation.lazy.grid.rememberLazyGridItemProviderLambda (LazyGridItemProvider.kt:40)"
                    )
                }
                // rememberUpdatedState keeps one state whose value is replaced by the latest
                // content on every composition. The derived item provider therefore sees new
                // lambdas without being rebuilt.
                val latestContent = ComposerHelpers.rememberUpdatedState(content, composer, (providerBits shr 3) and 0xe)
                // composer.changed(state) is consulted only when state's slot is 0. A slot of 4
                // forces a rebuild, while 2 or 6 keep the remembered value; the semantic,
                // measure-policy and beyond-bounds checks below use the same rule.
                val providerInvalid =
                    (((providerBits and 0xe) xor 6) > 4 && composer.changed(state)) || (providerBits and 6) == 4
                // rememberedValue reads the next slot by position, so the reads for the provider,
                // semantic state, scope holder, measure policy and beyond-bounds state must happen
                // in the same order on every composition. EmptySentinel.value means the slot was
                // never written, so the object is built and stored.
                var provider = composer.rememberedValue()
                if (providerInvalid || provider === empty) {
                    val ownerClass = MutableState::class.java
                    val policy = ComposerHolder.structuralPolicy
                    // Two derived states are chained: the latest content, then an item provider
                    // built from it and state. provider is a property reference to
                    // providerState.value, so each read sees the current derived value.
                    val latestContentState = ComposerHelpers.derivedStateOf(policy, LatestContentLambda(latestContent, 1))
                    val providerState =
                        ComposerHelpers.derivedStateOf(policy, ItemProviderLambda(latestContentState, 7, state))
                    provider = ValuePropertyReference(0, 2, ownerClass, providerState, "value", "getValue()Ljava/lang/Object;")
                    composer.updateRememberedValue(provider)
                }
                val itemProvider = provider as PropertyAccessor
                if (ComposerHelpers.isTraceInProgress()) {
                    ComposerHelpers.traceEventEnd()
                }
                val shifted9 = dirty shr 9
                // semanticBits places state's slot at 0xe and reverseLayout's slot at 0x70, the
                // latter taken from bits 13–15 of dirty shifted by 9.
                val semanticBits = stateBits or (shifted9 and 0x70)
                if (ComposerHelpers.isTraceInProgress()) {
                    ComposerHelpers.traceEventStart(
                        "androidx.compose.foundation.lazy.grid.rememberLazyGridSemanticState (LazySemantics.kt:33)"
                    )
                }
                val semanticStateInvalid =
                    (((semanticBits and 0xe) xor 6) > 4 && composer.changed(state)) || (semanticBits and 6) == 4
                // The semantic state is rebuilt when either state or reverseLayout changed,
                // following the same slot rules as the item provider.
                val semanticReverseInvalid =
                    (((semanticBits and 0x70) xor 0x30) > 32 && composer.changedBoolean(reverseLayout)) ||
                            (semanticBits and 0x30) == 32
                var semantic = composer.rememberedValue()
                if (semanticReverseInvalid || semanticStateInvalid || semantic === empty) {
                    semantic = GridSemanticState(state)
                    composer.updateRememberedValue(semantic)
                }
                val semanticState = semantic as GridSemanticState
                if (ComposerHelpers.isTraceInProgress()) {
                    ComposerHelpers.traceEventEnd()
                }
                val scopeHolder = composer.rememberedValue()
                val coroutineScope: CompositionScope = (
                        (if (scopeHolder === empty) y_2.f(ComposerHelpers.coroutineContextOf(composer), composer) else scopeHolder)
                                as ProvidedValueHolder
                        ).scope
                // The graphics provider comes from the composition local, and a new value rebuilds
                // the measure policy below.
                val graphics = composer.consume(CompositionLocalsProvider.graphicsLocal) as GraphicsProvider
                val stateDirty = dirty and 0x70
                val reverseDirty = dirty and 0xe000
                // Keeps the slots of state, slots, contentPadding, reverseLayout and the constant
                // true in place from dirty. It then moves horizontalArrangement (bits 28–30) down
                // to 0x380000 and verticalArrangement (bits 25–27) down to 0x1c00000, so each
                // check below tests a fixed position.
                val policyBits = (dirty and 0x7fff0) or (shifted9 and 0x380000) or (shifted and 0x1c00000)
                if (ComposerHelpers.isTraceInProgress()) {
                    ComposerHelpers.traceEventStart(
                        "androidx.compose.foundation.lazy.grid.rememberLazyGridMeasurePolicy (LazyGrid.kt:161)"
                    )
                }
                val measureInputsChanged =
                    ((((policyBits and 0x70) xor 0x30) > 32 && composer.changed(state)) || (policyBits and 0x30) == 32) or
                            ((((policyBits and 0x380) xor 0x180) > 256 && composer.changed(slots)) || (policyBits and 0x180) == 256) or
                            ((((policyBits and 0x1c00) xor 0xc00) > 2048 && composer.changed(contentPadding)) || (policyBits and 0xc00) == 2048) or
                            ((((policyBits and 0xe000) xor 0x6000) > 16384 && composer.changedBoolean(reverseLayout)) || (policyBits and 0x6000) == 16384) or
                            ((((policyBits and 0x70000) xor 0x30000) > 131072 && composer.changedBoolean(true)) || (policyBits and 0x30000) == 131072) or
                            ((((policyBits and 0x380000) xor 0x180000) > 1048576 && composer.changed(horizontalArrangement)) || (policyBits and 0x180000) == 1048576)
                // The infix or evaluates every operand, so composer.changed(graphics) runs on
                // every composition. Any changed input rebuilds GridMeasurePolicy from the current
                // arguments, the item provider, the coroutine scope and graphics.
                val measurePolicyInvalid =
                    ((((policyBits and 0x1c00000) xor 0xc00000) > 8388608 && composer.changed(verticalArrangement)) || (policyBits and 0xc00000) == 8388608) or
                            measureInputsChanged or
                            composer.changed(graphics)
                var policy = composer.rememberedValue()
                if (measurePolicyInvalid || policy === empty) {
                    val measurePolicy = GridMeasurePolicy(
                        state, contentPadding, reverseLayout, itemProvider, slots,
                        verticalArrangement, horizontalArrangement, coroutineScope, graphics
                    )
                    composer.updateRememberedValue(measurePolicy)
                    policy = measurePolicy
                }
                @Suppress("UNCHECKED_CAST")
                val measure = policy as Function2<Any?, Any?, Any?>
                if (ComposerHelpers.isTraceInProgress()) {
                    ComposerHelpers.traceEventEnd()
                }
                // The orientation is fixed, so this grid only scrolls vertically.
                val orientation = ScrollOrientation.Vertical
                val semanticsModifier = androidx.compose.foundation.lazy.layout.c_2.a(
                    modifier.then(state.remeasurementModifier).then(state.awaitLayoutModifier),
                    itemProvider, semanticState, orientation, userScrollEnabled, reverseLayout,
                    (shifted9 and 0xe000) or ((dirty shl 3) and 0x70000)
                )
                if (ComposerHelpers.isTraceInProgress()) {
                    ComposerHelpers.traceEventStart(
                        "androidx.compose.foundation.lazy.grid.rememberLazyGridBeyondBoundsState (LazyGridBeyondBoundsModifier.kt:23)"
                    )
                }
                // The beyond-bounds state depends only on state and is rebuilt only when state's
                // slot or the composer reports a change.
                val beyondBoundsInvalid = ((stateBits xor 6) > 4 && composer.changed(state)) || (shifted and 6) == 4
                var beyondBounds = composer.rememberedValue()
                if (beyondBoundsInvalid || beyondBounds === empty) {
                    beyondBounds = GridBeyondBoundsState(state)
                    composer.updateRememberedValue(beyondBounds)
                }
                val beyondBoundsState = beyondBounds as GridBeyondBoundsState
                if (ComposerHelpers.isTraceInProgress()) {
                    ComposerHelpers.traceEventEnd()
                }
                val layoutDirection = composer.consume(CompositionLocalsProvider.layoutDirectionLocal) as LayoutDir
                // The modifier chain built from the base modifier, semantics, beyond-bounds and
                // item animation is passed, together with the prefetch state and measure policy,
                // to LazyLayoutHost.lazyLayout.
                LazyLayoutHost.lazyLayout(
                    itemProvider,
                    io.sentry.config.a_2.Q(
                        ModifierHelpers.beyondBoundsModifier(
                            semanticsModifier, beyondBoundsState, state.beyondBoundsInfo, reverseLayout,
                            layoutDirection, orientation, userScrollEnabled, composer,
                            (shifted and 0x1c00) or 0x200 or (shifted and 0x380000)
                        ).then(state.itemAnimator.modifier),
                        state, orientation, userScrollEnabled, reverseLayout, flingBehavior,
                        state.interactionSource, null, composer,
                        (shifted and 0x70000) or (stateDirty or ((dirty shr 12) and 0x1c00) or reverseDirty), 64
                    ),
                    state.prefetchState, measure, composer, 0
                )
                if (ComposerHelpers.isTraceInProgress()) {
                    ComposerHelpers.traceEventEnd()
                }
            }
            // endRestartGroup returns null when no recomposition scope exists. Otherwise a
            // LazyGridRestart holding every argument is stored, so this function can be rerun on
            // its own.
            composer.endRestartGroup()?.updateScope = LazyGridRestart(
                modifier, state, slots, contentPadding, reverseLayout, flingBehavior,
                userScrollEnabled, verticalArrangement, horizontalArrangement, content, changed, changed1
            )
        }

        // Concatenates texts into one styled string in which each item's optional span style
        // covers only that item's text. The result is drawn with TextComposable.text in the given
        // color, alignment and style.
        fun MultipleStylesInText(
            texts: ArrayList<StyledText>,
            modifier: UiModifier,
            color: Long,
            textAlign: TextAlignment?,
            style: TextStyleSpec?,
            composer: Composer2,
            changed: Int,
            defaultsMask: Int
        ) {
            composer.startRestartGroup(-1729502400)
            // Bit 8 of defaultsMask means textAlign was not passed, so the alignment is null.
            val alignment = if ((defaultsMask and 8) != 0) null else textAlign
            val textStyle: TextStyleSpec?
            val dirty: Int
            // Bit 0x10 means style was not passed, so the local text style is used. Its slot in
            // dirty (bits 13–15) is cleared to 0 because the value now comes from the local rather
            // than from the caller.
            if ((defaultsMask and 0x10) != 0) {
                textStyle = composer.consume(TextComposable.localTextStyle) as TextStyleSpec
                dirty = changed and 0xe000.inv()
            } else {
                textStyle = style
                dirty = changed
            }
            if (ComposerHelpers.isTraceInProgress()) {
                ComposerHelpers.traceEventStart("app.design.component.text.MultipleStylesInText (MultipleStylesInText.kt:63)")
            }
            val builder = StyledStringBuilder()
            for (item in texts) {
                val spanStyle: SpanStyleConfig? = item.style
                val text = item.text
                if (spanStyle == null) {
                    builder.append(text)
                    continue
                }
                // pushStyle returns an index, and pop(index) in finally closes the span even if
                // append throws, which keeps the builder's style stack balanced. For example,
                // [("Hi ", null), ("there", bold)] yields "Hi there" with bold on characters 3–8.
                val styleIndex = builder.pushStyle(spanStyle)
                try {
                    builder.append(text)
                } finally {
                    builder.pop(styleIndex)
                }
            }
            TextComposable.text(
                builder.build(), modifier, color, 0L, null, null, null, 0L, null, alignment, 0L, 0, false, 0, 0,
                null, null, textStyle, composer,
                (dirty and 0x3f0) or ((dirty shl 18) and 0x70000000), (dirty shl 9) and 0x1c00000, 130552
            )
            if (ComposerHelpers.isTraceInProgress()) {
                ComposerHelpers.traceEventEnd()
            }
            // The restart lambda receives the resolved alignment and style together with the
            // original changed and defaultsMask.
            composer.endRestartGroup()?.updateScope =
                MultipleStylesInTextRestart(texts, modifier, color, alignment, textStyle, changed, defaultsMask)
        }

        // Composes the item at index inside saveableStateHolder under key, so saved state follows
        // the key rather than the position. saveableStateHolder must be a StateHolder, or the cast
        // below throws.
        fun SkippableItem(
            itemProvider: ItemProvider,
            saveableStateHolder: Any?,
            index: Int,
            key: Any?,
            composer: Composer2,
            changed: Int
        ) {
            composer.startRestartGroup(1439843069)
            var dirty = if ((changed and 6) == 0) (if (composer.changed(itemProvider)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.changed(saveableStateHolder)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (composer.changedInt(index)) 256 else 128)
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (composer.changed(key)) 2048 else 1024)
            }
            // Skips when itemProvider, saveableStateHolder, index and key all read unchanged under
            // the mask and the composer allows skipping.
            if ((dirty and 0x493) == 1170 && composer.isSkipping()) {
                composer.skipToGroupEnd()
            } else {
                if (ComposerHelpers.isTraceInProgress()) {
                    ComposerHelpers.traceEventStart(
                        "androidx.compose.foundation.lazy.layout.SkippableItem (LazyLayoutItemContentFactory.kt:133)"
                    )
                }
                (saveableStateHolder as StateHolder).provide(
                    key,
                    ComposableLambdas.create(980966366, ItemContentLambda(itemProvider, index, key, 4), composer),
                    composer,
                    48
                )
                if (ComposerHelpers.isTraceInProgress()) {
                    ComposerHelpers.traceEventEnd()
                }
            }
            composer.endRestartGroup()?.updateScope =
                ItemRestartLambda(itemProvider, saveableStateHolder, index, key, changed, 1)
        }

        // Suspends until an event on the Main pass passes the type mask and every one of its
        // changes is unconsumed, pressed now and not pressed before. It then returns that event's
        // first change; other events are ignored and not consumed.
        suspend fun awaitFirstPress(scope: PointerScope): Any? {
            while (true) {
                val event = scope.awaitEvent(EventPass.Main) as PointerEventData
                if ((event.type and 0x42) != 0) {
                    val changes = event.changes as List<*>
                    var allPressed = true
                    for (index in 0 until changes.size) {
                        val change = changes[index] as PointerChange
                        // A single change failing any of the three tests rejects the whole event;
                        // for example, a second finger already down has previousPressed true.
                        if (change.isConsumed() || change.previousPressed || !change.pressed) {
                            allPressed = false
                            break
                        }
                    }
                    if (allPressed) {
                        return changes[0]
                    }
                }
            }
        }

        // resolveRefs = true follows references to their final value; null means the theme lacks
        // the attribute.
        fun resolveAttribute(attribute: Int, context: Context): TypedValue? {
            val value = TypedValue()
            if (context.theme.resolveAttribute(attribute, value, true)) {
                return value
            }
            return null
        }

        // Any other value type, or a missing attribute, returns defaultValue.
        fun resolveBoolean(context: Context, attribute: Int, defaultValue: Boolean): Boolean {
            var result = defaultValue
            val value = resolveAttribute(attribute, context)
            // 18 is TypedValue.TYPE_INT_BOOLEAN
            if (value != null && value.type == 18) {
                result = value.data != 0
            }
            return result
        }

        // The message names both the component and the attribute's resource name, which
        // getResourceName looks up from the id.
        fun resolveOrThrow(attribute: Int, context: Context, componentName: String): TypedValue {
            return resolveAttribute(attribute, context) ?: throw IllegalArgumentException(
                String.format(
                    "%1\$s requires a value for the %2\$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
                    componentName, context.resources.getResourceName(attribute)
                )
            )
        }

        // Adds in Long and narrows back; if the round trip changes the value, the sum overflowed.
        // For example, Int.MAX_VALUE + 1 = 2147483648 narrows to -2147483648 and throws.
        fun checkedAdd(first: Int, second: Int): Int {
            val sum = first.toLong() + second
            val narrowed = sum.toInt()
            if (sum != narrowed.toLong()) {
                throw ArithmeticException("overflow: checkedAdd($first, $second)")
            }
            return narrowed
        }

        // Returning Nothing lets callers use these helpers inside expressions, such as the right
        // side of an elvis, as visitScrollCandidates does with throwStateError.
        fun throwIllegalArgumentException(message: String): Nothing {
            throw IllegalArgumentException(message)
        }

        fun throwIllegalStateException(message: String): Nothing {
            throw IllegalStateException(message)
        }

        fun throwStateError(message: String): Nothing {
            throw IllegalStateException(message)
        }

        // NaN and the infinities return fixed strings. Other values are rounded to one decimal
        // with halves rounding up; for example, 2.46 becomes 24.6, then 25, then "2.5".
        fun formatOneDecimal(value: Float): String {
            if (value.isNaN()) {
                return "NaN"
            }
            if (value.isInfinite()) {
                return if (value < 0.0f) "-Infinity" else "Infinity"
            }
            // digits is always 1, so factor is 10 and the decimal branch of the return is always
            // taken.
            val digits = Math.max(1, 0)
            val factor = Math.pow(10.0, digits.toDouble()).toFloat()
            val shifted = value * factor
            val truncated = shifted.toInt()
            val rounded = (if (shifted - truncated >= 0.5f) truncated + 1 else truncated) / factor
            return if (digits > 0) rounded.toString() else rounded.toInt().toString()
        }

        // Integer division under a RoundingMode: the truncated quotient is returned when the
        // division is exact, and otherwise moved one step toward the sign of the exact result when
        // the mode calls for it. Division by zero throws ArithmeticException.
        fun divide(dividend: Int, divisor: Int, mode: RoundingMode): Int {
            if (divisor == 0) {
                throw ArithmeticException("/ by zero")
            }
            val quotient = dividend / divisor
            val remainder = dividend - divisor * quotient
            if (remainder == 0) {
                return quotient
            }
            // signum is -1 when the operands' signs differ and 1 otherwise, which is the sign of
            // the exact quotient. For example, divide(-7, 2, FLOOR) has quotient -3, remainder -1
            // and signum -1, so the result becomes -4.
            val signum = ((dividend xor divisor) shr 31) or 1
            val increment = when (mode) {
                // remainder is nonzero whenever this branch is reached, so UNNECESSARY always
                // throws here.
                RoundingMode.UNNECESSARY -> {
                    if (remainder != 0) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    }
                    false
                }
                RoundingMode.DOWN -> false
                RoundingMode.FLOOR -> signum < 0
                RoundingMode.UP -> true
                RoundingMode.CEILING -> signum > 0
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    val absRemainder = Math.abs(remainder)
                    // comparison weighs |remainder| against half of |divisor| without dividing and
                    // is 0 at an exact half. For example, divide(7, 2, HALF_EVEN) has quotient 3
                    // and remainder 1, a tie, and the odd 3 rounds to 4; HALF_DOWN would keep 3.
                    val comparison = absRemainder - (Math.abs(divisor) - absRemainder)
                    if (comparison == 0) {
                        mode == RoundingMode.HALF_UP || (mode == RoundingMode.HALF_EVEN && (quotient and 1) != 0)
                    } else {
                        comparison > 0
                    }
                }
                else -> throw AssertionError()
            }
            return if (increment) quotient + signum else quotient
        }

        // Returns trace headers for a request to url only when the hub's options enable trace
        // sampling and url matches the propagation targets; otherwise it returns null.
        fun traceIfAllowed(hub: io.sentry.E_2, url: String, baggageHeaders: List<*>?, span: O_2?): base26.TraceHeaders? {
            val options = hub.m()
            val traceSampling = options.isTraceSampling
            var headers: base26.TraceHeaders? = null
            if (traceSampling && TargetMatcher.matches(url, options.tracePropagationTargets)) {
                val scopeOptions = hub.m()
                // A given span is used when its k() is false. Otherwise the headers come from the
                // propagation context that the callback stores into contextRef, and they stay null
                // when nothing is stored.
                if (span != null && !span.k()) {
                    headers = base26.TraceHeaders(span.d(), 18, span.l(baggageHeaders))
                } else {
                    val contextRef = MutableRef('\u0000', 7)
                    contextRef.value = null
                    hub.l(io.sentry.instrumentation.file.c_2(contextRef, 3, scopeOptions))
                    val propagationContext = contextRef.value as PropagationContextData?
                    if (propagationContext != null) {
                        // baggageHeader is null when the context has no baggage, but the headers
                        // are still built from the context's trace and span ids.
                        val baggage = propagationContext.baggage as BaggageData?
                        val baggageHeader = if (baggage != null) BaggageHeader.from(baggage, baggageHeaders) else null
                        headers = base26.TraceHeaders(
                            ValueBundle(
                                propagationContext.traceId as io.sentry.protocol.t_2,
                                propagationContext.spanId as v1_2,
                                null,
                                23
                            ),
                            18,
                            baggageHeader
                        )
                    }
                }
            }
            return headers
        }

        // initialize = false loads the class without running its static initializer. Only
        // ClassNotFoundException is turned into null, so other loading errors still propagate.
        fun loadClassOrNull(loader: ClassLoader?, fqName: String): Class<*>? {
            var loaded: Class<*>? = null
            try {
                loaded = Class.forName(fqName, false, loader)
            } catch (e: ClassNotFoundException) {
                // class not present: return null
            }
            return loaded
        }

        // Walks the semantics tree below node depth-first with an explicit stack. Each visible
        // node that can scroll vertically is reported as a ScrollCandidate and then searched by a
        // recursive call at depth + 1, while the children of any other visible node go onto the
        // same stack at the unchanged depth.
        fun visitScrollCandidates(node: SemanticNode, depth: Int, callback: CandidateCallback) {
            val stack = NodeVector(arrayOfNulls<SemanticNode>(16))
            var children = node.children(false, false, false)
            outer@ while (true) {
                stack.addAll(stack.size, children)
                while (stack.isNotEmpty()) {
                    val current = stack.removeAt(stack.size - 1) as SemanticNode
                    val coordinator: LayoutCoordinator? = current.coordinator()
                    // Nodes with a transparent coordinator, hidden or disabled nodes, and nodes
                    // with empty rounded bounds are dropped together with their whole subtree. A
                    // node with no coordinator passes this first test but then throws through
                    // throwStateError.
                    if (coordinator == null || !coordinator.isTransparent()) {
                        val config = current.config
                        val entries = config.entries
                        if (!entries.containsKey(SemanticProperties.hidden) &&
                            !entries.containsKey(SemanticProperties.disabled)
                        ) {
                            val nodeCoordinator = current.coordinator()
                                ?: throwStateError("Expected semantics node to have a coordinator.")
                            val bounds: IntBounds =
                                RectRounding.roundToBounds(CoordinateHelpers.boundsInRoot(nodeCoordinator))
                            // The rounded bounds must have positive width and height; for example,
                            // a node clipped to zero height is dropped.
                            if (bounds.left < bounds.right && bounds.top < bounds.bottom) {
                                val scrollBy = config.entries[SemanticActions.scrollByOffset] as Function2<*, *, *>?
                                val scrollRange = entries[SemanticProperties.verticalScrollRange] as AxisRange?
                                if (scrollBy != null && scrollRange != null &&
                                    ((scrollRange.maxValue as Function0<*>).invoke() as Number).toFloat() > 0.0f
                                ) {
                                    // A candidate needs a scrollByOffset action and a vertical
                                    // range whose maxValue() is above 0. Its own children are
                                    // visited only through the recursive call, not through this
                                    // stack.
                                    val nextDepth = depth + 1
                                    callback.invoke(ScrollCandidate(current, nextDepth, bounds, nodeCoordinator))
                                    visitScrollCandidates(current, nextDepth, callback)
                                    continue
                                }
                                // continue@outer pushes these children onto the top of the stack
                                // and resumes popping, so they are processed before the remaining
                                // siblings.
                                children = current.children(false, false, false)
                                continue@outer
                            }
                        }
                    }
                }
                // Reached once the stack is empty.
                return
            }
        }

        fun areEqual(first: Int, second: Int): Boolean {
            return first == second
        }

        // Renders each value from bytes.e(i), for i below bytes.g(), as text. Printable ASCII
        // 32–126 appears as itself, the listed quote and control characters become backslash
        // escapes, and everything else becomes a three-digit octal escape.
        fun escapeBytes(bytes: com.google.android.gms.internal.play_billing.z_2): String {
            val builder = StringBuilder(bytes.g())
            for (i in 0 until bytes.g()) {
                val value = bytes.e(i)
                when (value.toInt()) {
                    34 -> builder.append("\\\"")
                    39 -> builder.append("\\'")
                    92 -> builder.append("\\\\")
                    7 -> builder.append("\\a")
                    8 -> builder.append("\\b")
                    9 -> builder.append("\\t")
                    10 -> builder.append("\\n")
                    11 -> builder.append("\\v")
                    12 -> builder.append("\\f")
                    13 -> builder.append("\\r")
                    else -> {
                        if (value.toInt() in 32..126) {
                            builder.append(value.toInt().toChar())
                        } else {
                            // Octal escape of the byte
                            builder.append('\\')
                            // The shifts and masks read only the low 8 bits, so negative values
                            // come out right: -1 gives \377 and -128 gives \200.
                            builder.append((((value.toInt() ushr 6) and 3) + 48).toChar())
                            builder.append((((value.toInt() ushr 3) and 7) + 48).toChar())
                            builder.append(((value.toInt() and 7) + 48).toChar())
                        }
                    }
                }
            }
            return builder.toString()
        }

    }
}
