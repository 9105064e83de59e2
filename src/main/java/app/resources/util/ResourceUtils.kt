/*
 * Collects unrelated static helpers in one companion object, plus a toString that names request
 * methods. The largest helper, painterResource, turns a drawable id into a Compose painter. Vector
 * XML is parsed into a builder and kept in a weak-reference cache keyed by id and theme, while
 * raster drawables are remembered in the composition. CouponStartContent draws an image through
 * painterResource, and emitItemsInWindow emits its groups through emitGroupItems. listOfInts and
 * toIntArray share the P7.b_2 range-backed list, and updateProxyRetention reads its stored flag
 * through getPreferences. Each composable registers a restart lambda with the same arguments on
 * the scope that composer.r() returns, so it can be re-run during recomposition.
 */
package app.resources.util

import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.content.res.XmlResourceParser
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.util.AttributeSet
import android.util.TypedValue
import android.util.Xml
import android.view.View
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import booklist.BookFilterSheetContent
import booklist.BookFilterWidgetRestart
import bottombar.BottomBarContent
import buttons.ButtonStyles
import c0.P_2
import c0.V
import c0.Z_2
import c0.f0_2
import c0.w_2
import clicks.IndexedClickAction
import com.google.android.gms.internal.play_billing.F_2
import coupon.CouponNavigator
import app.coupon.CouponUiState
import app.coupon.CouponViewModel
import D0.H_2
import D0.I_2
import D0.L_2
import ad.x_2
import filter.FilterChangeHandler
import H.D_2
import io.realm.internal.s
import java.io.IOException
import java.io.InputStream
import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import java.util.Arrays
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import kotlin.reflect.jvm.internal.impl.builtins.jvm.JavaToKotlinClassMap
import languages.LearningLanguageItemRestart
import languages.LearningLanguageListContent
import app.ui.screens.BookTagData
import app.model.LearningLanguageOption
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import profile.ProfileNavigator
import profile.ProfileViewModel
import restart.ScreenRestartLambda
import runtime.ActionLambda
import runtime.RestartLambda
import sheet.DismissHandler
import text.AnnotatedPart
import theme.AppColors
import theme.AppDimens
import theme.AppTypography
import topbar.TopBarContent
import x0.K_2
import x0.S_2
import x0.t_2
import Y.H2_2
import Y.U1_2
import Y.r3_2
import Y.s1_2
import Y.w2_2
import Y0.A_2

/**
 * Base type whose kind value is fixed at construction; toString reads only kind 19 and falls back
 * to the default string for every other kind.
 */
abstract class ResourceUtils(@JvmField val kind: Int) {
    companion object {
        const val ZERO: Int = 0

        /**
         * Mutable static flag shared by every caller; nothing in this class reads or writes it.
         */
        @JvmField
        var debugEnabled: Boolean = false

        // Sentinel for an unset start time.
        private const val TIME_UNSET = -9223372036854775807L

        /**
         * Writes Unit into the state even though Unit is already its only possible value. Whether
         * this counts as a change depends on the policy the state was created with, such as P_2.c
         * in createDefaultState.
         */
        @JvmStatic
        fun resetToUnit(state: V<Unit>) {
            state.value = Unit
        }

        /**
         * Emits the items of one group, lasting from that group's time to the next group's time.
         * With e(2) = 1000 and e(3) = 1500, index 2 emits its items starting at 1000 for 500. A
         * group with no items emits nothing, and a zero or negative span is dropped.
         */
        @JvmStatic
        fun emitGroupItems(subtitle: h3.e_2, index: Int, out: s2.d_2<h3.a_2>) {
            val groupStart = subtitle.e(index)
            val items = subtitle.h(groupStart)
            // The empty check comes before the last-index check, so an empty last group returns
            // quietly instead of throwing.
            if (items.isEmpty()) return
            // The last group has no following entry to end its span, so reaching it with items is
            // treated as an illegal state.
            if (index == subtitle.i() - 1) throw IllegalStateException()
            val duration = subtitle.e(index + 1) - subtitle.e(index)
            if (duration > 0L) out.accept(h3.a_2(items, groupStart, duration))
        }

        /**
         * Returns a painter for a drawable id by one of two paths. The resolved value's string
         * decides the path: strings accepted by ze.i_2.t with ".xml" are parsed as a vector
         * document, and anything else is loaded as a bitmap. Each path opens its own composer
         * group with R and closes it with p(false), so both branches leave the group stack
         * balanced.
         */
        @JvmStatic
        fun painterResource(id: Int, composer: c0.p_2, changed: Int): C0.b_2 {
            if (c0.d_2.K()) {
                c0.d_2.a0("androidx.compose.ui.res.painterResource (PainterResources.android.kt:57)")
            }
            val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
            composer.k(AndroidCompositionLocals_androidKt.a)
            val resources: Resources = context.resources
            val valueCache = composer.k(AndroidCompositionLocals_androidKt.d) as U0.e_2
            // The TypedValue cache is shared between compositions, so the lookup and the manual
            // insert happen under its monitor. This stops two threads from resolving the same id
            // into the same slot at once.
            val value: TypedValue = synchronized(valueCache) {
                var cached = valueCache.a.f(id) as TypedValue?
                if (cached == null) {
                    cached = TypedValue()
                    // resolveRefs is true, so the stored value already points at the final
                    // resource rather than an attribute reference.
                    resources.getValue(id, cached, true)
                    val cacheMap = valueCache.a
                    // Both parallel arrays are written at the slot that d(id) returns: keys go
                    // into b and values into c.
                    val slot = cacheMap.d(id)
                    val values = cacheMap.c
                    cacheMap.b[slot] = id
                    values[slot] = cached
                }
                cached
            }
            val string: CharSequence? = value.string
            val painter: C0.b_2
            if (string != null && ze.i_2.t(".xml", string)) {
                composer.R(-803040357)
                val theme: Resources.Theme = context.theme
                val changingConfigurations = value.changingConfigurations
                if (c0.d_2.K()) {
                    c0.d_2.a0("androidx.compose.ui.res.loadVectorResource (PainterResources.android.kt:91)")
                }
                val vectorCache = composer.k(AndroidCompositionLocals_androidKt.c) as U0.d_2
                // The vector cache key combines the id and the theme, because theme attributes can
                // change colors. The same id under two themes gives two separate entries.
                val cacheKey = U0.c_2(id, theme)
                // Entries are held through WeakReference, so a collected entry reads as null here
                // and the XML is parsed again.
                val reference: Reference<*>? = vectorCache.a.get(cacheKey) as WeakReference<*>?
                var imageVectorEntry: U0.b_2? = if (reference != null) reference.get() as U0.b_2? else null
                if (imageVectorEntry == null) {
                    val xml: XmlResourceParser = resources.getXml(id)
                    var next = xml.next()
                    // Skips forward until START_TAG (2) or END_DOCUMENT (1). A document with no
                    // elements stops at 1 and is rejected just below.
                    while (next != 2 && next != 1) {
                        next = xml.next()
                    }
                    if (next != 2) {
                        throw XmlPullParserException("No start tag found")
                    }
                    if (xml.name != "vector") {
                        throw IllegalArgumentException("Only VectorDrawables and rasterized asset types are supported ex. PNG, JPG, WEBP")
                    }
                    val set: AttributeSet = Xml.asAttributeSet(xml)
                    val attributeParser = E0.a_2(xml)
                    val array: TypedArray = B1.b_2.g(resources, theme, set, E0.b_2.a)
                    attributeParser.b(array.changingConfigurations)
                    // autoMirrored is read only when the attribute is present in the XML;
                    // otherwise it stays false.
                    val autoMirrored = if (!B1.b_2.d(xml, "autoMirrored")) false else array.getBoolean(5, false)
                    attributeParser.b(array.changingConfigurations)
                    val viewportWidth = attributeParser.a(array, "viewportWidth", 7, 0.0f)
                    val viewportHeight = attributeParser.a(array, "viewportHeight", 8, 0.0f)
                    // A viewport of zero would make later scaling divide by zero, so both viewport
                    // sizes must be strictly positive before the builder is created.
                    if (viewportWidth <= 0.0f) {
                        throw XmlPullParserException(array.positionDescription + "<VectorGraphic> tag requires viewportWidth > 0")
                    }
                    if (viewportHeight <= 0.0f) {
                        throw XmlPullParserException(array.positionDescription + "<VectorGraphic> tag requires viewportHeight > 0")
                    }
                    val width = array.getDimension(3, 0.0f)
                    attributeParser.b(array.changingConfigurations)
                    val height = array.getDimension(2, 0.0f)
                    attributeParser.b(array.changingConfigurations)
                    val tintColor: Long
                    if (array.hasValue(1)) {
                        val tintValue = TypedValue()
                        array.getValue(1, tintValue)
                        // Type 2 is TypedValue.TYPE_ATTRIBUTE, a theme attribute that did not
                        // resolve. It gets the same default tint as a missing tint.
                        if (tintValue.type == 2) {
                            tintColor = t_2.g
                        } else {
                            val colorList: ColorStateList? = B1.b_2.b(array, xml, theme)
                            attributeParser.b(array.changingConfigurations)
                            tintColor = if (colorList != null) K_2.c(colorList.defaultColor) else t_2.g
                        }
                    } else {
                        tintColor = t_2.g
                    }
                    val tintModeValue = array.getInt(6, -1)
                    attributeParser.b(array.changingConfigurations)
                    // Maps the drawable tint mode attribute to a blend mode.
                    val blendMode = when (tintModeValue) {
                        -1 -> 5
                        3 -> 3
                        5 -> 5
                        9 -> 9
                        14 -> 13
                        15 -> 14
                        16 -> 12
                        else -> 5
                    }
                    // Pixel sizes are turned back into density-independent units. A width of 96 at
                    // density 2.0 gives a default width of 48.
                    val defaultWidth = width / resources.displayMetrics.density
                    val defaultHeight = height / resources.displayMetrics.density
                    // The TypedArray must be recycled before the next obtain call; every other
                    // array in the loop is also recycled right after its last read.
                    array.recycle()
                    val builder = D0.e_2(null, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tintColor, blendMode, autoMirrored, 1)
                    var nestedClipGroups = 0
                    // Walks events until END_DOCUMENT, or until an END_TAG at depth 0, which is
                    // the closing vector tag. Events are read from attributeParser.a, the same
                    // parser as xml, so advancing xml at the end of each pass moves both.
                    while (xml.eventType != 1 && (xml.depth >= 1 || xml.eventType != 3)) {
                        val parser: XmlPullParser = attributeParser.a
                        val eventType = parser.eventType
                        if (eventType != 2) {
                            if (eventType == 3 && "group" == parser.name) {
                                // Each clip-path pushes its own extra group that has no end tag.
                                // The closing group tag therefore pops its own group plus every
                                // pending clip group. A group holding two clip-paths pops three
                                // entries here.
                                val groupsToClose = nestedClipGroups + 1
                                for (closed in 0 until groupsToClose) {
                                    // After the builder has produced its result (k set), any
                                    // further change throws. The same guard comes before every
                                    // push and every add.
                                    if (builder.k) {
                                        B6.a_2.r0("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                        throw NullPointerException()
                                    }
                                    val groups = builder.i
                                    // The popped group is frozen into an H_2 and attached to the
                                    // children list j of the D0.d_2 that s.b(1, groups) returns.
                                    // Nested groups therefore end up inside their parent in
                                    // document order.
                                    val group = groups.removeAt(groups.size - 1) as D0.d_2
                                    (s.b(1, groups) as D0.d_2).j
                                        .add(H_2(group.a, group.b, group.c, group.d, group.e, group.f, group.g, group.h, group.i, group.j))
                                }
                                // The clip counter is reset, so clip groups from a closed group
                                // are never popped again by an outer group.
                                nestedClipGroups = 0
                            }
                        } else {
                            val name = parser.name
                            if (name != null) {
                                val pathParser = attributeParser.c
                                when (name) {
                                    "group" -> {
                                        val groupArray = B1.b_2.g(resources, theme, set, E0.b_2.b)
                                        attributeParser.b(groupArray.changingConfigurations)
                                        // Rotation, scales and translations go through
                                        // attributeParser.a with named attributes, while the
                                        // pivots are read straight from the array. Either way,
                                        // every read is followed by recording the array's changing
                                        // configurations.
                                        val rotation = attributeParser.a(groupArray, "rotation", 5, 0.0f)
                                        val pivotX = groupArray.getFloat(1, 0.0f)
                                        attributeParser.b(groupArray.changingConfigurations)
                                        val pivotY = groupArray.getFloat(2, 0.0f)
                                        attributeParser.b(groupArray.changingConfigurations)
                                        val scaleX = attributeParser.a(groupArray, "scaleX", 3, 1.0f)
                                        val scaleY = attributeParser.a(groupArray, "scaleY", 4, 1.0f)
                                        val translateX = attributeParser.a(groupArray, "translateX", 6, 0.0f)
                                        val translateY = attributeParser.a(groupArray, "translateY", 7, 0.0f)
                                        val groupName = groupArray.getString(0)
                                        attributeParser.b(groupArray.changingConfigurations)
                                        // A missing name becomes the empty string, so group and
                                        // path names are never null downstream. The path and
                                        // clip-path branches do the same.
                                        val resolvedName = groupName ?: ""
                                        groupArray.recycle()
                                        I_2.a
                                        if (builder.k) {
                                            B6.a_2.r0("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                            throw NullPointerException()
                                        }
                                        val group = D0.d_2(resolvedName, rotation, pivotX, pivotY, scaleX, scaleY, translateX, translateY, x_2.a, 512)
                                        builder.i.add(group)
                                    }
                                    "path" -> {
                                        val pathArray = B1.b_2.g(resources, theme, set, E0.b_2.c)
                                        attributeParser.b(pathArray.changingConfigurations)
                                        // A path element without pathData is rejected outright,
                                        // rather than producing an invisible path.
                                        if (!B1.b_2.d(parser, "pathData")) {
                                            throw IllegalArgumentException("No path data available")
                                        }
                                        val pathName = pathArray.getString(0)
                                        attributeParser.b(pathArray.changingConfigurations)
                                        val resolvedName = pathName ?: ""
                                        val pathString = pathArray.getString(2)
                                        attributeParser.b(pathArray.changingConfigurations)
                                        // A path string that reads as null falls back to x_2.a;
                                        // any other string is parsed through the shared
                                        // pathParser.
                                        val pathData = if (pathString == null) {
                                            I_2.a
                                            x_2.a
                                        } else {
                                            o4.l.p(pathParser, pathString)
                                        }
                                        val fillColor = B1.b_2.c(pathArray, parser, theme, "fillColor", 1)
                                        attributeParser.b(pathArray.changingConfigurations)
                                        val fillAlpha = attributeParser.a(pathArray, "fillAlpha", 12, 1.0f)
                                        val lineCapValue = if (!B1.b_2.d(parser, "strokeLineCap")) -1 else pathArray.getInt(8, -1)
                                        attributeParser.b(pathArray.changingConfigurations)
                                        // Cap values 1 and 2 are kept, and anything else,
                                        // including an absent attribute (-1), becomes 0.
                                        val lineCap = if (lineCapValue != 0) {
                                            if (lineCapValue == 1) 1 else if (lineCapValue == 2) 2 else 0
                                        } else {
                                            0
                                        }
                                        val lineJoinValue = if (!B1.b_2.d(parser, "strokeLineJoin")) -1 else pathArray.getInt(9, -1)
                                        attributeParser.b(pathArray.changingConfigurations)
                                        // Join values 1 and 2 are kept. Everything else, including
                                        // absent (-1), maps to 0.
                                        val lineJoin = if (lineJoinValue == 1) 1 else if (lineJoinValue == 2) 2 else 0
                                        val miterLimit = attributeParser.a(pathArray, "strokeMiterLimit", 10, 1.0f)
                                        val strokeColor = B1.b_2.c(pathArray, parser, theme, "strokeColor", 3)
                                        attributeParser.b(pathArray.changingConfigurations)
                                        val strokeAlpha = attributeParser.a(pathArray, "strokeAlpha", 11, 1.0f)
                                        val strokeWidth = attributeParser.a(pathArray, "strokeWidth", 4, 1.0f)
                                        val trimPathEnd = attributeParser.a(pathArray, "trimPathEnd", 6, 1.0f)
                                        val trimPathOffset = attributeParser.a(pathArray, "trimPathOffset", 7, 0.0f)
                                        val trimPathStart = attributeParser.a(pathArray, "trimPathStart", 5, 0.0f)
                                        val fillTypeValue = if (!B1.b_2.d(parser, "fillType")) 0 else pathArray.getInt(13, 0)
                                        attributeParser.b(pathArray.changingConfigurations)
                                        pathArray.recycle()
                                        val fillShader = fillColor.c as Shader?
                                        val fill: x0.o_2? = if (fillShader != null || fillColor.b != 0) {
                                            if (fillShader != null) x0.p_2(fillShader) else S_2(K_2.c(fillColor.b))
                                        } else {
                                            null
                                        }
                                        val strokeShader = strokeColor.c as Shader?
                                        val stroke: x0.o_2? = if (strokeShader != null || strokeColor.b != 0) {
                                            if (strokeShader != null) x0.p_2(strokeShader) else S_2(K_2.c(strokeColor.b))
                                        } else {
                                            null
                                        }
                                        // Every fillType value other than 0 collapses to 1.
                                        val fillType = if (fillTypeValue == 0) 0 else 1
                                        if (builder.k) {
                                            B6.a_2.r0("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                            throw NullPointerException()
                                        }
                                        (s.b(1, builder.i) as D0.d_2).j
                                            .add(L_2(resolvedName, pathData, fillType, fill, fillAlpha, stroke, strokeAlpha, strokeWidth, lineCap, lineJoin, miterLimit, trimPathStart, trimPathEnd, trimPathOffset))
                                    }
                                    "clip-path" -> {
                                        val clipArray = B1.b_2.g(resources, theme, set, E0.b_2.d)
                                        attributeParser.b(clipArray.changingConfigurations)
                                        val clipName = clipArray.getString(0)
                                        attributeParser.b(clipArray.changingConfigurations)
                                        val resolvedName = clipName ?: ""
                                        val pathString = clipArray.getString(1)
                                        attributeParser.b(clipArray.changingConfigurations)
                                        val clipPathData = if (pathString == null) {
                                            I_2.a
                                            x_2.a
                                        } else {
                                            o4.l.p(pathParser, pathString)
                                        }
                                        clipArray.recycle()
                                        if (builder.k) {
                                            B6.a_2.r0("ImageVector.Builder is single use, create a new instance to create a new ImageVector")
                                            throw NullPointerException()
                                        }
                                        // A clip-path becomes a group with identity transform
                                        // (scales 1, all else 0) whose clip is the parsed path
                                        // data. Paths that follow it are drawn inside this clip
                                        // until the enclosing group closes.
                                        val group = D0.d_2(resolvedName, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 0.0f, clipPathData, 512)
                                        builder.i.add(group)
                                        nestedClipGroups++
                                    }
                                }
                            }
                        }
                        xml.next()
                    }
                    // The built vector is stored together with the changing configurations
                    // captured from the resolved value.
                    imageVectorEntry = U0.b_2(builder.b(), changingConfigurations)
                    vectorCache.a.put(cacheKey, WeakReference(imageVectorEntry))
                }
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
                // The painter is created on every call, from either the cached or the freshly
                // parsed vector; only parsing is skipped on a cache hit.
                painter = D0.b_2.c(imageVectorEntry.a, composer, 0)
                composer.p(false)
            } else {
                composer.R(-802884675)
                val theme: Resources.Theme = context.theme
                val stringChanged = composer.f(string)
                // The remembered bitmap is rebuilt when the id bits of changed or composer.d(id)
                // report a change, or when the resource string or the theme differs from the
                // previous composition.
                val invalid = ((((changed and 0xe) xor 6) > 4 && composer.d(id)) || (changed and 6) == 4) or stringChanged or composer.f(theme)
                var remembered = composer.G()
                // c0.l.a marks a slot that has never been written, so the first composition always
                // loads the bitmap.
                if (invalid || remembered == c0.l.a) {
                    try {
                        val drawable: Drawable = resources.getDrawable(id, null)
                        // Only BitmapDrawable results are accepted. Any other drawable fails the
                        // cast, and that failure is wrapped in C9.V with the resource string in
                        // its message.
                        val bitmap: Bitmap = (drawable as BitmapDrawable).bitmap
                        remembered = x0.g_2(bitmap)
                    } catch (e: Exception) {
                        throw C9.V(11, "Error attempting to load resource: $string", e)
                    }
                    composer.b0(remembered)
                }
                val imageBitmap = remembered as x0.g_2
                painter = C0.a_2(imageBitmap)
                composer.p(false)
            }
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            return painter
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readFully(stream: InputStream, buffer: ByteArray): Int {
            var read = stream.read(buffer)
            if (read == -1) {
                throw IOException("Unexpected EOF reached when trying to read stream")
            }
            if (read != buffer.size) {
                if (read < 0) {
                    throw IOException("Invalid readLength")
                }
                var lastRead = 0
                if (read == 0) {
                    read = 0
                } else {
                    var remaining = buffer.size - read
                    var attempt = 1
                    // Example: for a 10-byte buffer, a first read of 4 leaves 6. If the next read
                    // returns 6, read reaches 10 and the loop ends. Reads that return 0 only use
                    // up an attempt.
                    while (read < buffer.size && lastRead != -1 && attempt < 15) {
                        lastRead = stream.read(buffer, read, remaining)
                        if (lastRead > 0) {
                            read += lastRead
                            remaining -= lastRead
                        }
                        attempt++
                    }
                }
                if (read != buffer.size) {
                    throw IOException("Cannot read fully into byte buffer")
                }
            }
            return read
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readUpTo(stream: InputStream, buffer: ByteArray, offset: Int, length: Int): Int {
            if (offset < 0) {
                throw IllegalArgumentException("Negative offset")
            }
            if (length < 0) {
                throw IllegalArgumentException("Negative length")
            }
            var total = 0
            if (length == 0) {
                return 0
            }
            // This bounds check runs only after the zero-length return, so length 0 succeeds even
            // when offset is past the end of the buffer.
            if (offset + length > buffer.size) {
                throw IllegalArgumentException("Length greater than buffer size")
            }
            while (total != length) {
                val read = stream.read(buffer, offset + total, length - total)
                if (read == -1) {
                    if (total == 0) {
                        return -1
                    }
                    return total
                }
                total += read
            }
            return total
        }

        @JvmStatic
        fun toIntRect(rect: w0.d_2): l1.i_2 = l1.i_2(
            Math.round(rect.a), Math.round(rect.b),
            Math.round(rect.c), Math.round(rect.d)
        )

        @JvmStatic
        fun toIntClamped(value: Long): Int = when {
            value > Int.MAX_VALUE -> Int.MAX_VALUE
            value < Int.MIN_VALUE -> Int.MIN_VALUE
            else -> value.toInt()
        }

        @JvmStatic
        fun updateProxyRetention(context: Context, messaging: com.google.firebase.messaging.n_2, isProxyRetentionEnabled: Boolean) {
            if (Build.VERSION.SDK_INT < 29) {
                return
            }

            val prefs: SharedPreferences = getPreferences(context)

            if (prefs.contains("proxy_retention") &&
                prefs.getBoolean("proxy_retention", false) == isProxyRetentionEnabled
            ) {
                return
            }

            val rpc: r6.b_2 = messaging.c
            // When rpc.c.o() is below 241100000, no request is made and a task already failed with
            // SERVICE_NOT_AVAILABLE is used. The same completion listener is still attached to it.
            val task: V6.p_2<Void> = if (rpc.c.o() >= 241100000) {
                val bundle = Bundle().apply {
                    putBoolean("proxy_retention", isProxyRetentionEnabled)
                }
                val messenger = r6.m.d(rpc.b)
                // Request ids come from a counter on the messenger. It is incremented under the
                // messenger's lock so concurrent callers never share an id.
                val requestId = synchronized(messenger) { messenger.a++ }
                messenger.e(r6.l(requestId, 4, bundle, 0))
            } else {
                T7.b_2.E(IOException("SERVICE_NOT_AVAILABLE"))
            }

            // A listener built from the context and the requested value runs when the task
            // completes, on the executor created by C3.c_2(0).
            task.e(C3.c_2(0), com.google.firebase.messaging.s(context, isProxyRetentionEnabled, 0))
        }

        @JvmStatic
        fun applyTint(color: Int, drawable: Drawable?, view: View?) {
            if (drawable == null) {
                p9.b_2.b("Drawable is null, cannot apply a tint")
                return
            }

            // mutate() gives this drawable its own state before tinting. Without it, other
            // drawables sharing the same constant state would pick up the tint too.
            D1.a_2.g(drawable.mutate(), color)

            view?.invalidate()
        }

        @JvmStatic
        fun classMemberName(classDescriptor: zd.e_2, memberName: String): String {
            val fqNameUnsafe = ee.e_2.g(classDescriptor).i()
            val kotlinClassId = JavaToKotlinClassMap.f(fqNameUnsafe)
            val baseClassName: String = if (kotlinClassId != null) {
                fe.b_2.b(kotlinClassId).e()
            } else {
                H0.c_2.p(classDescriptor, Qd.e_2.d)
            }

            return "$baseClassName.$memberName"
        }

        @JvmStatic
        fun resolveThemeColor(attrResId: Int, context: Context?, fallbackColorResId: Int): Int {
            if (attrResId == 0 || context == null || fallbackColorResId == 0) {
                p9.b_2.b("themeAttributeId, context, and fallbackColorId are required.")
                return Color.BLACK
            }

            val typedValue = TypedValue()
            val theme: Resources.Theme = context.theme

            val resolved: Boolean = theme.resolveAttribute(
                attrResId,
                typedValue,
                true
            )

            if (!resolved) {
                p9.b_2.b(
                    androidx.work.y_2.g(
                        attrResId,
                        "Resource ",
                        " not found. Resource is either missing or you are using a non-ui context."
                    )
                )
                return z1.b_2.a(context, fallbackColorResId)
            }

            // resourceId 0 means the attribute holds a literal color in data. A nonzero id means
            // it points at a color resource, which is then loaded through z1.b_2.a.
            return if (typedValue.resourceId == 0) {
                typedValue.data
            } else {
                z1.b_2.a(context, typedValue.resourceId)
            }
        }

        @JvmStatic
        fun toIntArray(collection: Collection<*>): IntArray {
            if (collection is P7.b_2) {
                val start = collection.b
                val end = collection.c
                return Arrays.copyOfRange(collection.a, start, end)
            }
            val boxed = collection.toTypedArray()
            val length = boxed.size
            val result = IntArray(length)
            for (index in 0 until length) {
                // A null element throws NullPointerException here, and a non-Number element throws
                // ClassCastException on the next line.
                val element = boxed[index]!!
                result[index] = (element as Number).toInt()
            }
            return result
        }

        @JvmStatic
        fun emitItemsInWindow(subtitle: h3.e_2, options: h3.m, out: s2.d_2<h3.a_2>) {
            val startPosition = options.a
            var index = 0
            var startIndex: Int
            // With no start time, emission begins at group 0 and no partial item is produced.
            if (startPosition == TIME_UNSET) {
                startIndex = 0
            } else {
                startIndex = subtitle.c(startPosition)
                if (startIndex == -1) {
                    // An index of -1 from c is replaced by the group count, so the forward loop
                    // emits nothing and the wrap covers every group.
                    startIndex = subtitle.i()
                }
                // When the start time equals the previous group's time exactly, that group is
                // included by stepping the index back one.
                if (startIndex > 0 && subtitle.e(startIndex - 1) == startPosition) {
                    startIndex--
                }
            }
            var emittedPartial = false
            if (startPosition != TIME_UNSET && startIndex < subtitle.i()) {
                val itemsAtTime = subtitle.h(startPosition)
                val nextEventTime = subtitle.e(startIndex)
                if (!itemsAtTime.isEmpty()) {
                    val start = options.a
                    // Only a positive span is emitted; a start at or after the next group's time
                    // produces no partial item.
                    if (start < nextEventTime) {
                        out.accept(h3.a_2(itemsAtTime, start, nextEventTime - start))
                        emittedPartial = true
                    }
                }
            }
            var groupIndex = startIndex
            while (groupIndex < subtitle.i()) {
                emitGroupItems(subtitle, groupIndex, out)
                groupIndex++
            }
            if (options.b) {
                if (emittedPartial) {
                    // After a partial item, the group just before startIndex holds the start
                    // position. It is left out of the wrap loop and finished by the final emit,
                    // which ends at the start position.
                    startIndex--
                }
                while (index < startIndex) {
                    emitGroupItems(subtitle, index, out)
                    index++
                }
                if (emittedPartial) {
                    out.accept(h3.a_2(subtitle.h(startPosition), subtitle.e(startIndex), startPosition - subtitle.e(startIndex)))
                }
            }
        }

        @JvmStatic
        fun withOptions(configure: md.k_2<Zd.l, Unit>): Zd.i_2 {
            val options = Zd.l()
            configure.invoke(options)
            options.a = true
            return Zd.i_2(options)
        }

        @JvmStatic
        fun BookFilterSection(
            title: String,
            subtitle: String,
            items: List<*>,
            subItems: List<*>,
            initialCheckedBoxes: Set<*>,
            initialSelectedIndex: Int,
            onItemsChosen: FilterChangeHandler,
            onSubItemsChosen: FilterChangeHandler,
            onDismiss: DismissHandler,
            composer: c0.p_2,
            changed: Int,
        ) {
            composer.T(1088863165)
            if (c0.d_2.K()) {
                c0.d_2.a0("jp.co.valnerio.lanbelix.ui.tob.booklist.widget.BookFilterWidget (BookFilterWidget.kt:54)")
            }
            val sheetState: H2_2 = U1_2.f(6, 2, composer, true)
            val rememberedScope = composer.G()
            val empty = c0.l.a
            // The coroutine scope is created once and remembered, so code launched from the sheet
            // content outlives recompositions.
            val coroutineScope = (
                (if (rememberedScope == empty) androidx.work.y_2.f(c0.d_2.A(composer), composer) else rememberedScope) as w_2
            ).a
            composer.R(-934786199)
            var checkedState = composer.G()
            val policy = P_2.f
            if (checkedState == empty) {
                checkedState = c0.d_2.O(initialCheckedBoxes, policy)
                composer.b0(checkedState)
            }
            val checkedBoxes = checkedState as V<*>
            composer.p(false)
            composer.R(-934783830)
            var indexState = composer.G()
            if (indexState == empty) {
                indexState = c0.d_2.O(initialSelectedIndex, policy)
                composer.b0(indexState)
            }
            val selectedIndex = indexState as V<*>
            composer.p(false)
            val containerColor = AppColors.background
            composer.R(-934778564)
            // The dismiss action is rebuilt only when onDismiss is reported as changed or the slot
            // is empty. The test reads the bits under mask 0xe000000 of changed and asks
            // composer.f(onDismiss) when those bits do not settle it.
            val dismissChanged = !(
                ((((changed and 0xe000000) xor 0x6000000) <= 67108864 || !composer.f(onDismiss)) &&
                    (changed and 0x6000000) != 67108864)
                )
            var dismissAction = composer.G()
            if (dismissChanged || dismissAction == empty) {
                dismissAction = ActionLambda(onDismiss, 2)
                composer.b0(dismissAction)
            }
            val onDismissRequest = dismissAction as md.a_2<*>
            composer.p(false)
            // The same onDismiss is passed both to the sheet's dismiss request (wrapped in
            // ActionLambda) and raw to the content, so dismissal can start from either place.
            U1_2.a(
                onDismissRequest, null, sheetState, 0.0f, null, containerColor, 0L, 0.0f, 0L, null, null, null,
                k0.f_2.b(
                    -756238118,
                    BookFilterSheetContent(
                        subtitle, subItems, onSubItemsChosen, title, items, onItemsChosen,
                        selectedIndex, checkedBoxes, coroutineScope, sheetState, onDismiss,
                    ),
                    composer,
                ),
                composer, 0, 384,
            )
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            // A scope is returned only while recomposition is possible. The restart lambda stores
            // every argument so the section can be re-invoked unchanged.
            val scope = composer.r()
            if (scope != null) {
                scope.d = BookFilterWidgetRestart(
                    title, subtitle, items, subItems, initialCheckedBoxes, initialSelectedIndex,
                    onItemsChosen, onSubItemsChosen, onDismiss, changed,
                )
            }
        }

        @JvmStatic
        fun BookTag(data: BookTagData, modifier: q0.q_2, composer: c0.p_2, changed: Int) {
            composer.T(-1400315087)
            val usedModifier: q0.q_2
            // The data bits are compared through composer.f only when the low three bits of
            // changed are clear. Bit 0x30 is always set, so the modifier never triggers a redraw
            // on its own.
            val dirty = (if ((changed and 0xe) == 0) (if (composer.f(data)) 4 else 2) or changed else changed) or 0x30
            // When only unchanged bits are set and composer.x() allows skipping, the body is
            // skipped and the incoming modifier is kept for the restart.
            if ((dirty and 0x5b) == 18 && composer.x()) {
                composer.L()
                usedModifier = modifier
            } else {
                val companion = q0.n_2.a
                if (c0.d_2.K()) {
                    c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.library.components.BookTag (BookTag.kt:33)")
                }
                val highlighted = data.highlighted
                val background: Long
                if (highlighted) {
                    background = AppColors.accent
                } else {
                    if (highlighted) {
                        throw C9.V(15)
                    }
                    background = AppColors.tagBackground
                }
                val spacing = AppDimens.spacing
                val verticalPadding = spacing.small
                // Vertical padding is applied once before the background and once after it, with
                // spacing.medium as horizontal padding inside.
                val tagModifier = androidx.compose.foundation.layout.b_2.i(
                    androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.b_2.j(companion, 0.0f, verticalPadding, 1),
                        background,
                        K_2.a,
                    ),
                    spacing.medium,
                    verticalPadding,
                )
                val textColor = t_2.c
                val style: Y0.I_2 = AppTypography.styles.caption
                val textAlign = j1.i_2(3)
                r3_2.b(
                    data.label, tagModifier, textColor, 0L, null, null, null, 0L, null, textAlign, 0L, 0, false, 0, 0,
                    null, style, composer, 384, 0, 65016,
                )
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
                usedModifier = companion
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = RestartLambda(data, usedModifier, changed, 9)
            }
        }

        // ─── Coupon Start ───────────────────────────────────────────────────────

        @JvmStatic
        fun CouponStartContent(listener: CouponNavigator, couponUiState: CouponUiState, composer: c0.p_2, changed: Int) {
            composer.T(-314127603)
            // listener is compared with composer.h and couponUiState with composer.f. Each
            // comparison happens only when its bits in changed are clear.
            val dirtyListener = if ((changed and 0xe) == 0) (if (composer.h(listener)) 4 else 2) or changed else changed
            val dirty = if ((changed and 0x70) == 0) dirtyListener or (if (composer.f(couponUiState)) 32 else 16) else dirtyListener
            if ((dirty and 0x5b) == 18 && composer.x()) {
                composer.L()
            } else {
                if (c0.d_2.K()) {
                    c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.coupon.screen.CouponStartScreen (CouponStartScreen.kt:56)")
                }
                val companion = q0.n_2.a
                val screenModifier = androidx.compose.foundation.a_2.b(
                    gf.a_2.k0(androidx.compose.foundation.layout.c_2.b, gf.a_2.b0(composer)),
                    AppColors.background,
                    K_2.a,
                )
                val arrangement = G.j_2.g
                val horizontalAlignment = q0.b_2.m
                val outerPolicy = G.r_2.a(arrangement, horizontalAlignment, composer, 6)
                val outerKey = c0.d_2.H(composer)
                val outerLocals: f0_2 = composer.m()
                val outerModifier = q0.a_2.d(composer, screenModifier)
                val nodeFactory = P0.j_2.b
                // Each node follows the same order: start the node, create it when composer.O is
                // set (otherwise reuse it), then set measure policy, locals, composite key and
                // modifier. The composite key is set only on insertion or when the stored key
                // differs.
                composer.V()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.e0()
                }
                val setMeasurePolicy = P0.j_2.f
                c0.d_2.V(composer, outerPolicy, setMeasurePolicy)
                val setLocals = P0.j_2.e
                c0.d_2.V(composer, outerLocals, setLocals)
                val setCompositeKey = P0.j_2.g
                if (composer.O || composer.G() != outerKey) {
                    w2.e_2.l(outerKey, composer, outerKey, setCompositeKey)
                }
                val setModifier = P0.j_2.d
                c0.d_2.V(composer, outerModifier, setModifier)
                val spacing16 = 16f
                val contentPadding = androidx.compose.foundation.layout.b_2.h(companion, spacing16)
                val innerPolicy = G.r_2.a(G.j_2.c, horizontalAlignment, composer, 0)
                val innerKey = c0.d_2.H(composer)
                val innerLocals: f0_2 = composer.m()
                val innerModifier = q0.a_2.d(composer, contentPadding)
                composer.V()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.e0()
                }
                c0.d_2.V(composer, innerPolicy, setMeasurePolicy)
                c0.d_2.V(composer, innerLocals, setLocals)
                if (composer.O || composer.G() != innerKey) {
                    w2.e_2.l(innerKey, composer, innerKey, setCompositeKey)
                }
                c0.d_2.V(composer, innerModifier, setModifier)
                val heading = Y8.l.e0(2132018031, composer, 0)
                val headingModifier = androidx.compose.foundation.layout.b_2.k(
                    androidx.compose.foundation.layout.c_2.c(companion, 1.0f),
                    spacing16, 40f, spacing16, spacing16,
                )
                val textPrimary = AppColors.textPrimary
                val headingStyle: Y0.I_2 = s1_2.m(composer).g
                val bold = d1.j_2.e
                r3_2.b(
                    heading, headingModifier, textPrimary, 0L, null, bold, null, 0L, null, j1.i_2(3), 0L, 0, false, 0, 0,
                    null, headingStyle, composer, 196656, 0, 64984,
                )
                val spacing24 = 24f
                // Fixed 24 spacers separate the heading, image and description.
                G.c_2.a(androidx.compose.foundation.layout.c_2.d(companion, spacing24), composer, 6)
                F_2.b(
                    painterResource(2131231240, composer, 0), null,
                    androidx.compose.foundation.layout.c_2.s(androidx.compose.foundation.layout.c_2.c(companion, 1.0f), null, 3),
                    null, N0.i_2.a, 0.0f, null, composer, 25016, 104,
                )
                G.c_2.a(androidx.compose.foundation.layout.c_2.d(companion, spacing24), composer, 6)
                val description = Y8.l.e0(2132017413, composer, 0)
                val descriptionModifier = androidx.compose.foundation.layout.c_2.c(companion, 1.0f)
                val descriptionStyle: Y0.I_2 = s1_2.m(composer).h
                r3_2.b(
                    description, descriptionModifier, textPrimary, 0L, null, bold, null, 0L, null, j1.i_2(3), 0L, 0, false,
                    0, 0, null, descriptionStyle, composer, 196656, 0, 64984,
                )
                G.c_2.a(androidx.compose.foundation.layout.c_2.d(companion, 8f), composer, 6)
                // Builds one line from three parts: a label, a separator character and
                // couponUiState.expiredDateForDisplay.
                B6.a_2.d(
                    listOf(
                        AnnotatedPart(Y8.l.e0(2132017920, composer, 0), null),
                        AnnotatedPart("\uff1a", null),
                        AnnotatedPart(couponUiState.expiredDateForDisplay, null),
                    ),
                    androidx.compose.foundation.layout.c_2.c(companion, 1.0f), textPrimary, j1.i_2(3),
                    null, composer, 56, 16,
                )
                G.c_2.a(androidx.compose.foundation.layout.c_2.d(companion, spacing24), composer, 6)
                val detailsHeading = Y8.l.e0(2132017403, composer, 0)
                val detailsHeadingModifier = androidx.compose.foundation.layout.c_2.c(companion, 1.0f)
                val detailColor = AppColors.accent
                val detailsHeadingStyle: Y0.I_2 = s1_2.m(composer).k
                r3_2.b(
                    detailsHeading, detailsHeadingModifier, detailColor, 0L, null, null, null, 0L, null, j1.i_2(5), 0L, 0,
                    false, 0, 0, null, detailsHeadingStyle, composer, 48, 0, 65016,
                )
                G.c_2.a(androidx.compose.foundation.layout.c_2.d(companion, spacing16), composer, 6)
                val firstDetail = Y8.l.e0(2132017404, composer, 0)
                val firstDetailModifier = androidx.compose.foundation.layout.c_2.c(companion, 1.0f)
                val firstDetailStyle: Y0.I_2 = s1_2.m(composer).k
                r3_2.b(
                    firstDetail, firstDetailModifier, detailColor, 0L, null, null, null, 0L, null, j1.i_2(5), 0L, 0,
                    false, 0, 0, null, firstDetailStyle, composer, 48, 0, 65016,
                )
                G.c_2.a(androidx.compose.foundation.layout.c_2.d(companion, spacing16), composer, 6)
                // The middle part is styled with AppColors.highlight and bold; the outer parts use
                // the default style.
                B6.a_2.d(
                    listOf(
                        AnnotatedPart(Y8.l.e0(2132017405, composer, 0), null),
                        AnnotatedPart(
                            Y8.l.e0(2132017406, composer, 0),
                            A_2(AppColors.highlight, 0L, bold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65530),
                        ),
                        AnnotatedPart(Y8.l.e0(2132017407, composer, 0), null),
                    ),
                    androidx.compose.foundation.layout.c_2.c(companion, 1.0f),
                    detailColor, null, null, composer, 56, 24,
                )
                G.c_2.a(androidx.compose.foundation.layout.c_2.d(companion, spacing16), composer, 6)
                B6.a_2.d(
                    listOf(
                        AnnotatedPart(Y8.l.e0(2132017408, composer, 0), null),
                        AnnotatedPart(
                            Y8.l.e0(2132017409, composer, 0),
                            A_2(0L, 0L, bold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531),
                        ),
                        AnnotatedPart(Y8.l.e0(2132017410, composer, 0), null),
                        AnnotatedPart(
                            Y8.l.e0(2132017411, composer, 0),
                            A_2(0L, 0L, bold, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531),
                        ),
                        AnnotatedPart(Y8.l.e0(2132017412, composer, 0), null),
                    ),
                    androidx.compose.foundation.layout.c_2.c(companion, 1.0f),
                    detailColor, null, null, composer, 56, 24,
                )
                // Closes the inner node. The button below is then placed after the padded content,
                // inside the outer node.
                composer.p(true)
                com.bumptech.glide.d_2.i(
                    Y8.l.e0(2132018072, composer, 0), "", listener, ButtonStyles.primary,
                    androidx.compose.foundation.layout.b_2.h(companion, spacing16), false, false, false, false, composer,
                    ((dirty shl 6) and 0x380) or 0x6186c30, 160,
                )
                // Closes the outer node; together with the earlier close, both V calls are
                // balanced before the scope ends.
                composer.p(true)
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = RestartLambda(listener, couponUiState, changed, 7)
            }
        }

        @JvmStatic
        fun CouponStartRoute(listener: CouponNavigator, viewModel: CouponViewModel, composer: c0.p_2, changed: Int) {
            composer.T(1651115881)
            val dirty = if ((changed and 0xe) == 0) (if (composer.h(listener)) 4 else 2) or changed else changed
            composer.N()
            // When bit 1 of changed is set and composer.w() is false, the default-argument phase
            // is skipped.
            if ((changed and 1) != 0 && !composer.w()) {
                composer.L()
            }
            composer.q()
            if (c0.d_2.K()) {
                c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.coupon.screen.CouponStartScreenRoute (CouponStartScreen.kt:46)")
            }
            CouponStartContent(
                listener,
                c0.d_2.w(viewModel.uiState, composer, 8).value as CouponUiState,
                composer,
                dirty and 0xe,
            )
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = RestartLambda(listener, viewModel, changed, 8)
            }
        }

        @JvmStatic
        fun LearningLanguageItem(
            order: Int,
            language: String,
            selected: Boolean,
            onItemSelected: md.k_2<Int, Unit>,
            composer: c0.p_2,
            changed: Int,
        ) {
            composer.T(-1337945226)
            // Each parameter gets two flag bits (4 or 2, 32 or 16, 256 or 128, 2048 or 1024), set
            // only when the caller left its slot in changed clear. The skip test compares under
            // mask 0x16db with 1170.
            var dirty = if ((changed and 0xe) == 0) (if (composer.d(order)) 4 else 2) or changed else changed
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.f(language)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.g(selected)) 256 else 128)
            }
            if ((changed and 0x1c00) == 0) {
                dirty = dirty or (if (composer.h(onItemSelected)) 2048 else 1024)
            }
            if ((dirty and 0x16db) == 1170 && composer.x()) {
                composer.L()
            } else {
                if (c0.d_2.K()) {
                    c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.profile.screens.LearningLanguageItem (UpdateLearningLanguagesScreen.kt:155)")
                }
                composer.R(1997230188)
                val rememberedSource = composer.G()
                val empty = c0.l.a
                // The interaction source is created once and remembered for the row's lifetime.
                val interactionSource = (if (rememberedSource == empty) A3.a_2.d(composer) else rememberedSource) as F.j_2
                composer.p(false)
                val itemModifier = androidx.compose.foundation.layout.c_2.r(
                    androidx.compose.foundation.layout.b_2.j(
                        androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.c_2.c(
                                androidx.compose.foundation.layout.c_2.d(q0.n_2.a, 56f),
                                1.0f,
                            ),
                            if (selected) AppColors.selectedBackground else AppColors.background,
                            K_2.a,
                        ),
                        AppDimens.spacing.large,
                        0.0f,
                        2,
                    ),
                    q0.b_2.k,
                    2,
                )
                composer.R(1997245054)
                // The click action is rebuilt when onItemSelected or order changed, because both
                // are captured in IndexedClickAction.
                val clickChanged = ((dirty and 0x1c00) == 2048) or ((dirty and 0xe) == 4)
                var rememberedClick = composer.G()
                if (clickChanged || rememberedClick == empty) {
                    rememberedClick = IndexedClickAction(order, 2, onItemSelected)
                    composer.b0(rememberedClick)
                }
                val onClick = rememberedClick as md.a_2<*>
                composer.p(false)
                r3_2.b(
                    language, androidx.compose.foundation.a_2.d(itemModifier, interactionSource, null, false, null, onClick, 28),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.styles.body, composer,
                    (dirty shr 3) and 0xe, 0, 65532,
                )
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = LearningLanguageItemRestart(order, language, selected, onItemSelected, changed, 0)
            }
        }

        @JvmStatic
        fun createParagraph(
            text: String,
            style: Y0.I_2,
            constraints: Long,
            density: l1.b_2,
            fontFamilyResolver: d1.d_2,
            spanStyles: x_2,
            maxLines: Int,
            defaultsMask: Int,
        ): Y0.a_2 {
            val emptyList = x_2.a
            val usedSpanStyles = if ((defaultsMask and 0x20) != 0) emptyList else spanStyles
            return Y0.a_2(g1.c_2(text, style, usedSpanStyles, emptyList, fontFamilyResolver, density), maxLines, false, constraints)
        }

        // ─── Update Learning Languages ──────────────────────────────────────────

        @JvmStatic
        fun UpdateLearningLanguagesScreen(
            learningLanguage: String,
            navigator: ProfileNavigator,
            viewModel: ProfileViewModel,
            composer: c0.p_2,
            changed: Int,
        ) {
            composer.T(72532366)
            var dirty = if ((changed and 0xe) == 0) (if (composer.f(learningLanguage)) 4 else 2) or changed else changed
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.h(navigator)) 32 else 16)
            }
            val fullDirty = if ((changed and 0x380) == 0) dirty or (if (composer.h(viewModel)) 256 else 128) else dirty
            if ((fullDirty and 0x2db) == 146 && composer.x()) {
                composer.L()
            } else {
                if (c0.d_2.K()) {
                    c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.profile.screens.UpdateLearningLanguagesScreen (UpdateLearningLanguagesScreen.kt:54)")
                }
                composer.R(1821538576)
                var rememberedIndex = composer.G()
                // The index is computed only on first composition; a later learningLanguage
                // argument does not move the selection.
                if (rememberedIndex == c0.l.a) {
                    val match = LearningLanguageOption.options.firstOrNull { it.key == learningLanguage }
                    rememberedIndex = c0.d_2.N(match?.index ?: -1)
                    composer.b0(rememberedIndex)
                }
                val selectedLanguageIndex = rememberedIndex as Z_2
                composer.p(false)
                val learningLanguages = Y8.l.d0(2130903043, composer)
                val listState = D_2.a(0, composer, 3)
                w2_2.a(
                    null,
                    k0.f_2.b(1548488010, TopBarContent(navigator, 18), composer),
                    k0.f_2.b(1833623913, BottomBarContent(viewModel, navigator, selectedLanguageIndex, 12), composer),
                    null, null, 0, 0L, 0L, null,
                    k0.f_2.b(516373983, LearningLanguageListContent(listState, learningLanguages, selectedLanguageIndex, 0), composer),
                    composer, 805306800, 505,
                )
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = ScreenRestartLambda(learningLanguage, navigator, viewModel, changed, 11)
            }
        }

        @JvmStatic
        fun listOfInts(vararg values: Int): List<Int> =
            if (values.isEmpty()) Collections.emptyList() else P7.b_2(0, values.size, values)

        // Returns 4 for an invisible view, 2 for a visible one, 3 for a gone one.
        @JvmStatic
        fun viewState(view: View): Int {
            val alpha = view.alpha
            var state = 4
            // Alpha 0 with visibility 0 (VISIBLE) still gives 4. Visibility 4 (INVISIBLE) keeps 4,
            // 8 (GONE) gives 3, and any other value throws.
            if (alpha != 0.0f || view.visibility != 0) {
                val visibility = view.visibility
                if (visibility != 0) {
                    if (visibility != 4) {
                        if (visibility != 8) {
                            throw IllegalArgumentException(s.d(visibility, "Unknown visibility "))
                        }
                        state = 3
                    }
                } else {
                    state = 2
                }
            }
            return state
        }

        @JvmStatic
        @Throws(XmlPullParserException::class)
        fun checkTypeMatch(
            value: TypedValue, argumentType: v3.L_2?, imageType: v3.L_2?,
            expectedType: String, actualType: String
        ): v3.L_2? {
            // A null argumentType accepts any imageType and returns it. A non-null argumentType
            // must equal imageType, otherwise the message includes value.data. Two nulls return
            // null.
            if (argumentType != null && argumentType != imageType) {
                throw XmlPullParserException(s.j("Type is ", expectedType, " but found ", actualType, ": ").append(value.data).toString())
            }
            return argumentType ?: imageType
        }

        @JvmStatic
        fun toIntExact(value: Long): Int {
            val result = value.toInt()
            gf.a_2.t(value, result.toLong() == value, "Out of range: %s")
            return result
        }

        @JvmStatic
        fun computeScale(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scaleMode: F4.f_2): Double {
            val hScale = dstWidth.toDouble() / srcWidth
            val vScale = dstHeight.toDouble() / srcHeight
            return when (scaleMode.ordinal) {
                0 -> Math.max(hScale, vScale)
                1 -> Math.min(hScale, vScale)
                else -> throw C9.V(15)
            }
        }

        @JvmStatic
        fun createDefaultState(): V<Unit> {
            // Creates a Unit-holding state with policy P_2.c, the kind of state resetToUnit writes
            // to.
            return c0.d_2.O(Unit, P_2.c)
        }

        @JvmStatic
        fun convertCharArrayToByteArray(chars: CharArray, useUtf8: Boolean): ByteArray {
            var index = 0
            val bytes: ByteArray
            if (useUtf8) {
                bytes = try {
                    val buffer: ByteBuffer = bf.a_2.b.encode(CharBuffer.wrap(chars))
                    // The encoder's buffer may be larger than its content, so only limit() bytes
                    // are copied out.
                    val encoded = ByteArray(buffer.limit())
                    buffer.get(encoded)
                    encoded
                } catch (e: Exception) {
                    val narrowed = ByteArray(chars.size)
                    while (index < chars.size) {
                        narrowed[index] = chars[index].code.toByte()
                        index++
                    }
                    narrowed
                }
            } else {
                bytes = ByteArray(chars.size)
                while (index < chars.size) {
                    bytes[index] = chars[index].code.toByte()
                    index++
                }
            }
            return bytes
        }

        @JvmStatic
        fun createLibraryVersionComponent(name: String, version: String): a8.b_2<*> {
            val libraryVersion = I8.a_2(name, version)
            val builder = a8.b_2.b(I8.a_2::class.java)
            builder.c = 1
            builder.g = B2.y_2(libraryVersion, 26)
            return builder.b()
        }

        @JvmStatic
        fun decodeString(bytes: ByteArray, useUtf8: Boolean, charset: Charset?): String {
            if (charset != null) {
                return String(bytes, charset)
            }
            if (useUtf8) {
                return String(bytes, bf.a_2.b)
            }
            return try {
                String(bytes, Charset.forName("Cp437"))
            } catch (e: UnsupportedCharsetException) {
                String(bytes, Charset.defaultCharset())
            }
        }

        // Unpacks an MS-DOS date/time value; the upper 32 bits carry extra milliseconds.
        @JvmStatic
        fun dosToJavaTime(dosTime: Long): Long {
            val calendar = Calendar.getInstance()
            // Field layout from low to high bits: seconds/2 (5 bits), minutes (6), hours (5), day
            // (5), month (4), year-1980 (7). The month is reduced by one because Calendar months
            // start at 0. A seconds field of 5 gives 10 seconds through the shift left by one.
            calendar.set(
                ((dosTime shr 25) and 0x7fL).toInt() + 1980,
                ((dosTime shr 21) and 0xfL).toInt() - 1,
                ((dosTime shr 16) and 0x1fL).toInt(),
                ((dosTime shr 11) and 0x1fL).toInt(),
                ((dosTime shr 5) and 0x3fL).toInt(),
                ((dosTime shl 1) and 0x3eL).toInt(),
            )
            // Milliseconds are cleared because Calendar.getInstance() starts from the current
            // time, and the value would otherwise carry the current milliseconds.
            calendar.set(Calendar.MILLISECOND, 0)
            return calendar.time.time + (dosTime shr 32)
        }

        @JvmStatic
        fun intEquals(first: Int, second: Int): Boolean {
            return first == second
        }

        @JvmStatic
        fun intValueEquals(first: Int, second: Int): Boolean {
            return first == second
        }

        @JvmStatic
        fun readIntBigEndian(data: ByteArray): Int {
            val largeEnough = data.size >= 4
            val length = data.size
            if (!largeEnough) {
                throw IllegalArgumentException(io.sentry.config.a_2.H("array too small: %s < %s", length, 4))
            }

            return (data[3].toInt() and 0xFF) or
                    ((data[0].toInt() shl 24) or
                    ((data[1].toInt() and 0xFF) shl 16) or
                    ((data[2].toInt() and 0xFF) shl 8))
        }

        @JvmStatic
        fun createContextLibraryVersionComponent(name: String, extractor: Qa.c_2): a8.b_2<*> {
            val builder = a8.b_2.b(I8.a_2::class.java)
            builder.c = 1
            builder.a(a8.h_2.a(Context::class.java))
            builder.g = D2.l(name, 3, extractor)
            return builder.b()
        }

        @JvmStatic
        @Throws(Ue.a_2::class)
        fun getCompressionMethod(header: Xe.b_2): Int {
            val method = header.c
            if (method != 3) {
                return method
            }
            val aesRecord = header.n
            if (aesRecord == null) {
                throw Ue.a_2("AesExtraDataRecord not present in local header for aes encrypted data")
            }
            return aesRecord.d
        }

        @JvmStatic
        fun getFileExtension(fileName: String?): String {
            val notEmpty = r9.c_2.a(fileName)
            var extension = ""
            if (notEmpty) {
                var lastDot = fileName!!.lastIndexOf(".")
                if (lastDot != -1) {
                    lastDot++
                    extension = fileName.substring(lastDot).lowercase(Locale.US).trim { it <= ' ' }
                }
            }
            return extension
        }

        @JvmStatic
        fun getPreferences(context: Context): SharedPreferences {
            // Prefers the application context, so callers holding any context share one
            // preferences file. Mode 0 is MODE_PRIVATE.
            val applicationContext = context.applicationContext
            return (applicationContext ?: context)
                .getSharedPreferences("com.google.firebase.messaging", 0)
        }

        @JvmStatic
        fun getTriggerName(tableName: String, triggerType: String): String {
            return "`room_table_modification_trigger_" + tableName + "_" + triggerType + "`"
        }

        @JvmStatic
        fun hasPermission(context: Context, permission: String): Boolean {
            od.a_2.X(context, "The application context is required.")
            return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == 0
        }
    }

    override fun toString(): String {
        // For kind 19, the instance is compared with four shared instances to name the request
        // method, and a kind-19 instance matching none of them throws C9.V(15). Other kinds use
        // Object.toString.
        when (kind) {
            19 -> {
                val method: String
                if (equals(e5.c_2.d)) {
                    method = "GET"
                } else if (equals(e5.b_2.f)) {
                    method = "POST"
                } else if (equals(e5.b_2.e)) {
                    method = "PATCH"
                } else {
                    if (!equals(e5.b_2.d)) {
                        throw C9.V(15)
                    }
                    method = "DELETE"
                }
                return method
            }
            else -> return super.toString()
        }
    }
}
