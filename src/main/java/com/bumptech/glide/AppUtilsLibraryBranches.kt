/*
 * Static helpers that each work only on their own arguments, with no shared state. They cover
 * conversions between KClass, Java classes, primitives and wrappers; rewriting an accessor name;
 * picking one enum from a set; walks up a view tree; fit sizes for PDF pages; a view-model lookup
 * under a fixed key; and ordering components by their dependencies. The remaining helpers handle
 * OpenID scopes, set flattening, an emoji set read by reflection, bitmap byte counts, signature
 * digests, three composables and an animated scroll. Internal calls: getAnnotationKClass and
 * getAppViewModel go through toKotlinClass, and updateElevation goes through
 * updateElevationOffset.
 */
package com.bumptech.glide

import A.J0_2
import A.S0_2
import A.S_2
import A.U
import B.q0_2
import B5.s
import Cc.u_2
import Ce.D_2
import D.B0_2
import D.i0_2
import He.n_2
import K1.P_2
import Na.G_2
import Na.p0
import Rc.o_2
import Sc.j0_2
import Y.r3_2
import Y.s1_2
import Y.y_2
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.Signature
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.V
import androidx.lifecycle.b0_2
import androidx.lifecycle.f0_2
import com.google.android.gms.internal.measurement.H1_2
import com.shockwave.pdfium.util.Size
import io.sentry.V0_2
import java.lang.annotation.Annotation
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Arrays
import java.util.Collections
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.AutoTrialEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.network.request.quizusage.QuizUsageRemote
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import jp.co.valnerio.lanbelix.viewcontroller2.common.AlarmBroadcastReceiver
import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.jvm.internal.Ref
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KClass
import td.H_2
import x0.t_2

/**
 * The library branches of the merged AppUtils companion (kotlin-reflect, Firebase components, Auth0,
 * pdf-viewer fit sizes, emoji2, Material elevation and shapes, Glide, Dagger, Guava, activity-compose,
 * Compose foundation, accompanist): library internals, kept here out of the build. The app's own
 * functions stay in AppUtils.kt.
 */
object AppUtilsLibraryBranches {
        /**
         * Returns the primitive Java class for a KClass. A class that is already primitive comes
         * back as it is, a wrapper such as java.lang.Integer gives int, java.lang.Void gives void,
         * and any other class, for example String, gives null. The cast throws ClassCastException
         * for a KClass that is not a ClassBasedDeclarationContainer.
         */
        @JvmStatic
        fun toPrimitiveClass(type: KClass<*>): Class<*>? {
            val classOf = (type as ClassBasedDeclarationContainer).jClass
            if (classOf.isPrimitive) {
                return classOf
            } else {
                return when (classOf.name) {
                    "java.lang.Integer" -> Int::class.javaPrimitiveType
                    "java.lang.Float" -> Float::class.javaPrimitiveType
                    "java.lang.Short" -> Short::class.javaPrimitiveType
                    "java.lang.Character" -> Char::class.javaPrimitiveType
                    "java.lang.Boolean" -> Boolean::class.javaPrimitiveType
                    "java.lang.Byte" -> Byte::class.javaPrimitiveType
                    "java.lang.Long" -> Long::class.javaPrimitiveType
                    "java.lang.Void" -> Void.TYPE
                    "java.lang.Double" -> Double::class.javaPrimitiveType
                    else -> null
                }
            }
        }

        // Derives a property name from an accessor name that starts with the given prefix.
        @JvmStatic
        fun replacePathPrefix(
            file: Xd.f_2,
            oldPrefix: String,
            newPrefix: String?,
            options: Int,
        ): Xd.f_2? {
            // Bit 4 of options asks for oldPrefix to be dropped, and bit 8 discards newPrefix.
            // With options 12 the name therefore only loses oldPrefix and gains nothing.
            val removePrefix = (options and 4) != 0
            val addPrefix = if ((options and 8) != 0) null else newPrefix
            // When file.b holds, nothing is rewritten and the method falls through to null.
            if (!file.b) {
                val nameStr = file.c()
                // The name must start with oldPrefix and be longer than it, so a bare "get" with
                // oldPrefix "get" gives null.
                if (nameStr.startsWith(oldPrefix, false) && nameStr.length != oldPrefix.length) {
                    val char = nameStr[oldPrefix.length]
                    // The character '{' follows 'z', so this test passes when the character after
                    // the prefix is not an ASCII lowercase letter. For example, "getName" passes
                    // on 'N', while "getter" fails on 't' and ends in null.
                    if ('a' > char || char >= '{') {
                        // A kept newPrefix replaces oldPrefix outright and skips all case handling
                        // below: "getName" with newPrefix "set" gives "setName".
                        if (addPrefix != null) {
                            return Xd.f_2.e(addPrefix + nameStr.removePrefix(oldPrefix))
                        }
                        // With no new prefix and bit 4 clear, the matching name is returned
                        // unchanged.
                        if (!removePrefix) {
                            return file
                        }
                        var nameWithoutPrefix = nameStr.removePrefix(oldPrefix)
                        // Case handling runs only when H_2.B holds at index 0; otherwise the
                        // remainder goes to the Xd.f_2.f check as it is.
                        if (nameWithoutPrefix.isNotEmpty() && H_2.B(0, nameWithoutPrefix)) {
                            // When H_2.B also holds at index 1, the loop finds the first index
                            // where it fails. H_2.O is applied to the text before the character
                            // just ahead of that index, so that character stays at the start of
                            // the rest. If no index fails, H_2.O takes the whole remainder.
                            if (nameWithoutPrefix.length != 1 && H_2.B(1, nameWithoutPrefix)) {
                                var insertionIndex: Int? = null
                                for (i in 0..nameWithoutPrefix.length - 1) {
                                    if (!H_2.B(i, nameWithoutPrefix)) {
                                        insertionIndex = i
                                        break
                                    }
                                }
                                nameWithoutPrefix = if (insertionIndex != null) {
                                    val endIndex = insertionIndex - 1
                                    H_2.O(nameWithoutPrefix.substring(0, endIndex)) +
                                        nameWithoutPrefix.substring(endIndex)
                                } else {
                                    H_2.O(nameWithoutPrefix)
                                }
                            } else if (nameWithoutPrefix.isNotEmpty()) {
                                // This lowers only a single leading ASCII capital (the character
                                // '[' follows 'Z'), so "Name" becomes "name".
                                val first = nameWithoutPrefix[0]
                                if ('A' <= first && first < '[') {
                                    nameWithoutPrefix =
                                        Character.toLowerCase(first).toString() + nameWithoutPrefix.substring(1)
                                }
                            }
                        }
                        // The rewritten name is returned only when Xd.f_2.f accepts it; every
                        // other path ends in null.
                        if (Xd.f_2.f(nameWithoutPrefix)) {
                            return Xd.f_2.e(nameWithoutPrefix)
                        }
                    }
                }
            }
            return null
        }

        // Picks the effective qualifier out of the given set.
        @JvmStatic
        fun resolveSelectedEnum(
            current: Set<Enum<*>>,
            p1: Enum<*>,
            p2: Enum<*>,
            p3: Enum<*>?,
            some: Boolean,
        ): Any? {
            // Without some, p3 joins the set and the answer is the set's only element. For
            // example, {X} with p3 null gives X, {X} with p3 Y gives null, and an empty set with
            // p3 null gives null.
            if (!some) {
                val effectiveSet = if (p3 != null) (current + p3).toSet() else current
                return effectiveSet.singleOrNull()
            } else {
                // With some, p1 wins over p2 when both are in the set, and a set holding neither
                // gives null.
                var newValue: Enum<*>? =
                    (if (current.contains(p1)) p1 else if (current.contains(p2)) p2 else null)
                // A non-null p3 then replaces the choice, except that p1 chosen with p3 equal to
                // p2 clears it. For example, {p1} with p3 = p2 gives null, {p2} with p3 = p2 gives
                // p2, and {p1} with p3 null gives p1.
                newValue = when {
                    newValue == p1 && p3 == p2 -> null
                    p3 == null -> newValue
                    else -> p3
                }
                return newValue
            }
        }

        /**
         * The elevation is forwarded only to a w7.h_2 background; any other background, or none,
         * is left alone.
         */
        @JvmStatic
        fun setDrawableElevation(view: android.view.ViewGroup, elevation: Float) {
            val background = view.background
            if (background is w7.h_2) {
                background.l(elevation)
            }
        }

        /**
         * Walks up from view through its parents and reports whether layout is met; view itself
         * counts as a match. A null view gives false, and so does reaching a parent that is a
         * ViewParent but not a View.
         */
        @JvmStatic
        fun isDescendantOf(layout: LinearLayout, view: View?): Boolean {
            var currentView: View? = view
            while (currentView != null) {
                if (currentView === layout) {
                    return true
                } else {
                    val rootParent = currentView.parent
                    if (rootParent is View) {
                        currentView = rootParent
                    } else {
                        return false
                    }
                }
            }
            return false
        }

        /**
         * The application is put into the map of the j2.d_2 wrapper under b0_2.d before the
         * provider is built from the fragment and those extras.
         */
        @JvmStatic
        fun getAppViewModel(
            fragment: f0_2,
            creationExtras: j2.b_2,
            application: MyApplication,
        ): j0_2 {
            var extras = creationExtras
            val modelClass = j0_2.v
            extras = j2.d_2(extras)
            val key = b0_2.d
            extras.a[key] = application

            val provider = s8.e_2(fragment, modelClass, extras)
            val classOf = toKotlinClass(j0_2::class.java)
            // Local and anonymous classes have no qualified name, so no key can be formed for them
            // and the lookup throws.
            val className =
                classOf.qualifiedName ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // The key follows the form of ViewModelProvider's default key: this prefix followed by
            // the class's qualified name.
            val viewModel = provider.B(classOf, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className)

            return viewModel as j0_2
        }

        // Links components to the components they depend on and fails on a dependency cycle.
        @JvmStatic
        fun sortComponentsByDependency(componentsList: ArrayList<*>) {
            // Each component gets one a8.f_2 wrapper, which is filed under every interface in its
            // b list. The key pairs that interface with whether component.e is non-zero.
            val componentMap = HashMap<a8.g_2, MutableSet<a8.f_2>>(componentsList.size)

            for (component in componentsList) {
                component as a8.b_2
                val qualifiedInterface = a8.f_2(component)

                for (interfaceClass in component.b) {
                    interfaceClass as a8.p_2

                    val direct = component.e == 0

                    val key = a8.g_2(interfaceClass, !direct)

                    if (!componentMap.containsKey(key)) {
                        componentMap[key] = HashSet()
                    }

                    val qualifiedSet = componentMap[key]!!

                    // Keys for e == 0 accept one provider only, so a second component with e == 0
                    // for the same interface throws. Keys for non-zero e take any number of
                    // providers.
                    if (qualifiedSet.isNotEmpty() && direct) {
                        throw IllegalArgumentException("Multiple components provide $interfaceClass.")
                    }

                    qualifiedSet.add(qualifiedInterface)
                }
            }

            for (valueSet in componentMap.values) {
                for (qualifiedInterface in valueSet) {
                    for (dependency in qualifiedInterface.a.c) {
                        dependency as a8.h_2

                        // Only dependencies whose c is 0 create links. When b == 2 the dependency
                        // is looked up under the flagged key, and a dependency that no component
                        // provides is skipped.
                        if (dependency.c == 0) {
                            val reverseDependency = dependency.b == 2

                            val dependencyKey = a8.g_2(dependency.a, reverseDependency)

                            val dependencyList = componentMap[dependencyKey] ?: continue

                            // Each link is recorded both ways: the dependent's b gains the
                            // provider, and the provider's c gains the dependent.
                            for (depInterface in dependencyList) {
                                qualifiedInterface.b.add(depInterface)
                                depInterface.c.add(qualifiedInterface)
                            }
                        }
                    }
                }
            }

            // A wrapper filed under several interfaces is the same instance each time, so this set
            // holds it once.
            val allComponents = HashSet<a8.f_2>()
            for (componentSet in componentMap.values) {
                allComponents.addAll(componentSet)
            }

            // The work set starts with the wrappers whose c is empty, that is, those no other
            // wrapper links to.
            val processed = HashSet<a8.f_2>()
            for (component in allComponents) {
                if (component.c.isEmpty()) {
                    processed.add(component)
                }
            }

            var processedCount = 0
            // Each wrapper taken from the work set removes itself from the c of every wrapper in
            // its b. A wrapper whose c becomes empty joins the work set, and each wrapper taken
            // adds one to the count.
            while (processed.isNotEmpty()) {
                val currentComponent = processed.iterator().next()
                processed.remove(currentComponent)
                processedCount++

                for (dependentComponent in currentComponent.b) {
                    dependentComponent as a8.f_2
                    dependentComponent.c.remove(currentComponent)

                    if (dependentComponent.c.isEmpty()) {
                        processed.add(dependentComponent)
                    }
                }
            }

            // The sort succeeds when the count reaches the number of components. With a cycle
            // where A needs B and B needs A, neither ever has an empty c, so the count stays
            // short.
            if (processedCount == componentsList.size) return

            val cycleComponents = ArrayList<Any?>()
            for (component in allComponents) {
                // Only wrappers still linked in both directions are reported, each by its
                // component a. In the A and B case both are listed.
                if (component.c.isNotEmpty() && component.b.isNotEmpty()) {
                    cycleComponents.add(component.a)
                }
            }

            throw a8.i_2(
                "Dependency cycle detected: " + Arrays.toString(
                    cycleComponents.toTypedArray()
                ), 17
            )
        }

        @JvmStatic
        fun isInfoHeadlessLoggable() {
            Log.isLoggable("FIAM.Headless", 4)
        }

        @JvmStatic
        fun logHeadless(message: String) {
            H0.c_2.Q("FIAM.Headless", message)
        }

        /**
         * Lowercases every space-separated scope, but only when "openid" has to be added: "profile
         * Email" gives "profile email openid". "OpenID profile" already holds openid once
         * lowercased, so it is returned untouched, capitals included.
         */
        @JvmStatic
        fun ensureOpenIdScope(scope: String): String {
            val scopeSet = scope.split(" ").map(
                String::lowercase
            )

            if (!scopeSet.contains("openid")) {
                val updatedScopeSet = scopeSet + "openid"
                return updatedScopeSet.joinToString(" ").trim()
            }

            return scope
        }

        @JvmStatic
        fun isDebugHeadlessLoggable() {
            Log.isLoggable("FIAM.Headless", 3)
        }

        /**
         * Fits the page into the box while keeping the page's aspect ratio, flooring to whole
         * pixels. For a 600×800 page in a 300×600 box, the height is floor(300/0.75) = 400, which
         * fits, so the result is 300×400. In a 300×300 box, 400 is too tall, so the width becomes
         * floor(300×0.75) = 225 and the result is 225×300.
         */
        @JvmStatic
        fun calculateFitSize(
            pdfPageSize: Size,
            imageWidth: Float,
            imageHeight: Float,
        ): b9.a_2 {
            val fitHeight = (Math.floor(
                (imageWidth / (pdfPageSize.width.toFloat() / pdfPageSize.height)).toDouble()
            ).toFloat())

            if (fitHeight > imageHeight) {
                val fitWidth = Math.floor(
                    (imageHeight * (pdfPageSize.width.toFloat() / pdfPageSize.height)).toDouble()
                ).toFloat()
                return b9.a_2(fitWidth, imageHeight)
            } else {
                return b9.a_2(imageWidth, fitHeight)
            }
        }

        /**
         * Gives the width that matches a fixed height: a 500×1000 page at height 400 gets
         * floor(400/2) = 200.
         */
        @JvmStatic
        fun calculateFitWidth(pdfPageSize: Size, imageHeight: Float): b9.a_2 {
            val pageWidth = pdfPageSize.width.toFloat()
            val fitWidth = (Math.floor(
                (imageHeight / (pdfPageSize.height / pageWidth)).toDouble()
            ).toFloat())

            return b9.a_2(fitWidth, imageHeight)
        }

        /**
         * Gives the height for a fixed width using the same division as the first step of
         * calculateFitSize: a 600×800 page at width 300 gets 400.
         */
        @JvmStatic
        fun calculateFitHeight(pdfPageSize: Size, imageWidth: Float): b9.a_2 {
            val fitHeight = Math.floor(
                (imageWidth / (pdfPageSize.width.toFloat() / pdfPageSize.height)).toDouble()
            ).toFloat()
            return b9.a_2(imageWidth, fitHeight)
        }

        /**
         * Unites the lists returned by each d() call. An empty input gives an empty set,
         * duplicates across lists collapse, and a single null list makes the whole result null at
         * once.
         */
        @JvmStatic
        fun flattenNullableLists(lists: Iterable<he.n_2<Any>>): HashSet<Any?>? {
            val combinedSet = HashSet<Any?>()
            val iterator = lists.iterator()

            while (iterator.hasNext()) {
                val list = iterator.next().d() as Iterable<*>?
                if (list == null) return null
                combinedSet.addAll(list)
            }
            return combinedSet
        }

        /**
         * Reads android.text.EmojiConsistency by reflection, so platforms without the class still
         * work. A missing class or method, a null result, any element that is not an IntArray, or
         * any thrown error all give an empty set.
         */
        @JvmStatic
        fun loadEmojiConsistencySet(): Set<*> {
            try {
                val classOf = Class.forName("android.text.EmojiConsistency")
                val emojiSet = classOf.getMethod("getEmojiConsistencySet").invoke(null)
                    ?: return Collections.emptySet<Any>()

                emojiSet as Set<*>
                for (item in emojiSet) {
                    if (item !is IntArray) {
                        return Collections.emptySet<Any>()
                    }
                }
                return emojiSet
            } catch (throwable: Throwable) {
                return Collections.emptySet<Any>()
            }
        }

        /**
         * Only a w7.h_2 background has its offset recomputed.
         */
        @JvmStatic
        fun updateElevation(view: android.view.ViewGroup) {
            val background = view.background
            if (background is w7.h_2) {
                updateElevationOffset(view, background)
            }
        }

        @JvmStatic
        fun getAnnotationKClass(annotation: Annotation): KClass<*> {
            return toKotlinClass(annotation.annotationType())
        }

        /**
         * A recycled bitmap throws. Otherwise the size comes from getAllocationByteCount; if that
         * throws, it is width × height × bytes per pixel for the config. For example, 100×50 in
         * RGB_565 gives 2 × 5000 = 10000, while ARGB_8888 and any unlisted config count 4 bytes
         * per pixel.
         */
        @JvmStatic
        fun getBitmapSize(bitmap: Bitmap): Int {
            if (bitmap.isRecycled) {
                throw IllegalStateException(
                    "Cannot obtain size for recycled bitmap: " + bitmap + " [" + bitmap.getWidth() + " x " + bitmap.getHeight() + "] + " + bitmap.getConfig()
                )
            } else {
                var result: Int
                try {
                    result = bitmap.getAllocationByteCount()
                } catch (e: Exception) {
                    val width = bitmap.getWidth()
                    val pixelCount = bitmap.getHeight() * width
                    val config = bitmap.getConfig()
                    val bytesPerPixel = when {
                        config == Bitmap.Config.ALPHA_8 -> 1
                        config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444 -> 2
                        config == Bitmap.Config.RGBA_F16 -> 8
                        else -> 4
                    }
                    result = bytesPerPixel * pixelCount
                }

                return result
            }
        }

        /**
         * Shared by getAnnotationKClass and getAppViewModel.
         */
        @JvmStatic
        fun toKotlinClass(type: Class<*>): KClass<*> {
            val kClass = Reflection.getOrCreateKotlinClass(type)
            return kClass
        }

        /**
         * Works the opposite way to toPrimitiveClass: int gives java.lang.Integer and void gives
         * Void. A class that is not primitive comes back unchanged, and so does an unlisted
         * primitive name.
         */
        @JvmStatic
        fun toBoxedClass(type: KClass<*>): Class<*> {
            val classOf = (type as ClassBasedDeclarationContainer).jClass

            if (!classOf.isPrimitive) {
                return classOf
            } else {
                return when (classOf.name) {
                    "int" -> java.lang.Integer::class.java
                    "byte" -> java.lang.Byte::class.java
                    "char" -> java.lang.Character::class.java
                    "long" -> java.lang.Long::class.java
                    "short" -> java.lang.Short::class.java
                    "boolean" -> java.lang.Boolean::class.java
                    "float" -> java.lang.Float::class.java
                    "double" -> java.lang.Double::class.java
                    "void" -> Void::class.java
                    else -> classOf
                }
            }
        }

        @JvmStatic
        fun toJavaClass(type: KClass<*>): Class<*> {
            return (type as ClassBasedDeclarationContainer).jClass
        }

        @JvmStatic
        fun checkProvidesNotNull(obj: Any?) {
            if (obj == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        /**
         * Digests the signature's bytes, returning null when the platform has no digest under the
         * name "SHA256".
         */
        @JvmStatic
        fun getSha256Digest(signature: Signature): ByteArray? {
            try {
                val messageDigest = MessageDigest.getInstance("SHA256")

                return messageDigest.digest(signature.toByteArray())
            } catch (e: NoSuchAlgorithmException) {
                return null
            }
        }

        /**
         * Type 1 gives w7.d_2; type 0 and any other value give w7.k_2.
         */
        @JvmStatic
        fun createLayoutStrategy(type: Int): android.support.v4.media.session.g_2 {
            when (type) {
                0 -> {
                    return w7.k_2()
                }

                1 -> {
                    return w7.d_2()
                }

                else -> return w7.k_2()
            }
        }

        // Sums the elevations of all ancestor views so the shadow overlay matches the absolute elevation.
        @JvmStatic
        fun updateElevationOffset(view: View, background: w7.h_2) {
            // Nothing happens unless shadowDelegate is set and its a holds.
            val shadowDelegate = background.a.b
            if (shadowDelegate != null && shadowDelegate.a) {
                var parent = view.parent
                var elevationOffset = 0.0f

                // Adds P_2.i for each ancestor, stopping at the first parent that is not a View.
                while (parent is View) {
                    val parentView = parent as View
                    elevationOffset += P_2.i(parentView)
                    parent = parent.parent
                }

                val state = background.a
                // state.l is written and t() called only when the sum differs, so a repeat call
                // with unchanged ancestors does nothing.
                if (state.l != elevationOffset) {
                    state.l = elevationOffset
                    background.t()
                }
            }
        }

        /**
         * Starts the s helper with the runtime class's simple name, for example "ArrayList" for an
         * ArrayList.
         */
        @JvmStatic
        fun toStringHelper(obj: Any): s {
            return s(obj.javaClass.simpleName)
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun BackHandler(enabled: Boolean, onBack: () -> Unit, composer: c0.p_2, changed: Int) {
            composer.T(-361453782)
            // In changed, bits 6 cover enabled and bits 0x30 cover onBack. When a pair is zero,
            // the composer is asked: 4 or 32 marks a changed argument, 2 or 16 an unchanged one.
            // For example, changed 0 with enabled changed and onBack unchanged gives dirty 4|16 =
            // 20.
            var dirty = if ((changed and 6) == 0) (if (composer.g(enabled)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.f(onBack)) 32 else 16)
            }
            // dirty & 0x13 equals 18 only when both arguments are marked unchanged (2|16) and bit
            // 1 is clear. In that case, if composer.x() holds, composer.L() runs instead of the
            // body; dirty 20 gives 16, so the body runs.
            if ((dirty and 0x13) == 18 && composer.x()) {
                composer.L()
            } else {
                val currentOnBack = c0.d_2.R(onBack, composer, (dirty shr 3) and 0xe)
                composer.S(-971159753)
                var cachedCallback = composer.G()
                val empty = c0.l.a
                // The f.c_2 callback is made only when the slot still holds c0.l.a, which happens
                // on the first pass; after that it is reused.
                if (cachedCallback === empty) {
                    cachedCallback = f.c_2(enabled, currentOnBack)
                    composer.b0(cachedCallback)
                }
                val backCallback = cachedCallback as f.c_2
                composer.p(false)
                composer.S(-971159481)
                val callbackChanged = composer.f(backCallback) or composer.g(enabled)
                var cachedSideEffect = composer.G()
                // The C.q_2 effect is rebuilt whenever the callback or enabled changes, then
                // passed to c0.d_2.h.
                if (callbackChanged || cachedSideEffect === empty) {
                    cachedSideEffect = C.q_2(backCallback, enabled, 4)
                    composer.b0(cachedSideEffect)
                }
                val sideEffect = cachedSideEffect as () -> Unit
                composer.p(false)
                c0.d_2.h(sideEffect, composer)
                // If LocalOnBackPressedDispatcherOwner supplies no owner, the composable throws.
                val dispatcherOwner = f.f_2.a(composer)
                    ?: throw IllegalStateException("No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner")
                val dispatcher = dispatcherOwner.onBackPressedDispatcher
                val lifecycleOwner = composer.k(LocalLifecycleOwner) as androidx.lifecycle.u_2
                composer.S(-971159120)
                val effectChanged =
                    composer.f(dispatcher) or composer.f(lifecycleOwner) or composer.f(backCallback)
                var cachedEffect = composer.G()
                // The Qa.i_2 effect is rebuilt when the dispatcher, the lifecycle owner or the
                // callback changes. c0.d_2.c then runs it keyed on the owner and the dispatcher.
                if (effectChanged || cachedEffect === empty) {
                    cachedEffect = Qa.i_2(dispatcher, lifecycleOwner, backCallback, 5)
                    composer.b0(cachedEffect)
                }
                val effect = cachedEffect as (Any?) -> Any?
                composer.p(false)
                c0.d_2.c(lifecycleOwner, dispatcher, effect, composer, 0)
            }
            // Whether the body was skipped or run, a Mb.c_2 made from the same three arguments is
            // stored on the scope from composer.r(), when there is one.
            val scope = composer.r()
            if (scope != null) {
                scope.d = Mb.c_2(enabled, onBack, changed, 2)
            }
        }

        @JvmStatic
        fun Canvas(modifier: q0.q_2, onDraw: (Any?) -> Unit, composer: c0.p_2, changed: Int) {
            composer.T(-932836462)
            // Uses the same bit scheme as BackHandler: bits 6 for modifier and 0x30 for onDraw,
            // with composer.h asked about onDraw.
            val dirty = if ((changed and 6) == 0) (if (composer.f(modifier)) 4 else 2) or changed else changed
            val dirtyAll = if ((changed and 0x30) == 0) dirty or (if (composer.h(onDraw)) 32 else 16) else dirty
            if ((dirtyAll and 0x13) == 18 && composer.x()) {
                composer.L()
            } else {
                // The c0.d_2.a0 and Z calls wrap the body only when c0.d_2.K() holds.
                if (c0.d_2.K()) {
                    c0.d_2.a0("androidx.compose.foundation.Canvas (Canvas.kt:42)")
                }
                G.c_2.a(androidx.compose.ui.draw.a_2.a(modifier, onDraw), composer, 0)
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = J0_2(modifier, onDraw, changed, 1)
            }
        }

        // Always observes ON_RESUME; the passed event is not used.
        @JvmStatic
        fun PermissionsLifecycleCheckerEffect(
            permissions: List<*>,
            event: androidx.lifecycle.l,
            composer: c0.p_2,
            changed: Int,
        ) {
            composer.T(1533427666)
            val lifecycleEvent = androidx.lifecycle.l.ON_RESUME
            if (c0.d_2.K()) {
                c0.d_2.a0("com.google.accompanist.permissions.PermissionsLifecycleCheckerEffect (PermissionsUtil.kt:104)")
            }
            // The K1.n_2 observer is rebuilt only when the permissions list changes; otherwise it
            // is reused across passes.
            composer.S(-1664752211)
            val permissionsChanged = composer.f(permissions)
            var cachedObserver = composer.G()
            if (permissionsChanged || cachedObserver === c0.l.a) {
                cachedObserver = K1.n_2(lifecycleEvent, 1, permissions)
                composer.b0(cachedObserver)
            }
            val observer = cachedObserver as androidx.lifecycle.s
            composer.p(false)
            // The lifecycle comes from the owner at composer.k(i2.b_2.a), and c0.d_2.c runs Qa.o_2
            // keyed on that lifecycle and the observer.
            val lifecycle = (composer.k(i2.b_2.a) as androidx.lifecycle.u_2).lifecycle
            c0.d_2.c(lifecycle, observer, Qa.o_2(lifecycle, 12, observer), composer, 72)
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = J0_2(permissions, lifecycleEvent, changed, 16)
            }
        }

        // Scrolls by the given amount with an animation and returns the distance actually consumed.
        @JvmStatic
        suspend fun animateScrollBy(state: B0_2, value: Float, animationSpec: S0_2<Float>): Float {
            // The i0_2 block writes into consumed during the scroll. The value is read only after
            // the suspending state.c call returns, and it stays 0 if nothing is written.
            val consumed = Ref.FloatRef()
            state.c(q0_2.Default, i0_2(value, animationSpec, consumed, null))
            return consumed.element
        }
}
