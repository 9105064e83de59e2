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

abstract class AppUtils {

    abstract fun intValue(): Int

    abstract fun booleanValue(): Boolean

    companion object {
        @JvmStatic
        fun toPrimitiveClass(type: KClass<*>): Class<*>? {
            // Throws ClassCastException for a KClass that is not a ClassBasedDeclarationContainer.
            val classOf = (type as ClassBasedDeclarationContainer).jClass
            // Primitive types come back unchanged; wrappers map to their primitive, java.lang.Void
            // to Void.TYPE, anything else to null.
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
            // Bit 4 allows stripping the prefix when no new prefix is applied; bit 8 drops
            // newPrefix even if one is given.
            val removePrefix = (options and 4) != 0
            val addPrefix = if ((options and 8) != 0) null else newPrefix
            // When file.b is set the result is always null.
            if (!file.b) {
                val nameStr = file.c()
                // The prefix match is case-sensitive and the name must be longer than the prefix,
                // so a name equal to oldPrefix gives null.
                if (nameStr.startsWith(oldPrefix, false) && nameStr.length != oldPrefix.length) {
                    val char = nameStr[oldPrefix.length]
                    // '{' follows 'z', so a lowercase ASCII letter right after the prefix rejects
                    // the name: with "get", "getter" gives null while "getName" and "get_x" go on.
                    if ('a' > char || char >= '{') {
                        // With oldPrefix "get" and newPrefix "set", "getName" becomes "setName";
                        // this result is not checked by Xd.f_2.f.
                        if (addPrefix != null) {
                            return Xd.f_2.e(addPrefix + nameStr.removePrefix(oldPrefix))
                        }
                        // Without bit 4 and with no usable newPrefix, the matching input is
                        // returned as it is.
                        if (!removePrefix) {
                            return file
                        }
                        var nameWithoutPrefix = nameStr.removePrefix(oldPrefix)
                        if (nameWithoutPrefix.isNotEmpty() && H_2.B(0, nameWithoutPrefix)) {
                            // This branch runs only when H_2.B holds at both index 0 and index 1.
                            if (nameWithoutPrefix.length != 1 && H_2.B(1, nameWithoutPrefix)) {
                                var insertionIndex: Int? = null
                                for (i in 0..nameWithoutPrefix.length - 1) {
                                    if (!H_2.B(i, nameWithoutPrefix)) {
                                        insertionIndex = i
                                        break
                                    }
                                }
                                // insertionIndex is at least 2 here, since indices 0 and 1 passed,
                                // so endIndex is at least 1; with the first failure at index 3,
                                // characters 0–1 go through H_2.O and the rest from index 2 is
                                // kept.
                                nameWithoutPrefix = if (insertionIndex != null) {
                                    val endIndex = insertionIndex - 1
                                    H_2.O(nameWithoutPrefix.substring(0, endIndex)) +
                                        nameWithoutPrefix.substring(endIndex)
                                } else {
                                    // H_2.B held for every character, so the whole remainder goes
                                    // through H_2.O.
                                    H_2.O(nameWithoutPrefix)
                                }
                            } else if (nameWithoutPrefix.isNotEmpty()) {
                                // Only an ASCII capital is lowered ('[' follows 'Z'): "Name"
                                // becomes "name", anything else is kept.
                                val first = nameWithoutPrefix[0]
                                if ('A' <= first && first < '[') {
                                    nameWithoutPrefix =
                                        Character.toLowerCase(first).toString() + nameWithoutPrefix.substring(1)
                                }
                            }
                        }
                        // The stripped name is returned only if Xd.f_2.f accepts it; otherwise the
                        // result is null.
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
            if (!some) {
                // With some false, p1 and p2 are ignored: p3 joins the set and its single member
                // is returned, else null; {X} with p3 X gives X, {X} with p3 Y gives null.
                val effectiveSet = if (p3 != null) (current + p3).toSet() else current
                return effectiveSet.singleOrNull()
            } else {
                // p1 wins over p2 when the set holds both.
                var newValue: Enum<*>? =
                    (if (current.contains(p1)) p1 else if (current.contains(p2)) p2 else null)
                // Branch order matters: with p1 found and p3 equal to p2 the result is null; with
                // only p2 found and p3 equal to p2 it is p2; any other non-null p3 replaces the
                // found value.
                newValue = when {
                    newValue == p1 && p3 == p2 -> null
                    p3 == null -> newValue
                    else -> p3
                }
                return newValue
            }
        }

        @JvmStatic
        fun setDrawableElevation(view: android.view.ViewGroup, elevation: Float) {
            // Backgrounds other than w7.h_2 are left untouched.
            val background = view.background
            if (background is w7.h_2) {
                background.l(elevation)
            }
        }

        @JvmStatic
        fun isDescendantOf(layout: LinearLayout, view: View?): Boolean {
            // The view itself counts; the walk ends with false at a parent that is not a View, and
            // a null view gives false.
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
            // The application is put into the extras under b0_2.d before the provider is built
            // from them.
            extras.a[key] = application

            val provider = s8.e_2(fragment, modelClass, extras)
            val classOf = toKotlinClass(j0_2::class.java)
            // Local and anonymous classes have no qualified name and so cannot form a key.
            val className =
                classOf.qualifiedName ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            val viewModel = provider.B(classOf, "androidx.lifecycle.ViewModelProvider.DefaultKey:" + className)

            return viewModel as j0_2
        }

        @JvmStatic
        fun startPurchase(
            fragment: Rc.b_2,
            alcSkuId: String,
            purchaseConfirmationModalFlag: Boolean,
        ) {
            val callback =
                Ea.j_2(3, alcSkuId, fragment, purchaseConfirmationModalFlag)
            // The notification prompt is considered only with the confirmation flag, on API 33 or
            // later where notification permission is asked at runtime, while notifications are off
            // and the prompt has not been shown.
            if (purchaseConfirmationModalFlag) {
                val userRepository = za.d_2.a(fragment).i()
                val keyValStore = userRepository.getKvStore()
                val hasShownPrompt =
                    keyValStore.getBool(RepositoryKvStore.DataKeys.HasSeenNotificationPermissionDialog)
                val context = fragment.requireContext()
                val notificationManager = NotificationManagerCompat.from(context)
                val notificationEnabled = notificationManager.areNotificationsEnabled()

                if (Build.VERSION.SDK_INT >= 33 && !notificationEnabled && !hasShownPrompt) {
                    val viewLifecycle = V.h(fragment)

                    D_2.v(
                        viewLifecycle,
                        n_2.a,
                        null,
                        o_2(fragment, null),
                        2
                    )
                }
            }
            // A fragment that is no longer added skips the purchase, since requireContext would
            // throw.
            if (!fragment.isAdded) return
            val purchaseRepository = za.d_2.a(fragment).f()
            val context = fragment.requireContext()
            // The same callback is passed directly and inside G_2.
            purchaseRepository.d(
                context,
                alcSkuId,
                G_2(fragment, alcSkuId, purchaseConfirmationModalFlag, callback, 1),
                callback
            )
        }

        // Links components to the components they depend on and fails on a dependency cycle.
        @JvmStatic
        fun sortComponentsByDependency(componentsList: ArrayList<*>) {
            // Each key pairs a provided interface with whether the component's e is non-zero, so
            // one interface can have a sole provider under one key and a group of providers under
            // the other.
            val componentMap = HashMap<a8.g_2, MutableSet<a8.f_2>>(componentsList.size)

            for (component in componentsList) {
                component as a8.b_2
                val qualifiedInterface = a8.f_2(component)

                for (interfaceClass in component.b) {
                    interfaceClass as a8.p_2

                    // Only components whose e is 0 must be the sole provider of an interface;
                    // components with any other e may share a key with each other.
                    val direct = component.e == 0

                    val key = a8.g_2(interfaceClass, !direct)

                    if (!componentMap.containsKey(key)) {
                        componentMap[key] = HashSet()
                    }

                    val qualifiedSet = componentMap[key]!!

                    // Keys built with false only ever hold components with e == 0, and the check
                    // runs before the add, so the first provider goes in and any second one fails
                    // here.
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

                        // Only dependencies whose c is 0 become edges; a dependency with b == 2 is
                        // looked up under the key built with true.
                        if (dependency.c == 0) {
                            val reverseDependency = dependency.b == 2

                            val dependencyKey = a8.g_2(dependency.a, reverseDependency)

                            // A dependency that nothing in this list provides adds no edge and is
                            // not reported here.
                            val dependencyList = componentMap[dependencyKey] ?: continue

                            for (depInterface in dependencyList) {
                                // Edges are stored both ways: b holds what this node depends on, c
                                // holds the nodes that depend on it.
                                qualifiedInterface.b.add(depInterface)
                                depInterface.c.add(qualifiedInterface)
                            }
                        }
                    }
                }
            }

            val allComponents = HashSet<a8.f_2>()
            for (componentSet in componentMap.values) {
                allComponents.addAll(componentSet)
            }

            // The drain starts from nodes that nothing depends on, as in Kahn's topological sort
            // run from the dependents' side.
            val processed = HashSet<a8.f_2>()
            for (component in allComponents) {
                if (component.c.isEmpty()) {
                    processed.add(component)
                }
            }

            var processedCount = 0
            while (processed.isNotEmpty()) {
                // HashSet order is arbitrary, so nodes leave in no fixed order; only the count
                // matters.
                val currentComponent = processed.iterator().next()
                processed.remove(currentComponent)
                processedCount++

                for (dependentComponent in currentComponent.b) {
                    dependentComponent as a8.f_2
                    // A dependency becomes ready once every node that depends on it has been
                    // drained.
                    dependentComponent.c.remove(currentComponent)

                    if (dependentComponent.c.isEmpty()) {
                        processed.add(dependentComponent)
                    }
                }
            }

            // If fewer nodes drained than components were passed in, some node was never freed,
            // and the code treats that as a cycle.
            if (processedCount == componentsList.size) return

            val cycleComponents = ArrayList<Any?>()
            for (component in allComponents) {
                // Only nodes still waiting on a dependent and still having dependencies of their
                // own are listed; leftover nodes with no dependencies are left out of the message.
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
            // 4 is Log.INFO.
            Log.isLoggable("FIAM.Headless", 4)
        }

        @JvmStatic
        fun logHeadless(message: String) {
            H0.c_2.Q("FIAM.Headless", message)
        }

        @JvmStatic
        fun ensureOpenIdScope(scope: String): String {
            // Tokens are split on single spaces and lowercased only for the check: "OpenID email"
            // comes back unchanged, while "Profile Email" becomes "profile email openid".
            val scopeSet = scope.split(" ").map(
                String::lowercase
            )

            if (!scopeSet.contains("openid")) {
                val updatedScopeSet = scopeSet + "openid"
                // trim covers an empty scope: "" splits to one empty token, the join gives "
                // openid", and trim leaves "openid".
                return updatedScopeSet.joinToString(" ").trim()
            }

            return scope
        }

        @JvmStatic
        fun isDebugHeadlessLoggable() {
            // 3 is Log.DEBUG.
            Log.isLoggable("FIAM.Headless", 3)
        }

        @JvmStatic
        fun calculateFitSize(
            pdfPageSize: Size,
            imageWidth: Float,
            imageHeight: Float,
        ): b9.a_2 {
            // Height that keeps the page's aspect at the full image width, rounded down; page
            // 600×800 and image 300×500 give 300 / 0.75 = 400, which fits.
            val fitHeight = (Math.floor(
                (imageWidth / (pdfPageSize.width.toFloat() / pdfPageSize.height)).toDouble()
            ).toFloat())

            // When that height is too tall, width is fitted to the full height instead: image
            // 300×300 gives floor(300 × 0.75) = 225, so the result is 225×300.
            if (fitHeight > imageHeight) {
                val fitWidth = Math.floor(
                    (imageHeight * (pdfPageSize.width.toFloat() / pdfPageSize.height)).toDouble()
                ).toFloat()
                return b9.a_2(fitWidth, imageHeight)
            } else {
                return b9.a_2(imageWidth, fitHeight)
            }
        }

        @JvmStatic
        fun calculateFitWidth(pdfPageSize: Size, imageHeight: Float): b9.a_2 {
            val pageWidth = pdfPageSize.width.toFloat()
            // Page 600×800 and height 400 give floor(400 / (800 / 600)) = 300.
            val fitWidth = (Math.floor(
                (imageHeight / (pdfPageSize.height / pageWidth)).toDouble()
            ).toFloat())

            return b9.a_2(fitWidth, imageHeight)
        }

        @JvmStatic
        fun calculateFitHeight(pdfPageSize: Size, imageWidth: Float): b9.a_2 {
            // Page 600×800 and width 300 give floor(300 / 0.75) = 400.
            val fitHeight = Math.floor(
                (imageWidth / (pdfPageSize.width.toFloat() / pdfPageSize.height)).toDouble()
            ).toFloat()
            return b9.a_2(imageWidth, fitHeight)
        }

        @JvmStatic
        fun flattenNullableLists(lists: Iterable<he.n_2<Any>>): HashSet<Any?>? {
            // Duplicates across lists collapse; an empty input gives an empty set.
            val combinedSet = HashSet<Any?>()
            val iterator = lists.iterator()

            while (iterator.hasNext()) {
                // A single null list makes the whole result null, discarding what was already
                // collected.
                val list = iterator.next().d() as Iterable<*>?
                if (list == null) return null
                combinedSet.addAll(list)
            }
            return combinedSet
        }

        @JvmStatic
        fun loadEmojiConsistencySet(): Set<*> {
            try {
                // Looked up by reflection so the call also runs where
                // android.text.EmojiConsistency does not exist; any failure gives an empty set.
                val classOf = Class.forName("android.text.EmojiConsistency")
                val emojiSet = classOf.getMethod("getEmojiConsistencySet").invoke(null)
                    ?: return Collections.emptySet<Any>()

                emojiSet as Set<*>
                // The set is returned only if every element is an IntArray; one other element
                // empties the whole result.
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

        @JvmStatic
        fun updateElevation(view: android.view.ViewGroup) {
            val background = view.background
            if (background is w7.h_2) {
                updateElevationOffset(view, background)
            }
        }

        @JvmStatic
        fun enableActionBarUp(fragment: Rc.b_2) {
            val activity = fragment.activity
            // Does nothing when the activity is not a Jc.b_2 or has no action bar.
            val appCompatActivity = if (activity is Jc.b_2) activity
                else null
            if (appCompatActivity != null) {
                val supportActionBar = appCompatActivity.supportActionBar
                supportActionBar?.q(true)
            }
        }

        @JvmStatic
        fun getAnnotationKClass(annotation: Annotation): KClass<*> {
            return toKotlinClass(annotation.annotationType())
        }

        @JvmStatic
        fun getBitmapSize(bitmap: Bitmap): Int {
            // A recycled bitmap throws instead of reporting a size.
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

        @JvmStatic
        fun toKotlinClass(type: Class<*>): KClass<*> {
            val kClass = Reflection.getOrCreateKotlinClass(type)
            return kClass
        }

        @JvmStatic
        fun toBoxedClass(type: KClass<*>): Class<*> {
            val classOf = (type as ClassBasedDeclarationContainer).jClass

            // Non-primitive types come back unchanged; each primitive maps to its wrapper and void
            // to Void.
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

        @JvmStatic
        fun getSha256Digest(signature: Signature): ByteArray? {
            // Returns null when no provider supplies the algorithm under this name.
            try {
                val messageDigest = MessageDigest.getInstance("SHA256")

                return messageDigest.digest(signature.toByteArray())
            } catch (e: NoSuchAlgorithmException) {
                return null
            }
        }

        @JvmStatic
        fun provideQuizUsageService(
            kvStore: RepositoryKvStore,
            db: Qa.r_2,
        ): kc.g_2 {
            val accessTokenStorage = Ya.f_2(kvStore)
            val firstApiRequest = Ya.d_2(kvStore)
            val apiEndpoint = QuizUsageRemote()
            val postMethod = gb.d_2(kvStore)
            // The POST and GET requests use the same "user-quiz-usage/" path, each with its own
            // QuizUsageRemote and gb.d_2.
            val apiService1 = PostUserApiRequestImpl("user-quiz-usage/", apiEndpoint, postMethod)
            val accessTokenInfoFactory = bb.b_2(db)
            val manager1 = V0_2(db, 14, accessTokenInfoFactory)
            val responseListener = bb.b_2(db)
            val getListener = Ya.b_2(db, responseListener)
            val client = kc.e_2(apiService1, manager1, getListener)
            val getApiEndpoint = QuizUsageRemote()
            val methods = gb.d_2(kvStore)
            val apiService2 = GetUserApiRequestImpl("user-quiz-usage/", getApiEndpoint, methods)
            val service1 = ob.a_2(db)

            val service2 = bb.a_2(db)
            val response2 = Ya.a_2(db, service2)

            val rateInfoFactory = bb.b_2(db)
            val manager2 = H1_2(db, 14, rateInfoFactory)

            val builder = kc.b_2()
            builder.a = apiService2
            builder.b = service1
            builder.c = response2
            builder.d = manager2
            builder.e = kc.b_2::class.java.simpleName

            val service = kc.g_2(accessTokenStorage, firstApiRequest, client, builder)
            return service
        }

        @JvmStatic
        fun createLayoutStrategy(type: Int): android.support.v4.media.session.g_2 {
            // Only type 1 gives w7.d_2; 0 and every other value give w7.k_2.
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
            val shadowDelegate = background.a.b
            // Runs only when shadowDelegate exists and its a is set.
            if (shadowDelegate != null && shadowDelegate.a) {
                var parent = view.parent
                var elevationOffset = 0.0f

                // If P_2.i gives 2 and 4 for two parents, the offset is 6.
                while (parent is View) {
                    val parentView = parent as View
                    elevationOffset += P_2.i(parentView)
                    parent = parent.parent
                }

                val state = background.a
                // The background is refreshed only when the sum differs from the stored one, so
                // repeated calls on an unchanged hierarchy do nothing.
                if (state.l != elevationOffset) {
                    state.l = elevationOffset
                    background.t()
                }
            }
        }

        @JvmStatic
        fun cancelNoticeAlarm(fragment: Jc.b_2) {
            // An id of 0 or below means no alarm is recorded, so nothing is cancelled or written.
            if (fragment.C().k().b.c().noticeId > 0) {
                val noticeId = fragment.C().k().b.c().noticeId
                val message = fragment.resources.getString(2132017233)
                // The PendingIntent is rebuilt with the same receiver and the id as request code;
                // Intent matching ignores extras, so the body text does not change which one is
                // found.
                val intent =
                    Intent(fragment, AlarmBroadcastReceiver::class.java)
                intent.putExtra("body", message)
                val broadcast = PendingIntent.getBroadcast(
                    fragment,
                    noticeId,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                val systemService = fragment.getSystemService("alarm")
                val alarmManager = systemService as AlarmManager

                // Both the PendingIntent and any alarm set with it are cancelled.
                broadcast.cancel()
                alarmManager.cancel(broadcast)

                val currentEntity = fragment.C().k()
                // The id is reset only after cancelling, so a throw from the cancel calls leaves
                // the stored id in place.
                val invalidNoticeIdValue = AutoTrialEntity.Companion.getInvalidNoticeId()

                Ja.y_2.n(
                    currentEntity.b,
                    null,
                    null,
                    null,
                    null,
                    invalidNoticeIdValue,
                    15
                )
            }
        }

        @JvmStatic
        fun toStringHelper(obj: Any): s {
            return s(obj.javaClass.simpleName)
        }

        @JvmStatic
        fun requestItems(fragment: Rc.b_2, flag: Boolean) {
            val repository = za.d_2.a(fragment).e()
            val onResult = u_2(fragment, flag, 1)
            val onError = Rc.m(fragment, 1)
            Na.i_2.a(A.f_2(repository, onResult), onError)
        }

        @JvmStatic
        fun requestUsingItems(fragment: Rc.b_2) {
            // Returns early when the fragment is not added, since requireContext below needs it
            // attached.
            if (!fragment.isAdded) return
            val repository = za.d_2.a(fragment).e()
            val context = fragment.requireContext()
            val status = Na.s.USING
            val onResult = Rc.m(fragment, 2)
            val onError = Rc.m(fragment, 3)
            Na.i_2.a(S_2(repository, status, context, onResult), onError)
        }

        @JvmStatic
        fun requestPurchasedItems(fragment: Rc.b_2) {
            if (!fragment.isAdded) return
            val repository = za.d_2.a(fragment).e()
            val context = fragment.requireContext()
            val status = Na.s.PURCHASED
            val onResult = Rc.m(fragment, 4)
            val onError = Rc.m(fragment, 5)
            Na.i_2.a(S_2(repository, status, context, onResult), onError)
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun BackHandler(enabled: Boolean, onBack: () -> Unit, composer: c0.p_2, changed: Int) {
            composer.T(-361453782)
            // Each parameter owns a 3-bit slot in changed starting at bit 1, with bit 0 separate;
            // when the caller left a slot at 0, composer.g or composer.f picks 4 or 2 for it.
            var dirty = if ((changed and 6) == 0) (if (composer.g(enabled)) 4 else 2) or changed else changed
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (composer.f(onBack)) 32 else 16)
            }
            // 18 is 2 in the enabled slot plus 16 (2 shl 3) in the onBack slot with bit 0 clear;
            // only then, and if composer.x() holds, is the body skipped.
            if ((dirty and 0x13) == 18 && composer.x()) {
                composer.L()
            } else {
                // (dirty shr 3) and 0xe moves onBack's slot from bits 4–6 down to bits 1–3, the
                // first parameter slot of that call.
                val currentOnBack = c0.d_2.R(onBack, composer, (dirty shr 3) and 0xe)
                composer.S(-971159753)
                var cachedCallback = composer.G()
                val empty = c0.l.a
                if (cachedCallback === empty) {
                    // The callback is built once, from the enabled value of the first composition;
                    // later enabled values reach it only through the side effect below.
                    cachedCallback = f.c_2(enabled, currentOnBack)
                    composer.b0(cachedCallback)
                }
                val backCallback = cachedCallback as f.c_2
                composer.p(false)
                composer.S(-971159481)
                val callbackChanged = composer.f(backCallback) or composer.g(enabled)
                var cachedSideEffect = composer.G()
                // Rebuilt whenever the callback identity or enabled changes, so the side effect
                // always carries the current enabled value.
                if (callbackChanged || cachedSideEffect === empty) {
                    cachedSideEffect = C.q_2(backCallback, enabled, 4)
                    composer.b0(cachedSideEffect)
                }
                val sideEffect = cachedSideEffect as () -> Unit
                composer.p(false)
                c0.d_2.h(sideEffect, composer)
                // Throws when no dispatcher owner is available to the composition.
                val dispatcherOwner = f.f_2.a(composer)
                    ?: throw IllegalStateException("No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner")
                val dispatcher = dispatcherOwner.onBackPressedDispatcher
                val lifecycleOwner = composer.k(LocalLifecycleOwner) as androidx.lifecycle.u_2
                composer.S(-971159120)
                val effectChanged =
                    composer.f(dispatcher) or composer.f(lifecycleOwner) or composer.f(backCallback)
                var cachedEffect = composer.G()
                // A new effect is built when the dispatcher, the lifecycle owner or the callback
                // changes.
                if (effectChanged || cachedEffect === empty) {
                    cachedEffect = Qa.i_2(dispatcher, lifecycleOwner, backCallback, 5)
                    composer.b0(cachedEffect)
                }
                val effect = cachedEffect as (Any?) -> Any?
                composer.p(false)
                c0.d_2.c(lifecycleOwner, dispatcher, effect, composer, 0)
            }
            val scope = composer.r()
            if (scope != null) {
                // The restart lambda gets the caller's changed, not dirty, so the slots computed
                // here are worked out again on the next call.
                scope.d = Mb.c_2(enabled, onBack, changed, 2)
            }
        }

        @JvmStatic
        fun LanbelixTextButton(
            onClick: Fa.d_2,
            modifier: q0.q_2,
            enabled: Boolean,
            content: k0.a_2,
            composer: c0.p_2,
            changed: Int,
        ) {
            composer.T(-2057422861)
            var dirty = if ((changed and 0xe) == 0) (if (composer.h(onClick)) 4 else 2) or changed else changed
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.f(modifier)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.g(enabled)) 256 else 128)
            }
            val dirtyAll =
                if ((changed and 0x1c00) == 0) dirty or (if (composer.h(content)) 2048 else 1024) else dirty
            // 1170 is 2 in each of the four parameter slots: 2 + 16 + 128 + 1024, that is 2, 2 shl
            // 3, 2 shl 6 and 2 shl 9, with bit 0 clear.
            if ((dirtyAll and 0x16db) == 1170 && composer.x()) {
                composer.L()
            } else {
                if (c0.d_2.K()) {
                    c0.d_2.a0("jp.co.valnerio.lanbelix.design.component.button.LanbelixTextButton (TextButton.kt:83)")
                }
                val unspecified = t_2.f
                // dirtyAll and 0x3fe keeps the first three slots; shl 18 moves content's slot from
                // bits 10–12 to bits 28–30, the tenth parameter's slot (1 + 3 × 9 = 28) in this
                // call.
                s1_2.i(
                    onClick, modifier, enabled, null,
                    y_2.a(unspecified, unspecified, unspecified, composer, 438, 8),
                    null, null, null, null, content, composer,
                    (dirtyAll and 0x3fe) or ((dirtyAll shl 18) and 0x70000000), 488
                )
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = Fa.m(onClick, modifier, enabled, content, changed)
            }
        }

        @JvmStatic
        fun LanbelixTextButton(
            onClick: Fa.d_2,
            modifier: q0.q_2,
            enabled: Boolean,
            content: k0.a_2,
            extraContent: ((Any?, Any?) -> Any?)?,
            composer: c0.p_2,
            changed: Int,
        ) {
            composer.T(-810242050)
            var dirty = if ((changed and 0xe) == 0) (if (composer.h(onClick)) 4 else 2) or changed else changed
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.f(modifier)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.g(enabled)) 256 else 128)
            }
            // or 0x6000 fills extraContent's slot (bits 13–15) so it always passes the check
            // below; 9362 is 1170 plus 2 shl 12 = 8192 for that fifth slot.
            val dirtyAll = (if ((changed and 0x1c00) == 0) dirty or (if (composer.h(content)) 2048 else 1024) else dirty) or 0x6000
            val nextExtraContent: ((Any?, Any?) -> Any?)?
            if ((0xb6db and dirtyAll) == 9362 && composer.x()) {
                composer.L()
                nextExtraContent = extraContent
            } else {
                if (c0.d_2.K()) {
                    c0.d_2.a0("jp.co.valnerio.lanbelix.design.component.button.LanbelixTextButton (TextButton.kt:104)")
                }
                LanbelixTextButton(
                    onClick, modifier, enabled,
                    k0.f_2.b(-700660985, Fa.f_2(2, content, null), composer), composer,
                    (dirtyAll and 0xe) or 0xc00 or (dirtyAll and 0x70) or (dirtyAll and 0x380)
                )
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
                // After a full run the restart lambda gets null for extraContent; after a skip it
                // keeps the caller's value.
                nextExtraContent = null
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = Fa.n_2(onClick, modifier, enabled, content, nextExtraContent, changed)
            }
        }

        @JvmStatic
        fun LanbelixTextButton(
            onClick: () -> Unit,
            enabled: Boolean,
            visible: Boolean,
            text: String,
            composer: c0.p_2,
            changed: Int,
        ) {
            composer.T(558274380)
            var dirty = if ((changed and 0xe) == 0) (if (composer.h(onClick)) 4 else 2) or changed else changed
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.g(enabled)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.g(visible)) 256 else 128)
            }
            val dirtyAll =
                if ((changed and 0x1c00) == 0) dirty or (if (composer.f(text)) 2048 else 1024) else dirty
            if ((dirtyAll and 0x16db) == 1170 && composer.x()) {
                composer.L()
            } else {
                if (c0.d_2.K()) {
                    c0.d_2.a0("jp.co.valnerio.lanbelix.design.component.button.LanbelixTextButton (TextButton.kt:123)")
                }
                val cachedScope = composer.G()
                val empty = c0.l.a
                val coroutineScope = ((if (cachedScope === empty) androidx.work.y_2.f(c0.d_2.A(composer), composer)
                    else cachedScope) as c0.w_2).a
                composer.R(266794694)
                var cachedState = composer.G()
                if (cachedState === empty) {
                    cachedState = c0.d_2.O(enabled, c0.P_2.f)
                    composer.b0(cachedState)
                }
                val enabledState = cachedState as c0.V<*>
                composer.p(false)
                LanbelixTextButton(
                    Fa.d_2(onClick, coroutineScope, enabledState, 2),
                    d_2.k(
                        androidx.compose.foundation.layout.c_2.e(
                            androidx.compose.foundation.layout.c_2.c(q0.n_2.a, 1.0f), 64.0f, 96.0f
                        ),
                        if (!visible) 0.0f else 1.0f
                    ),
                    enabledState.value as Boolean,
                    k0.f_2.b(1596622957, Ab.a_2(text, 4, enabledState), composer),
                    null,
                    composer,
                    3072
                )
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = Fa.p_2(onClick, enabled, visible, text, changed)
            }
        }

        @JvmStatic
        fun Canvas(modifier: q0.q_2, onDraw: (Any?) -> Unit, composer: c0.p_2, changed: Int) {
            composer.T(-932836462)
            val dirty = if ((changed and 6) == 0) (if (composer.f(modifier)) 4 else 2) or changed else changed
            val dirtyAll = if ((changed and 0x30) == 0) dirty or (if (composer.h(onDraw)) 32 else 16) else dirty
            if ((dirtyAll and 0x13) == 18 && composer.x()) {
                composer.L()
            } else {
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

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun DeleteDownloadedInfoDialog(
            alcSkuId: String,
            downloadedDataList: n0.p_2<Any?>,
            onDismiss: () -> Unit,
            onDelete: ((Any?, Any?) -> Any?)?,
            composer: c0.p_2,
            changed: Int,
        ) {
            composer.T(-1682903854)
            if (c0.d_2.K()) {
                c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.library.screens.DeleteDownloadedInfoDialog (LibraryDownloadScreen.kt:136)")
            }
            composer.R(1031313672)
            // For onDismiss's slot, bits 7–9: 256 always counts as changed, 128 and 384 never do,
            // and any other value, including 0, is settled by composer.f.
            val dismissChanged =
                (((changed and 0x380) xor 0x180) > 256 && composer.f(onDismiss)) || (changed and 0x180) == 256
            var cachedDismiss = composer.G()
            if (dismissChanged || cachedDismiss === c0.l.a) {
                cachedDismiss = Na.L_2(onDismiss, 6)
                composer.b0(cachedDismiss)
            }
            val onDismissRequest = cachedDismiss as () -> Unit
            composer.p(false)
            Y4.a_2.a(
                onDismissRequest, null,
                k0.f_2.b(-1696041637, Db.d_2(downloadedDataList, onDelete, alcSkuId, onDismiss), composer),
                composer, 384, 2
            )
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = C.r_2(alcSkuId, downloadedDataList, onDismiss, onDelete, changed)
            }
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun DownloadedDialogOption(
            optionText: String,
            color: Long,
            onClick: () -> Unit,
            composer: c0.p_2,
            changed: Int,
            defaults: Int,
        ) {
            var textColor = color
            composer.T(1993592155)
            var dirty = if ((changed and 0xe) == 0) (if (composer.f(optionText)) 4 else 2) or changed else changed
            if ((changed and 0x70) == 0) {
                // Defaults bit 2 means color was omitted, so its slot is set to 16 without
                // comparing the value.
                dirty = dirty or (if ((defaults and 2) == 0 && composer.e(textColor)) 32 else 16)
            }
            if ((changed and 0x380) == 0) {
                dirty = dirty or (if (composer.h(onClick)) 256 else 128)
            }
            // 146 is 2 + 16 + 128, all three slots reading 2; the mask 0x2db also requires bit 0
            // to be clear.
            if ((dirty and 0x2db) == 146 && composer.x()) {
                composer.L()
            } else {
                composer.N()
                if ((changed and 1) != 0 && !composer.w()) {
                    composer.L()
                    if ((defaults and 2) != 0) {
                        dirty = dirty and 0x70.inv()
                    }
                } else if ((defaults and 2) != 0) {
                    // The default color is substituted only here, and the color slot in dirty is
                    // cleared.
                    textColor = Ia.g_2.b
                    dirty = dirty and 0x70.inv()
                }
                composer.q()
                if (c0.d_2.K()) {
                    c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.library.screens.DownloadedDialogOption (LibraryDownloadScreen.kt:202)")
                }
                val modifier = androidx.compose.foundation.layout.c_2.c(q0.n_2.a, 1.0f)
                composer.R(-1726846430)
                // 256 in bits 7–9 means onClick's slot reads 4, so the click lambda is rebuilt.
                val clickChanged = (dirty and 0x380) == 256
                var cachedClick = composer.G()
                if (clickChanged || cachedClick === c0.l.a) {
                    cachedClick = Na.L_2(onClick, 8)
                    composer.b0(cachedClick)
                }
                val onOptionClick = cachedClick as () -> Unit
                composer.p(false)
                val clickableModifier = androidx.compose.foundation.a_2.e(modifier, false, null, onOptionClick, 7)
                val padding = Ia.d_2.a.e
                // (dirty shl 3) and 0x380 moves color's slot from bits 4–6 to bits 7–9, the third
                // parameter's slot in that call; the text slot stays in bits 1–3.
                r3_2.b(
                    optionText, androidx.compose.foundation.layout.b_2.i(clickableModifier, padding, padding),
                    textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, Ia.f_2.a.c,
                    composer, (dirty and 0xe) or ((dirty shl 3) and 0x380), 0, 65528
                )
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = Nb.c_2(optionText, textColor, onClick, changed, defaults)
            }
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun LibraryDownloadScreen(
            downloadedBookViewModel: Lb.l,
            controller: U,
            router: Lb.r_2,
            handler: Lb.s,
            composer: c0.p_2,
            changed: Int,
        ) {
            composer.T(-85303879)
            if (c0.d_2.K()) {
                c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.library.screens.LibraryDownloadScreen (LibraryDownloadScreen.kt:54)")
            }
            val downloadedBooks = c0.d_2.v(downloadedBookViewModel.d, emptyList<Any?>(), null, composer, 72, 2)
            val isLoading = c0.d_2.w(downloadedBookViewModel.e, composer, 8)
            composer.R(1164049831)
            // These remembered values survive recomposition: the dialog starts hidden and the
            // selected id starts as "".
            var cachedShowDialog = composer.G()
            val empty = c0.l.a
            val policy = c0.P_2.f
            if (cachedShowDialog === empty) {
                cachedShowDialog = c0.d_2.O(false, policy)
                composer.b0(cachedShowDialog)
            }
            val showDialog = cachedShowDialog as c0.V<*>
            composer.p(false)
            composer.R(1164051844)
            var cachedSkuId = composer.G()
            if (cachedSkuId === empty) {
                cachedSkuId = c0.d_2.O("", policy)
                composer.b0(cachedSkuId)
            }
            val selectedSkuId = cachedSkuId as c0.V<*>
            composer.p(false)
            composer.R(1164054016)
            var cachedDataList = composer.G()
            if (cachedDataList === empty) {
                cachedDataList = n0.p_2<Any?>()
                composer.b0(cachedDataList)
            }
            val downloadedDataList = cachedDataList as n0.p_2<Any?>
            composer.p(false)
            val onAction = p0(
                downloadedBookViewModel, router, downloadedBooks, handler, downloadedDataList, controller,
                selectedSkuId, showDialog, 1
            )
            gf.a_2.e(
                downloadedBooks.value as List<*>, isLoading.value as Boolean, Y8.l.e0(2132017888, composer, 0),
                false, false, false, onAction, composer, 8, 56
            )
            composer.R(1164096718)
            // The dialog is composed only while showDialog is true; its dismiss lambda is created
            // once and reused across openings.
            if (showDialog.value as Boolean) {
                val skuId = selectedSkuId.value as String
                composer.R(1164102100)
                var cachedDismiss = composer.G()
                if (cachedDismiss === empty) {
                    cachedDismiss = Db.b_2(downloadedDataList, showDialog, selectedSkuId, 1)
                    composer.b0(cachedDismiss)
                }
                val onDismiss = cachedDismiss as () -> Unit
                composer.p(false)
                DeleteDownloadedInfoDialog(
                    skuId, downloadedDataList, onDismiss,
                    Db.d_2(downloadedBookViewModel, showDialog, downloadedDataList, selectedSkuId, 2),
                    composer, 432
                )
            }
            composer.p(false)
            c0.d_2.g(Unit, Nb.d_2(downloadedBookViewModel, null), composer, 70)
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = C.r_2(downloadedBookViewModel, controller, router, handler, changed, 4)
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
            composer.S(-1664752211)
            val permissionsChanged = composer.f(permissions)
            var cachedObserver = composer.G()
            // A new observer is built only when the permissions list changes; it always watches
            // ON_RESUME.
            if (permissionsChanged || cachedObserver === c0.l.a) {
                cachedObserver = K1.n_2(lifecycleEvent, 1, permissions)
                composer.b0(cachedObserver)
            }
            val observer = cachedObserver as androidx.lifecycle.s
            composer.p(false)
            val lifecycle = (composer.k(i2.b_2.a) as androidx.lifecycle.u_2).lifecycle
            c0.d_2.c(lifecycle, observer, Qa.o_2(lifecycle, 12, observer), composer, 72)
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            val scope = composer.r()
            if (scope != null) {
                // The restart lambda passes ON_RESUME, not the caller's event.
                scope.d = J0_2(permissions, lifecycleEvent, changed, 16)
            }
        }

        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun RecommendedAppBanner(imageUrl: String, listener: Bc.t_2, composer: c0.p_2, changed: Int) {
            composer.T(-1251064298)
            var dirty = if ((changed and 0xe) == 0) (if (composer.f(imageUrl)) 4 else 2) or changed else changed
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.h(listener)) 32 else 16)
            }
            // 0x5b tests bit 0 and both slots; 18 is 2 + 16, both slots reading 2.
            if ((dirty and 0x5b) == 18 && composer.x()) {
                composer.L()
            } else {
                if (c0.d_2.K()) {
                    c0.d_2.a0("jp.co.valnerio.lanbelix.ui.common.RecommendedAppBanner (RecommendedAppBanner.kt:9)")
                }
                val contentScale = N0.i_2.d
                val modifier = q0.n_2.a
                composer.R(-1950101352)
                // 32 means listener's slot reads 4, so the click lambda is rebuilt for a new
                // listener.
                val listenerChanged = (dirty and 0x70) == 32
                var cachedClick = composer.G()
                if (listenerChanged || cachedClick === c0.l.a) {
                    cachedClick = m0.a_2(listener, 12)
                    composer.b0(cachedClick)
                }
                val onBannerClick = cachedClick as () -> Unit
                composer.p(false)
                val clickableModifier = androidx.compose.foundation.a_2.e(modifier, false, null, onBannerClick, 7)
                composer.S(1451072229)
                val transform = v4.o_2.u
                val alignment = q0.b_2.e
                val imageDefaults = v4.w_2.a
                // Without an image loader from the composition, one is taken from u4.a_2.a with
                // LocalContext.
                val imageLoader = composer.k(v4.y_2.a) as u4.h_2?
                v4.w_2.b(
                    imageUrl, imageLoader ?: u4.a_2.a(composer.k(LocalContext) as Context),
                    clickableModifier, transform, null, alignment, contentScale, 1.0f, null, 1, true,
                    imageDefaults, composer, 12583480, 0, 0
                )
                composer.p(false)
                if (c0.d_2.K()) {
                    c0.d_2.Z()
                }
            }
            val scope = composer.r()
            if (scope != null) {
                scope.d = J0_2(imageUrl, listener, changed, 24)
            }
        }

        // Scrolls by the given amount with an animation and returns the distance actually consumed.
        @JvmStatic
        suspend fun animateScrollBy(state: B0_2, value: Float, animationSpec: S0_2<Float>): Float {
            // The lambda writes the consumed distance into this holder, read after state.c
            // returns; it stays 0 if nothing is written.
            val consumed = Ref.FloatRef()
            state.c(q0_2.Default, i0_2(value, animationSpec, consumed, null))
            return consumed.element
        }
    }
}
