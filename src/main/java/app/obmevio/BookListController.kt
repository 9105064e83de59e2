package app.obmevio

import android.content.Context
import android.support.v4.media.session.g_2
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.AudioKind
import app.model.StorageSettings
import app.quiz.BookFileLoader
import app.quiz2.BookListLoader
import app.quiz2.BookListType
import app.ui.screens.BookDetailData
import app.ui.screens.BookDetailKind
import binding.LayoutBinding
import booklist.BookDetailMapper
import booklist.BookListQuery
import collectors.ArrayElementCollector
import com.google.android.gms.internal.measurement.H1_2
import constants.AnnotationConstant
import constants.ClassLiteral
import descriptors.AnnotationInfo
import downloads.DownloadedFiles
import files.StorageDirs
import java.io.File
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import loaders.AnnotationLoadingVisitor
import localdb.ResponseDataSaver
import names.ClassIdentifier
import names.SimpleName
import tasks.BackgroundTaskExecutor
import trackers.ConnectivityLog
import trackers.ConnectivityTracker
import trackers.StateTracker
import visitors.ArgumentVisitor
import visitors.ArrayArgumentVisitor

/**
 * Holds four values whose meaning depends on [kind] and on the constructor that created it.
 */
class BookListController : LayoutBinding, ArgumentVisitor, BookListQuery {
    /**
     * Set by the constructors: 0 for the user request, 5 for the trackers, 3 for annotation
     * loading, 1 from inflate.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Used by fetchObmeVio, which casts first, second, third and fourth in this layout.
     */
    constructor(request: GetUserApiRequestImpl, saver: ResponseDataSaver, counter: H1_2) {
        kind = 0
        first = request
        second = saver
        third = counter
        fourth = BookListController::class.java.simpleName
    }

    /**
     * Three StateTrackers with indexes 0, 1 and 2 plus one ConnectivityTracker, all built on the
     * application context.
     */
    constructor(context: Context, executor: BackgroundTaskExecutor) {
        kind = 5
        first = StateTracker(context.applicationContext, executor, 0)
        second = StateTracker(context.applicationContext, executor, 1)
        val connectivityTag = ConnectivityLog.TAG
        third = ConnectivityTracker(context.applicationContext, executor)
        fourth = StateTracker(context.applicationContext, executor, 2)
    }

    /**
     * first and second both hold the delegate; fourth must hold exactly one AnnotationInfo by
     * visitEnd, or single() throws.
     */
    constructor(
        delegate: AnnotationLoadingVisitor,
        collector: ArrayElementCollector,
        annotations: ArrayList<AnnotationInfo>,
    ) {
        kind = 3
        second = delegate
        third = collector
        fourth = annotations
        first = delegate
    }

    /**
     * Both branches read first, so first must be a ConstraintLayout whatever the kind.
     */
    override fun getRoot(): View {
        return when (kind) {
            1 -> first as ConstraintLayout
            else -> first as ConstraintLayout
        }
    }

    /**
     * Expects the general constructor with first a Context, second a BookListType, third a
     * BookListLoader and fourth a DownloadedFiles or null.
     */
    override fun invoke(): Any {
        val loader = third as BookListLoader
        val context = first as Context
        val type = second as BookListType
        val bookStore = loader.bookStore
        val favoriteIds = bookStore.favoriteBooks()
        val subscriptionManager = loader.subscriptionManager
        val repositoryManager = loader.bookRepositoryManager
        val books: Iterable<BookEntity> = when (type) {
            BookListType.FIRST -> bookStore.loadBookInfos(context, favoriteIds)
            BookListType.SECOND -> bookStore.loadBookInfos(context, repositoryManager.ignoreStudyBooks())
            BookListType.THIRD -> bookStore.loadBookInfos(context, subscriptionManager.purchasedSkuIds())
            BookListType.FOURTH -> bookStore.loadBookInfos(context, bookStore.loadCourseBookIds(context, CourseType.TOEIC))
            BookListType.FIFTH -> bookStore.loadBookInfos(context, bookStore.loadCourseBookIds(context, CourseType.WORD))
            BookListType.SIXTH -> bookStore.loadBookInfos(context, BookFileLoader.listDownloadedFileNames(context))
        }
        // Each step changes and returns the same entity objects, so every later list sees all
        // earlier changes.
        val purchaseChecked = books.map { entity ->
            subscriptionManager.applyPurchaseState(entity, false)
            entity
        }
        val favoriteChecked = purchaseChecked.map { entity ->
            if (favoriteIds.contains(entity.info.alcSkuId)) {
                entity.isFavorite = true
            }
            entity
        }
        val ignoredIds = repositoryManager.ignoredSkuIds()
        val usingChecked = favoriteChecked.map { entity ->
            if (ignoredIds.contains(entity.info.alcSkuId)) {
                entity.isVisibleUsing = false
            }
            entity
        }
        // The returned list is dropped; only the thumbnail set on each entity matters.
        usingChecked.map { entity ->
            entity.thumbnail = loader.getThumbnail(context, entity.info.alcSkuId, false, false)
            entity
        }
        // Mapping from purchaseChecked still sees the favorite, visibility and thumbnail changes,
        // because the entities are shared.
        val usageUpdated = purchaseChecked.map { entity ->
            repositoryManager.updateBookUsage(entity)
            entity
        }
        // FIRST keeps the load order; all other types are sorted by sortedLastUsePublishDate.
        val sorted: List<BookEntity> = when (type) {
            BookListType.FIRST -> usageUpdated.toList()
            else -> BookEntity.sortedLastUsePublishDate(usageUpdated.toList())
        }
        val details: List<BookDetailData> = when (type) {
            // SECOND hides books whose sku is in the ignored set; THIRD keeps only books visible
            // as purchased.
            BookListType.SECOND -> sorted.filter { it.isVisibleUsing }.map { BookDetailMapper.toBookDetail(it, emptyList()) }
            BookListType.THIRD -> sorted.filter { it.isVisiblePurchased }.map { BookDetailMapper.toBookDetail(it, emptyList()) }
            // Books with neither audio nor PDF are dropped; with no DownloadedFiles every book is
            // dropped and the list is empty.
            BookListType.SIXTH -> sorted.mapNotNull { entity ->
                val downloads = fourth as DownloadedFiles?
                val kinds: ArrayList<BookDetailKind>? = if (downloads != null) {
                    val alcSkuId = entity.info.alcSkuId
                    val found = ArrayList<BookDetailKind>()
                    val downloadContext = downloads.context
                    val storageSettings = StorageSettings.shared
                    val audioDir = File(StorageDirs.userDataDir(downloadContext), AudioKind.AUDIO.directoryPath(alcSkuId))
                    audioDir.lastModified()
                    val audioFiles = audioDir.listFiles()
                    // listFiles returns null when the path is not a readable directory, so that
                    // counts as no audio.
                    val hasAudio = audioDir.exists() && audioFiles != null && audioFiles.isNotEmpty()
                    val paidPdfDir = File(StorageDirs.userDataDir(downloadContext), AudioKind.PDF_PAYED.directoryPath(alcSkuId))
                    val paidPdfFiles = paidPdfDir.listFiles()
                    // Falls back to the free PDF directory when no paid PDF is present.
                    val hasPdf = if (!paidPdfDir.exists() || paidPdfFiles == null || paidPdfFiles.isEmpty()) {
                        val freePdfDir = File(StorageDirs.userDataDir(downloadContext), AudioKind.PDF_FREE.directoryPath(alcSkuId))
                        val freePdfFiles = freePdfDir.listFiles()
                        if (!freePdfDir.exists() || freePdfFiles == null || freePdfFiles.isEmpty()) {
                            false
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                    // AUDIO is always added before PDF.
                    if (hasAudio) {
                        found.add(BookDetailKind.AUDIO)
                    }
                    if (hasPdf) {
                        found.add(BookDetailKind.PDF)
                    }
                    found
                } else {
                    null
                }
                if (kinds != null && kinds.isNotEmpty()) {
                    BookDetailMapper.toBookDetail(entity, kinds)
                } else {
                    null
                }
            }

            else -> sorted.map { BookDetailMapper.toBookDetail(it, emptyList()) }
        }
        return details
    }

    override fun visitEnd() {
        (second as AnnotationLoadingVisitor).visitEnd()
        // The delegate finishes before the constant is added to the collector's elements.
        @Suppress("UNCHECKED_CAST")
        ((third as ArrayElementCollector).elements as ArrayList<Any?>)
            .add(AnnotationConstant((fourth as ArrayList<*>).single() as AnnotationInfo))
    }

    override fun visitArray(name: SimpleName): ArrayArgumentVisitor? {
        // Visits are forwarded to first, which the annotation constructor sets to the same
        // delegate as second.
        return (first as AnnotationLoadingVisitor).visitArray(name)
    }

    override fun visit(name: SimpleName, value: Any?) {
        (first as AnnotationLoadingVisitor).visit(name, value)
    }

    override fun visitClassLiteral(name: SimpleName, value: ClassLiteral) {
        (first as AnnotationLoadingVisitor).visitClassLiteral(name, value)
    }

    override fun visitAnnotation(classId: ClassIdentifier, name: SimpleName): ArgumentVisitor? {
        return (first as AnnotationLoadingVisitor).visitAnnotation(classId, name)
    }

    override fun visitEnum(name: SimpleName, enumClassId: ClassIdentifier, entryName: SimpleName) {
        (first as AnnotationLoadingVisitor).visitEnum(name, enumClassId, entryName)
    }

    companion object {
        /** Inflates the layout and binds its required child views. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BookListController {
            // Each lookup sets missingId first, so the exception names the first required view not
            // found.
            val view = inflater.inflate(2131558432, null, false)
            var missingId = 2131362117
            val firstButton = g_2.t<ImageButton>(view, 2131362117)
            if (firstButton != null) {
                missingId = 2131362142
                val secondButton = g_2.t<ImageButton>(view, 2131362142)
                if (secondButton != null) {
                    missingId = 2131363485
                    // This view and the next are only checked for presence; they are not kept in
                    // the controller.
                    if (g_2.t<ConstraintLayout>(view, 2131363485) != null) {
                        missingId = 2131363539
                        if (g_2.t<View>(view, 2131363539) != null) {
                            missingId = 2131363566
                            val webView = g_2.t<WebView>(view, 2131363566)
                            if (webView != null) {
                                // Kind 1: root layout, both buttons and the web view.
                                return BookListController(view as ConstraintLayout, firstButton, secondButton, webView, 1)
                            }
                        }
                    }
                }
            }
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}
