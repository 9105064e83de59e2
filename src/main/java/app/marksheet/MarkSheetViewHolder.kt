/*
 * Combines three roles in one class, each selected by a constructor: loading the shared mark
 * sheet, lazily obtaining a ViewModel, and acting as a view binding. The four Any? fields and
 * logTag hold different objects per role, and every member casts them back, so calling a member on
 * an instance built by another constructor throws ClassCastException. Loading jobs read the fields
 * directly and call loadMarkSheet; the ViewModel role keeps its created instance in logTag.
 */
package app.marksheet

import android.view.View
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewbinding.ViewBinding

import cache.FileCacheChecker

import app.storage.CacheDirectory as LocalFileProvider

import java.io.File

import jp.co.valnerio.lanbelix.domain.entity.MarkSheetCommon

import kotlin.reflect.KClass

import kotlinx.coroutines.coroutineScope

import app.util2.ConfigValueProvider

/**
 * 共通のマークシートの読み込み、ViewModelの遅延生成、ビューのバインディングを兼ねるクラス.
 * 使われ方はコンストラクタによって決まる.
 */
class MarkSheetViewHolder : ViewBinding, Lazy<Any?> {

    /**
     * In the loading role these fields hold the config reader, file provider, cache checker and
     * downloader; in the ViewModel role the class and three producers; in the binding role the
     * root layout and first three child views.
     */
    val configValueProvider: Any?
    val markSheetFiles: Any?
    val markSheetCacheChecker: Any?
    val markSheetDownloader: Any?

    // 読み込み用ではログのタグ、ViewModel用では生成済みのViewModel
    var logTag: Any? = null

    constructor(
        configValueProvider: ConfigValueProvider,
        markSheetFiles: LocalFileProvider,
        markSheetCacheChecker: FileCacheChecker,
        markSheetDownloader: MarkSheetDownloader
    ) {
        this.configValueProvider = configValueProvider
        this.markSheetFiles = markSheetFiles
        this.markSheetCacheChecker = markSheetCacheChecker
        this.markSheetDownloader = markSheetDownloader
        // Being non-null, this also makes isInitialized report true for this role.
        logTag = MarkSheetViewHolder::class.java.simpleName
    }

    constructor(
        viewModelClass: KClass<out ViewModel>,
        storeProducer: () -> ViewModelStore,
        factoryProducer: () -> ViewModelProvider.Factory,
        extrasProducer: () -> CreationExtras
    ) {
        configValueProvider = viewModelClass
        markSheetFiles = storeProducer
        markSheetCacheChecker = factoryProducer
        // logTag stays null here until value first creates the ViewModel.
        markSheetDownloader = extrasProducer
    }

    constructor(
        root: ConstraintLayout,
        firstImageButton: ImageButton,
        secondImageButton: ImageButton,
        firstTextView: TextView,
        secondTextView: TextView
    ) {
        configValueProvider = root
        markSheetFiles = firstImageButton
        markSheetCacheChecker = secondImageButton
        markSheetDownloader = firstTextView
        logTag = secondTextView
    }

    suspend fun loadMarkSheet(markSheetName: String, file: File): MarkSheetCommon? {
        // A stale file is re-downloaded first; if that fails or the file is missing afterwards,
        // the result is null and the old contents are not read.
        return if ((markSheetCacheChecker as FileCacheChecker).needsUpdate(file)) {
            val result = coroutineScope {
                MarkSheetZipJob(markSheetDownloader as MarkSheetDownloader, markSheetName).invoke()
            }
            if (result && file.exists()) {
                (configValueProvider as ConfigValueProvider).readJsonFile(
                    file,
                    MarkSheetCommon::class.java
                ) as MarkSheetCommon?
            } else {
                null
            }
        } else {
            (configValueProvider as ConfigValueProvider).readJsonFile(
                file,
                MarkSheetCommon::class.java
            ) as MarkSheetCommon?
        }
    }

    override fun getRoot(): View = configValueProvider as ConstraintLayout

    @Suppress("UNCHECKED_CAST")
    override val value: Any?
        get() {
            // logTag doubles as the cache, so the producers run and the provider is queried only
            // on the first access.
            var viewModel = logTag as ViewModel?
            if (viewModel == null) {
                val store = (markSheetFiles as Function0<*>).invoke() as ViewModelStore
                val factory = (markSheetCacheChecker as Function0<*>).invoke() as ViewModelProvider.Factory
                val extras = (markSheetDownloader as Function0<*>).invoke() as CreationExtras
                val provider = ViewModelProvider(store, factory, extras)
                val modelClass = configValueProvider as KClass<ViewModel>
                val qualifiedName = modelClass.qualifiedName
                    ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
                // This key matches the one ViewModelProvider.get(Class) builds by default, so the
                // same store returns one shared instance for both kinds of lookup.
                viewModel = provider[
                    "androidx.lifecycle.ViewModelProvider.DefaultKey:".plus(qualifiedName),
                    modelClass.java
                ]
                logTag = viewModel
            }
            return viewModel
        }

    override fun isInitialized(): Boolean = logTag != null
}
