/*
 * Holds one untyped target plus an integer typeId and implements many callback and visitor
 * interfaces by casting target to whatever each method needs: a DescriptorPrinter for the render
 * and visit methods, a RangeHolder for the position maps, a Cipher, a ResultHolder, a View, a
 * ClassLoader, a Type or a Realm. Which methods can be called therefore depends on what the
 * wrapper was built around; any other call fails with ClassCastException. The render and visit
 * methods share one shape: the second argument must be a StringBuilder, text is appended to it,
 * and Unit is returned. The cache helpers work as a set under networkCacheDir: buildCacheFileName
 * names a file, writeCacheFile writes it under its temporary name, and findCachedFile looks only
 * for final names. typeId is read back only by toString.
 */
package app.multi

import accessibility.NetworkDownloadCallback
import actions.ActionHandle
import analytics.AnalyticsSink
import analytics.EventLogger
import analytics.EventSink
import analytics.NetworkHolder
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.inputmethod.InputMethodManager
import androidx.leanback.widget.I_2
import androidx.viewpager2.widget.ViewPager2
import callbacks.PackageFragmentRef3
import cipher.Cipher
import core.DefaultTarget
import core.EnumCodes
import core.Playable
import decrypt.ForwardActionHandler
import descriptors.DeclarationRenderer
import descriptors.FunctionDeclaration
import descriptors.NavigationMenuCallback
import descriptors.PropertyAccessorDeclaration
import deserialized.TypeAliasNode
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as LogLevel
import events.ActionCallback
import extractors.DefaultExtractors
import finder.ClassDataFinder
import focus.ViewFocusRunnable
import io.realm.O_2
import io.realm.internal.TableQuery
import io.realm.v_2
import io.realm.x_2
import io.sentry.V0_2
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.QuizCategoryMain
import jp.co.valnerio.lanbelix.domain.entity.QuizCategorySub
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizInfo
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.entity.getLastUseVarName
import jp.co.valnerio.lanbelix.entity.getScoreVarName
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizInfo
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import json.JsonFailure
import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.builtins.StandardNames
import app.common.AppHelpers
import app.db.SqliteOpenFactory
import app.quiz.QuizCategorySubMapper
import mediaformat.MediaEntry
import mediaformat.MediaFormat
import mediaformat.MimeChecks
import mediasource.ProgressiveSourceFactory
import metadata.MetadataVersion
import names.ClassIdentifier
import names.SpecialNameValues
import nodes.AccessorNode
import nodes.ClassNode
import nodes.ConstructorNode
import nodes.FunctionNode
import nodes.GetterNode
import nodes.NameOnlyNode
import nodes.NamedNode
import nodes.PackageFragmentNode
import nodes.PackageViewNode
import nodes.PropertyNode
import nodes.SetterNode
import nodes.ValueParameterNode
import nodes.VariableNode
import observers.ResultObserver
import packages.PackageFragmentRef
import paging.ViewPagerHolder
import platform.Versions
import playback.Capabilities
import playback.PlaybackEngine
import playback.PlaybackEngineBuilder
import playback.Predicates
import positions.PositionMapper
import quiz.QuizStatus
import ranges.RangeHolder
import renderer.AccessorPolicy
import renderer.DescriptorPrinter
import renderer.PrinterModifier
import renderer.PrinterOptions
import requests.RequestCallback
import resolve.DescriptorChecks
import results.ResultHolder
import shared.Helpers
import app.audio2.PlayerStateListener
import app.audio2.SoundEffect
import storage.StorageValues
import timber.log.Timber
import tracing.FileStreams
import types.TypeNode
import ziperrors.ByteDecodeException

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.EnumSet
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern

// Library internals (kotlin-reflect descriptor rendering, Lottie network cache, AndroidX
// accessibility/keyboard/focus helpers, media3 image capabilities, zip4j decryption, Gson, Firebase
// Analytics, Rx-style callbacks) that were merged into app.multi.TaggedWrapper. Moved here unchanged;
// this file stays out of the build.
open class TaggedWrapperLibrary(@JvmField var target: Any?, @JvmField val typeId: Int)
    : PackageFragmentRef3, AnalyticsSink, EventSink,
      DeclarationRenderer, PositionMapper,
      ForwardActionHandler, ResultObserver, ActionCallback,
      NavigationMenuCallback, NetworkDownloadCallback,
      I_2 {
    /**
     * Tags a package fragment with typeId 19, the one id toString gives its own text.
     */
    constructor(packageFragment: PackageFragmentRef) :
        this(packageFragment, 19)

    // typeId ごとに保持する対象を生成する
    constructor(typeId: Int) :
        this(
            when (typeId) {
                // typeId 3 gets a fresh AtomicLong starting at 0, 17 an insertion-ordered
                // LinkedHashMap, and any other id a DefaultTarget(1).
                3 -> AtomicLong()
                17 -> LinkedHashMap<Any?, Any?>()
                else -> DefaultTarget(1)
            },
            typeId
        )

    companion object {
        // Builds a collection description from the given row count, column count and selection
        // mode, with the hierarchical flag always false, and wraps it under typeId 10.
        @JvmStatic
        fun createCollectionInfo(
            rowCount: Int,
            columnCount: Int,
            selectionMode: Int
        ): TaggedWrapper {
            return TaggedWrapper(
                AccessibilityNodeInfo.CollectionInfo.obtain(
                    rowCount,
                    columnCount,
                    false,
                    selectionMode
                ), 10
            )
        }
        /*
        キャッシュ系
         */

        private const val MAX_FILE_NAME_LENGTH = 242

        // Builds "lottie_cache_" + key + extension, where the extension is ".temp" (only when
        // isTemporary) followed by the kind's suffix, so a temporary name and a final name differ
        // only by ".temp". Example: key "a-b", not temporary, suffix ".json" gives
        // "lottie_cache_ab.json".
        @JvmStatic
        fun buildCacheFileName(cacheKey: String, cacheSkuType: CacheKind, isTemporary: Boolean): String {
            val baseName = cacheSkuType.suffix
            val temporarySuffix = if (isTemporary) ".temp" else ""
            val extension = temporarySuffix + baseName
            val sanitizedCacheKey = cacheKey.replace(Regex("\\W+"), "")

            // Room left for the key after the extension: a 10-character extension (".temp" plus a
            // 5-character suffix) leaves 242 - 10 = 232.
            val cacheKeyMaxLength = MAX_FILE_NAME_LENGTH - extension.length

            // 長すぎるキーは MD5 のハッシュ値に置き換える
            if (sanitizedCacheKey.length > cacheKeyMaxLength) {
                try {
                    // A key longer than that is replaced by its MD5 digest as 32 lowercase hex
                    // characters (two per byte, "%02x"), so the name has a fixed length whatever
                    // the key's length.
                    val messageDigest = MessageDigest.getInstance("MD5")
                    val bytes = messageDigest.digest(sanitizedCacheKey.toByteArray())
                    val stringBuilder = StringBuilder()
                    for (i in bytes.indices) {
                        stringBuilder.append(String.format("%02x", bytes[i]))
                    }
                    return "lottie_cache_" + stringBuilder.toString() + extension
                } catch (e: NoSuchAlgorithmException) {
                    // When MD5 is not available, the key is cut to its first cacheKeyMaxLength
                    // characters instead.
                    val substring = sanitizedCacheKey.substring(0, cacheKeyMaxLength)
                    return "lottie_cache_" + substring + extension
                }

            }

            return "lottie_cache_" + sanitizedCacheKey + extension
        }
    }
    override fun renderSetter(setterDescriptor: SetterNode, o2: Any?)
        : Any?
    {
        renderAccessor(setterDescriptor, o2 as StringBuilder, "setter")
        return Unit
    }

    /**
     * Tries the JSON name first, then ZIP, then GZIP, and returns the first file that exists, or
     * null if none does. Only final names are checked, so a file that writeCacheFile wrote and
     * that still carries ".temp" is not found here.
     */
    fun findCachedFile(cacheKey: String): File? {
        val jsonFile = File(networkCacheDir, buildCacheFileName(cacheKey, CacheKind.JSON, false))
        if (jsonFile.exists()) {
            return jsonFile
        }
        val zipFile = File(networkCacheDir, buildCacheFileName(cacheKey, CacheKind.ZIP, false))
        if (zipFile.exists()) {
            return zipFile
        }
        val gzipFile = File(networkCacheDir, buildCacheFileName(cacheKey, CacheKind.GZIP, false))
        if (gzipFile.exists()) {
            return gzipFile
        }
        return null
    }

    fun hideSoftKeyboard() {
        // A null target returns without doing anything; a target that is not a View throws
        // ClassCastException. The keyboard is hidden from the view's window with no flags.
        val view = target as View? ?: return

        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Computed again on every read from the context of a SqliteOpenFactory target, so each caller
     * gets a directory that exists at that moment.
     */
    val networkCacheDir: File
        get() {
            val cacheDir = File(
                (target as SqliteOpenFactory).context.cacheDir,
                "lottie_network_cache"
            )
            // A plain file at the directory's path would stop mkdirs, so it is deleted first.
            if (cacheDir.isFile) {
                cacheDir.delete()
            }
            if (!cacheDir.exists()) {
                cacheDir.mkdirs()
            }
            return cacheDir
        }

    /**
     * フォーカスを持つビューにフォーカス処理を投げる
     */
    fun requestViewFocus() {
        val view = target as View? ?: return

        // When the view is neither in edit mode nor a text editor, whatever already holds focus in
        // its window is used. Otherwise the view asks for focus itself and is used, whether or not
        // the request succeeded.
        val focusedView = if (!view.isInEditMode && !view.onCheckIsTextEditor()) {
            view.rootView.findFocus()
        } else {
            view.requestFocus()
            view
        }

        (focusedView
            ?: view.rootView.findViewById<View>(android.R.id.content))
            ?.run {
                // The ViewFocusRunnable is posted only while the window has focus; otherwise the
                // call does nothing.
                if (hasWindowFocus())
                    post(ViewFocusRunnable(this, 0))
            }
    }

    /**
     * Maps an image MIME type to a Capabilities value: create(4,0,0,0) for formats the running SDK
     * can decode, create(1,0,0,0) for other image types, and create(0,0,0,0) for non-images or a
     * null type.
     */
    fun imageDecodeFlags(imageSource: MediaFormat): Int {
        val mimeType = imageSource.mimeType

        if (mimeType != null && MimeChecks.isImage(mimeType)) {
            val sdkVersion = Versions.sdkInt

            // Example: "image/heic" on SDK 26 or later returns create(4,...); on SDK 25 its branch
            // falls through to create(1,...). AVIF needs SDK 34. JPEG, WebP, BMP and PNG need no
            // SDK check.
            when (imageSource.mimeType) {
                "image/avif" ->
                    if (sdkVersion >= 34) {
                        return Capabilities.create(4, 0, 0, 0)
                    }

                "image/heic", "image/heif" ->
                    if (sdkVersion >= 26) {
                        return Capabilities.create(4, 0, 0, 0)
                    }

                "image/jpeg",
                "image/webp",
                "image/bmp",
                "image/png" ->
                    return Capabilities.create(4, 0, 0, 0)
            }

            return Capabilities.create(1, 0, 0, 0)
        }

        return Capabilities.create(0, 0, 0, 0)
    }

    /**
     * Writes a function signature: annotations and modifiers, "fun", type parameters, receiver,
     * name, value parameters, return type and where-clause, in that order. When startFromName is
     * set, output begins at the name.
     */
    fun renderFunction(functionDescriptor: FunctionDeclaration, builder: StringBuilder) {
        val renderer = target as DescriptorPrinter
        val startFromName = renderer.startFromName()
        val options = renderer.options
        if (!startFromName) {
            val properties = PrinterOptions.PROPERTIES
            // With startFromDeclarationKeyword set, annotations, visibility and modifiers are
            // skipped, but "fun" and the type parameters are still written.
            if (!(options.startFromDeclarationKeyword.getValue(options, properties[5]) as Boolean)) {
                renderer.renderAnnotations(builder, functionDescriptor, null)
                renderer.renderContextReceivers(functionDescriptor.contextReceiverParameters, builder)
                renderer.renderVisibility(functionDescriptor.visibility, builder)
                renderer.renderModalityForCallable(builder, functionDescriptor)
                if (options.includeAdditionalModifiers.getValue(options, properties[42]) as Boolean) {
                    renderer.renderMemberModifiers(functionDescriptor, builder)
                }
                renderer.renderOverride(builder, functionDescriptor)
                if (options.includeAdditionalModifiers.getValue(options, properties[42]) as Boolean) {
                    // 上書き元がすでに operator / infix なら、常に表示する設定のときだけ表示する
                    val isOperator = functionDescriptor.isOperator &&
                        (functionDescriptor.overriddenDescriptors.none { (it as FunctionDeclaration).isOperator } ||
                            options.alwaysRenderModifiers.getValue(options, PrinterOptions.PROPERTIES[38]) as Boolean)
                    val isInfix = functionDescriptor.isInfix &&
                        (functionDescriptor.overriddenDescriptors.none { (it as FunctionDeclaration).isInfix } ||
                            options.alwaysRenderModifiers.getValue(options, PrinterOptions.PROPERTIES[38]) as Boolean)

                    // Modifiers are written in a fixed order: tailrec, suspend, inline, infix,
                    // operator.
                    renderer.renderModifier(builder, functionDescriptor.isTailrec, "tailrec")
                    renderer.renderModifier(builder, functionDescriptor.isSuspend, "suspend")
                    renderer.renderModifier(builder, functionDescriptor.isInline, "inline")
                    renderer.renderModifier(builder, isInfix, "infix")
                    renderer.renderModifier(builder, isOperator, "operator")
                } else {
                    // Without additional modifiers, suspend is the only modifier passed on.
                    renderer.renderModifier(builder, functionDescriptor.isSuspend, "suspend")
                }
                renderer.renderMemberKind(builder, functionDescriptor)
                if (renderer.verbose()) {
                    if (functionDescriptor.isHiddenToOvercomeSignatureClash) {
                        builder.append("/*isHiddenToOvercomeSignatureClash*/ ")
                    }
                    if (functionDescriptor.isHiddenForResolutionEverywhereBesideSupercalls) {
                        builder.append("/*isHiddenForResolutionEverywhereBesideSupercalls*/ ")
                    }
                }
            }
            builder.append(renderer.renderKeyword("fun"))
            builder.append(" ")
            renderer.renderTypeParameters(functionDescriptor.typeParameters, builder, true)
            renderer.renderReceiver(builder, functionDescriptor)
        }
        renderer.renderName(functionDescriptor, builder, true)
        renderer.renderValueParameters(
            functionDescriptor.valueParameters,
            functionDescriptor.hasSynthesizedParameterNames(),
            builder
        )
        renderer.renderReceiverAfterName(builder, functionDescriptor)
        val returnType = functionDescriptor.returnType
        val properties = PrinterOptions.PROPERTIES
        // withoutReturnType drops the return type entirely. Otherwise, with unitReturnType off, a
        // non-null type is shown unless KotlinBuiltIns.D matches it against
        // StandardNames.FqNames.e. With unitReturnType on, or with a null type, ": " is always
        // written, and a null type appears as "[NULL]".
        if (!(options.withoutReturnType.getValue(options, properties[10]) as Boolean)) {
            if (!(options.unitReturnType.getValue(options, properties[9]) as Boolean) && returnType != null) {
                if (!KotlinBuiltIns.D(returnType, StandardNames.FqNames.e)) {
                    builder.append(": ")
                    builder.append(renderer.renderType(returnType))
                }
            } else {
                builder.append(": ")
                builder.append(if (returnType == null) "[NULL]" else renderer.renderType(returnType))
            }
        }
        renderer.renderWhereSuffix(functionDescriptor.typeParameters, builder)
    }

    /**
     * Renders a getter or setter according to the printer's accessor policy, read by ordinal.
     * Ordinal 0 writes the member modifiers, then "<title> for " and the owning property. Ordinal
     * 1 renders the accessor as a full function. Any other ordinal writes nothing.
     */
    fun renderAccessor(callback: PropertyAccessorDeclaration, builder: StringBuilder, title: String) {
        val renderer = target as DescriptorPrinter
        val options = renderer.options
        val policy = options.propertyAccessorRenderingPolicy
            .getValue(options, PrinterOptions.PROPERTIES[31]) as AccessorPolicy
        when (policy.ordinal) {
            0 ->
            {
                renderer.renderMemberModifiers(callback, builder)
                builder.append("$title for ")
                DescriptorPrinter.renderProperty(renderer, (callback as AccessorNode).correspondingProperty, builder)
            }

            1 ->
            {
                renderFunction(callback, builder)
            }
        }
    }

    @Throws(IOException::class)
    fun writeCacheFile(cacheKey: String, inputStream: InputStream, cacheSkuType: CacheKind): File {
        val fileName = buildCacheFileName(cacheKey, cacheSkuType, true)
        val file = File(networkCacheDir, fileName)
        // The nested finally blocks close the output before the input, and close the input stream
        // even when opening the file throws.
        try {
            val output = FileStreams.create(FileOutputStream(file), file)
            try {
                // Copies in 1024-byte chunks until read returns -1; a stream that is empty from
                // the start leaves an empty file.
                val buffer = ByteArray(1024)
                var read: Int = inputStream.read(buffer)
                while (read != -1) {
                    output.write(buffer, 0, read)
                    read = inputStream.read(buffer)
                }
                output.flush()
            } finally {
                output.close()
            }
        } finally {
            inputStream.close()
        }
        return file
    }

    /**
     * onComplete, onError and onSuccess all pass straight through to the observer held by the
     * ResultHolder target.
     */
    override fun onComplete() {
        ((target as ResultHolder).observer as ResultObserver).onComplete()
    }

    /**
     * The next index comes from the ViewPager2 passed in, but it is the holder's pager that
     * receives d(index, true), and only when its r is true. The method returns true in every case.
     */
    override fun performForwardAction(view: View): Boolean {
        val currentItem = (view as ViewPager2).currentItem + 1
        val viewPager = ((target as ViewPagerHolder).viewPager as ViewPager2)
        if (viewPager.r) {
            viewPager.d(currentItem, true)
        }
        return true
    }

    /**
     * Attaches the parent callback to the ResultHolder target through ActionHandle.
     */
    override fun attach(parentCallback: RequestCallback) {
        ActionHandle.attachCallback(target as ResultHolder, parentCallback)
    }

    /**
     * Maps a position back across the two slots that shiftPositionForward inserts. Example with
     * firstBoundary 3, secondBoundary 6, lastPosition 10: 2 stays 2, 4 becomes 3, 8 becomes 6, 12
     * becomes 10, and anything above 11 is clamped to 10.
     */
    override fun remapPosition(position: Int): Int {
        val hiddenItems = target as RangeHolder
        var mapped = position

        if (mapped > hiddenItems.firstBoundary - 1) {
            if (mapped <= hiddenItems.secondBoundary - 1) {
                mapped--
            } else if (mapped <= hiddenItems.lastPosition + 1) {
                mapped -= 2
            } else {
                mapped = hiddenItems.lastPosition
            }
        }

        return mapped
    }

    override fun renderGetter(getterDescriptor: GetterNode, o2: Any?): Any? {
        renderAccessor(getterDescriptor, o2 as StringBuilder, "getter")
        return Unit
    }

    /**
     * Passes every argument unchanged to the NetworkHolder target's onNetworkResponse.
     */
    override fun onNetworkError(s: String,
                                i: Int,
                                e: IOException,
                                requestBody: ByteArray?,
                                headers: Map<String, List<String>>)
    {
        (target as NetworkHolder)
            .onNetworkResponse(s, i, e, requestBody, headers)
    }

    /**
     * Writes a class header: prefix (annotations, visibility, modality, modifiers, keyword), then
     * name, then type parameters, primary constructor, supertypes and where-clause. kindCode 4
     * gets no visibility and none of the trailing parts.
     */
    override fun renderClass(classDescriptor: ClassNode, o2: Any?): Any? {
        val builder = o2 as StringBuilder
        val renderer = target as DescriptorPrinter
        val isEnumEntry = classDescriptor.kindCode == 4
        if (!renderer.startFromName()) {
            renderer.renderAnnotations(builder, classDescriptor, null)
            renderer.renderContextReceivers(classDescriptor.contextReceivers, builder)
            if (!isEnumEntry) {
                renderer.renderVisibility(classDescriptor.visibility, builder)
            }
            // Modality is skipped in two cases: kindCode 2 with modalityCode 4, and singleton
            // kinds with modalityCode 1.
            if ((classDescriptor.kindCode != 2 || classDescriptor.modalityCode != 4) &&
                (!Predicates.isSingletonKind(classDescriptor.kindCode) || classDescriptor.modalityCode != 1)) {
                renderer.renderModality(
                    classDescriptor.modalityCode,
                    DescriptorPrinter.implicitModality(classDescriptor),
                    builder
                )
            }
            renderer.renderMemberModifiers(classDescriptor, builder)
            // Each of these modifiers needs both the printer's modifier set to include it and the
            // descriptor to carry it.
            renderer.renderModifier(builder, renderer.modifiers().contains(PrinterModifier.INNER) && classDescriptor.isInner, "inner")
            renderer.renderModifier(builder, renderer.modifiers().contains(PrinterModifier.DATA) && classDescriptor.isData, "data")
            renderer.renderModifier(builder, renderer.modifiers().contains(PrinterModifier.INLINE) && classDescriptor.isInline, "inline")
            renderer.renderModifier(builder, renderer.modifiers().contains(PrinterModifier.VALUE) && classDescriptor.isValue, "value")
            renderer.renderModifier(builder, renderer.modifiers().contains(PrinterModifier.FUN) && classDescriptor.isFun, "fun")
            // A companion object always gets "companion object". Any other class gets its keyword
            // from the ordinal of its kind code, and an ordinal outside 0..5 throws
            // NoWhenBranchMatchedException.
            builder.append(renderer.renderKeyword(when {
                classDescriptor.isCompanionObject -> "companion object"
                else -> when (EnumCodes.ordinalOf(classDescriptor.kindCode)) {
                    0 -> "class"
                    1 -> "interface"
                    2 -> "enum class"
                    3 -> "enum entry"
                    4 -> "annotation class"
                    5 -> "object"
                    else -> throw NoWhenBranchMatchedException()
                }
            }))
        }
        // A non-companion class gets a space (unless output began at the name) and then its name.
        val isCompanion = DescriptorChecks.isCompanionObject(classDescriptor)
        val options = renderer.options
        if (!isCompanion) {
            if (!renderer.startFromName()) {
                DescriptorPrinter.renderSpaceIfNeeded(builder)
            }
            renderer.renderName(classDescriptor, builder, true)
        } else {
            // With renderCompanionObjectName set, a companion gets "of <container name>".
            // "companion object" is added here only when startFromName left out the keyword above.
            if (options.renderCompanionObjectName.getValue(options, PrinterOptions.PROPERTIES[30]) as Boolean) {
                if (renderer.startFromName()) {
                    builder.append("companion object")
                }
                DescriptorPrinter.renderSpaceIfNeeded(builder)
                val container = classDescriptor.containingDeclaration
                if (container != null) {
                    builder.append("of ")
                    builder.append(renderer.renderIdentifier(container.name, false))
                }
            }
            // A companion's own name is written unless it equals the no-name placeholder, and
            // verbose mode writes it even then.
            if (renderer.verbose() || classDescriptor.name != SpecialNameValues.noNameProvided) {
                if (!renderer.startFromName()) {
                    DescriptorPrinter.renderSpaceIfNeeded(builder)
                }
                builder.append(renderer.renderIdentifier(classDescriptor.name, true))
            }
        }
        if (!isEnumEntry) {
            val typeParameters = classDescriptor.declaredTypeParameters
            renderer.renderTypeParameters(typeParameters, builder, false)
            renderer.renderCapturedTypeParametersIfRequired(classDescriptor, builder)
            // The primary constructor is written only for non-singleton kinds and only with
            // classWithPrimaryConstructor set, as " constructor(...)" with its annotations and
            // visibility.
            if (!Predicates.isSingletonKind(classDescriptor.kindCode)) {
                if (options.classWithPrimaryConstructor.getValue(options, PrinterOptions.PROPERTIES[7]) as Boolean) {
                    val primaryConstructor = classDescriptor.primaryConstructor
                    if (primaryConstructor != null) {
                        builder.append(" ")
                        renderer.renderAnnotations(builder, primaryConstructor, null)
                        val constructorNode = primaryConstructor as FunctionNode
                        renderer.renderVisibility(constructorNode.visibility, builder)
                        builder.append(renderer.renderKeyword("constructor"))
                        renderer.renderValueParameters(
                            constructorNode.valueParameters,
                            primaryConstructor.hasSynthesizedParameterNames(),
                            builder
                        )
                    }
                }
            }
            // Supertypes are written only when withoutSuperTypes is off and KotlinBuiltIns.E is
            // false for the class's default type. A list with a single entry for which
            // KotlinBuiltIns.x is true is skipped.
            if (!(options.withoutSuperTypes.getValue(options, PrinterOptions.PROPERTIES[21]) as Boolean) &&
                !KotlinBuiltIns.E(classDescriptor.defaultType)) {
                val supertypes = classDescriptor.typeConstructor.supertypes
                if (!supertypes.isEmpty() &&
                    (supertypes.size != 1 || !KotlinBuiltIns.x(supertypes.iterator().next() as TypeNode))) {
                    DescriptorPrinter.renderSpaceIfNeeded(builder)
                    builder.append(": ")
                    supertypes.joinTo(builder, ", ") { renderer.renderType(it as TypeNode) }
                }
            }
            renderer.renderWhereSuffix(typeParameters, builder)
        }
        return Unit
    }

    override fun handleErrorEvent(appId: String?, name: String?, params: Bundle?) {
        // A non-empty appId throws IllegalStateException. Only a null or empty appId logs an
        // "_err" event with origin "auto", the given params and the current time.
        val empty = TextUtils.isEmpty(appId)
        val logger = target as EventLogger
        if (!empty) {
            throw IllegalStateException("Unexpected call on client side")
        }
        logger.logEvent("auto", "_err", params, true, true, System.currentTimeMillis())
    }

    /**
     * Writes a constructor: annotations, visibility, kind, an optional "constructor" keyword, an
     * optional class name with type parameters, value parameters and an optional delegation call.
     */
    override fun renderConstructor(constructorDescriptor: ConstructorNode, o2: Any?): Any? {
        val builder = o2 as StringBuilder
        val renderer = target as DescriptorPrinter
        renderer.renderAnnotations(builder, constructorDescriptor, null)
        val options = renderer.options
        val properties = PrinterOptions.PROPERTIES
        // Visibility is attempted when renderDefaultVisibility is set or the constructed class's
        // modalityCode is not 2; renderVisibility's result records whether anything was written.
        val visibilityRendered =
            if ((options.renderDefaultVisibility.getValue(options, properties[13]) as Boolean) ||
                constructorDescriptor.constructedClass.modalityCode != 2) {
                renderer.renderVisibility(constructorDescriptor.visibility, builder)
            } else {
                false
            }
        renderer.renderMemberKind(builder, constructorDescriptor)
        val renderConstructorKeyword = options.renderConstructorKeyword.getValue(options, properties[39]) as Boolean
        val isPrimary = constructorDescriptor.isPrimary
        // The keyword appears when the option asks for it, for any secondary constructor, or after
        // a written visibility, so a bare primary constructor can come out as just "(...)".
        val keywordRendered = renderConstructorKeyword || !isPrimary || visibilityRendered
        if (keywordRendered) {
            builder.append(renderer.renderKeyword("constructor"))
        }
        val container = constructorDescriptor.containingDeclaration
        if (options.secondaryConstructorsAsPrimary.getValue(options, properties[24]) as Boolean) {
            if (keywordRendered) {
                builder.append(" ")
            }
            renderer.renderName(container, builder, true)
            renderer.renderTypeParameters(constructorDescriptor.typeParameters, builder, false)
        }
        renderer.renderValueParameters(
            constructorDescriptor.valueParameters,
            constructorDescriptor.hasSynthesizedParameterNames(),
            builder
        )
        // For a secondary constructor, with renderConstructorDelegation set, one empty slot is
        // written per primary-constructor parameter that has no default and is not vararg. Two
        // such parameters give " : this(, )", one gives " : this()", and none writes nothing.
        if ((options.renderConstructorDelegation.getValue(options, properties[15]) as Boolean) && !isPrimary) {
            val primaryConstructor = container.primaryConstructor
            if (primaryConstructor != null) {
                val parameters = (primaryConstructor as FunctionNode).valueParameters
                val parametersWithoutDefault = ArrayList<Any?>()
                for (element in parameters) {
                    val parameter = element as ValueParameterNode

                    if (!parameter.declaresDefaultValue() && parameter.varargElementType == null) {
                        parametersWithoutDefault.add(element)
                    }
                }

                if (parametersWithoutDefault.isNotEmpty()) {
                    builder.append(" : ")
                    builder.append(renderer.renderKeyword("this"))
                    builder.append(parametersWithoutDefault.joinToString(", ", "(", ")") { "" })
                }
            }
        }
        if (options.secondaryConstructorsAsPrimary.getValue(options, PrinterOptions.PROPERTIES[24]) as Boolean) {
            renderer.renderWhereSuffix(constructorDescriptor.typeParameters, builder)
        }
        return Unit
    }

    /**
     * Decrypts src[offset until offset + count] in place and returns count. Negative arguments
     * throw ByteDecodeException, and a range past the array's end throws
     * ArrayIndexOutOfBoundsException partway through.
     */
    @Throws(ByteDecodeException::class)
    override fun decryptData(src: ByteArray, offset: Int, count: Int): Int {
        if (offset < 0 || count < 0) {
            throw ByteDecodeException("one of the input parameters were null in standard decrypt data")
        }
        for (i in offset until offset + count) {
            val value = src[i].toInt() and 0xff
            val cipher = target as Cipher
            // Each byte is XORed with the cipher's next key byte, and the resulting plaintext byte
            // is fed to update before the next one is fetched, so bytes must be processed strictly
            // in order. Example: 0xA5 with key byte 0x0F gives 0xAA.
            val decrypted = ((value xor cipher.nextKeyByte().toInt()) and 0xff).toByte()
            cipher.update(decrypted)
            src[i] = decrypted
        }
        return count
    }

    /**
     * Writes only the declaration's name, with nothing before or after it.
     */
    override fun renderDeclaration(declarationDescriptor: NamedNode, o2: Any?)
        : Any?
    {
        val builder = o2 as StringBuilder
        (target as DescriptorPrinter).renderName(declarationDescriptor, builder, true)
        return Unit
    }

    /**
     * Writes the package-fragment header for the fragment's name; debug mode adds " in " and its
     * containing declaration.
     */
    override fun renderPackageFragment(packageFragment: PackageFragmentNode, o2: Any?)
        : Any?
    {
        val builder = o2 as StringBuilder
        val renderer = target as DescriptorPrinter
        renderer.renderPackageHeader(packageFragment.fqName, "package-fragment", builder)
        if (renderer.options.debugMode()) {
            val builder2 = builder.append(" in ")
            renderer.renderName(packageFragment.containingDeclaration, builder2, false)
        }
        return Unit
    }

    /**
     * Produces "typealias Name<T> = Expanded", preceded by annotations, declared visibility and
     * member modifiers.
     */
    override fun renderTypeAlias(typeAliasDescriptor: TypeAliasNode, o2: Any?)
        : Any?
    {
        val builder = o2 as StringBuilder
        val renderer = target as DescriptorPrinter
        renderer.renderAnnotations(builder, typeAliasDescriptor, null)
        renderer.renderVisibility(typeAliasDescriptor.declaredVisibility, builder)
        renderer.renderMemberModifiers(typeAliasDescriptor, builder)
        builder.append(renderer.renderKeyword("typealias"))
        builder.append(" ")
        renderer.renderName(typeAliasDescriptor, builder, true)
        renderer.renderTypeParameters(typeAliasDescriptor.declaredTypeParameters, builder, false)
        renderer.renderCapturedTypeParametersIfRequired(typeAliasDescriptor, builder)
        builder.append(" = ").append(renderer.renderType(typeAliasDescriptor.expandedType))
        return Unit
    }

    /**
     * Pushes positions past two inserted slots, one at firstBoundary and one at secondBoundary.
     * Example with 3, 6, 10: 2 stays 2, 3 becomes 4, 6 becomes 8, 10 becomes 12, and anything
     * above 10 becomes 12; remapPosition turns 4, 8 and 12 back into 3, 6 and 10.
     */
    override fun shiftPositionForward(position: Int): Int {
        val hiddenItems = target as RangeHolder
        var shifted = position

        if (shifted >= hiddenItems.firstBoundary) {
            if (shifted < hiddenItems.secondBoundary) {
                shifted++
            } else if (shifted <= hiddenItems.lastPosition) {
                shifted += 2
            } else {
                shifted = hiddenItems.lastPosition + 2
            }
        }

        return shifted
    }

    override fun onError(e: Throwable) {
        ((target as ResultHolder).observer as ResultObserver).onError(e)
    }

    override fun onSuccess(t: Any?) {
        ((target as ResultHolder).observer as ResultObserver).onSuccess(t)
    }

    /**
     * Despite its name, this renders a property through DescriptorPrinter.renderProperty.
     */
    override fun renderClassifier(property: PropertyNode, o2: Any?)
        : Any?
    {
        val appendable = o2 as StringBuilder
        DescriptorPrinter.renderProperty(target as DescriptorPrinter, property, appendable)
        return Unit
    }

    /**
     * Appends the raw name without passing it through renderIdentifier.
     */
    override fun visitName(name: NameOnlyNode, o2: Any?): Any? {
        val appendable = o2 as StringBuilder

        appendable.append(name.name)
        return Unit
    }

    /**
     * Delegates to the printer's renderValueParameter with both boolean flags set to true.
     */
    override fun renderValueParameter(ownerRef: ValueParameterNode, o2: Any?)
        : Any?
    {
        val builder = o2 as StringBuilder
        (target as DescriptorPrinter).renderValueParameter(ownerRef, true, builder, true)
        return Unit
    }

    /**
     * typeId 19 prints the fragment followed by the key set of the map read from its lazyContents;
     * every other id uses the default toString.
     */
    override fun toString() =
        when(typeId) {
            19 -> ((target.run { this as PackageFragmentRef }).let { classFile ->

                "$classFile: ${(StorageValues.getValue(
                    classFile.lazyContents,
                    PackageFragmentRef.PROPERTY_REFS[0]
                ) as Map<*, *>)
                    .keys}"
            })

            else -> super.toString()
        }

    /**
     * Turns a class id into a binary name: package a.b with relative name Outer.Inner gives
     * "a.b.Outer$Inner", and a root package gives "Outer$Inner". If the ClassLoader target cannot
     * load it, the result is null; otherwise the class is wrapped in a ClassDataFinder tagged 17.
     */
    fun loadClassMetadata(classId: ClassIdentifier, jvmMetadataVersion: MetadataVersion): ClassDataFinder? {
        val relativeName = classId.relativeClassName().asText().replace('.', '$')
        val fqNames =
            if (!classId.packageName().isRoot()) "${classId.packageName()}.$relativeName"
            else relativeName
        return Helpers.tryLoadClass(target as ClassLoader, fqNames)
            ?.run { AppHelpers.createKotlinClass(this) }
            ?.run { ClassDataFinder(this, 17) }
    }

    /**
     * visitFunction and visitProperty both render through the DescriptorPrinter target into the
     * given StringBuilder.
     */
    override fun visitFunction(functionDescriptor: FunctionDeclaration, o2: Any?)
        : Any?
    {
        val sb = o2 as StringBuilder
        renderFunction(functionDescriptor, sb)
        return Unit
    }

    override fun visitProperty(propertyDescriptor: VariableNode, o2: Any?)
        : Any?
    {
        val builder = o2 as StringBuilder
        (target as DescriptorPrinter).renderVariable(propertyDescriptor, builder, true)
        return Unit
    }

    /**
     * The target must be a parameterized Type whose first argument is a Class: EnumSet<Color>
     * yields an empty EnumSet of Color. A raw type or a non-class argument throws JsonFailure with
     * code 9.
     */
    override fun createEnumSet(): Any {
        val elementType = target as Type

        if (elementType !is ParameterizedType) {
            throw JsonFailure("Invalid EnumSet type: ${elementType.toString()}", 9)
        }

        val elementTypeDetail = elementType.actualTypeArguments[0]

        if (elementTypeDetail !is Class<*>) {
            throw JsonFailure("Invalid EnumSet type: ${elementType.toString()}", 9)
        }

        @Suppress("UNCHECKED_CAST")
        return EnumSet.noneOf(elementTypeDetail as Class<Nothing>)
    }

    /**
     * Like renderPackageFragment, but uses the "package" header and, in debug mode, " in context
     * of " followed by the module.
     */
    override fun visitPackageView(packageViewDescriptor: PackageViewNode, o2: Any?)
        : Any?
    {
        val builder = o2 as StringBuilder
        val renderer = target as DescriptorPrinter
        renderer.renderPackageHeader(packageViewDescriptor.fqName, "package", builder)
        if (renderer.options.debugMode()) {
            val builder2 = builder.append(" in context of ")
            renderer.renderName(packageViewDescriptor.module, builder2, false)
        }
        return Unit
    }


    // Own code, not a library's: it reads alcSkuId from five Realm models that hold no such field
    // (DBBookUsage, DBQuizCategoryUsedDate, DBMarkSheetExam, DBQuizUsageEntity), and nothing calls
    // it, so it stays out of the build here with the library members.
    fun collectMatchingIds(): LinkedHashSet<String> {
        // A LinkedHashSet keeps ids in first-seen order across the models, and an id found in
        // several models is kept once.
        val arrIdString = LinkedHashSet<String>()

        arrayListOf<Class<out RealmObject>>(
            DBBookFavorite::class.java,
            DBBookUsage::class.java,
            DBQuizUsageEntity::class.java,
            DBQuizCategoryUsedDate::class.java,
            DBMarkSheetExam::class.java
        )
            .forEach {
                val realm = target as Realm

                // Rows are copied out of Realm before their fields are read.
                realm.where(it).findAll()
                    .let { realm.copyFromRealm(it) }
                    .also { arrRealmObject ->

                        arrRealmObject
                            .mapNotNull {
                                when (it) {

                                    is DBBookFavorite -> it.alcSkuId
                                    is DBBookUsage -> it.alcSkuId
                                    is DBQuizUsageEntity -> it.alcSkuId
                                    is DBQuizCategoryUsedDate -> it.alcSkuId
                                    is DBMarkSheetExam -> it.alcSkuId
                                    else -> null

                                }
                            }
                            .run {
                                // 7桁の数字のIDを抽出
                                filter {
                                    // matches() needs the whole string to be exactly seven ASCII
                                    // digits: "1234567" is kept, while "12345678" and "A123456"
                                    // are dropped.
                                    val alcSkuIdFormat = Pattern.compile("[0-9]{7}")
                                    val matcher = alcSkuIdFormat.matcher(it)

                                    matcher.matches()
                                }
                            }
                            .also {
                                arrIdString.addAll(it)
                            }
                    }

            }


        return arrIdString
    }

}
