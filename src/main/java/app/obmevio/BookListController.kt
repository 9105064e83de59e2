/*
 * Wraps four untyped slots and an integer kind so one object can serve as a view binding or as a
 * book-list query, depending on what the slots hold. The inflate factory looks up required child
 * views and stores the root and three of them, and getRoot casts the first slot back. invoke casts
 * the slots to a context, list type and loader, then loads books for the type. It marks each
 * book's purchase, favorite, ignore and thumbnail state, updates usage, sorts the books and maps
 * them to detail rows. fetchObmeVio in the same package reads the slot layout written by the
 * internal constructor.
 */
package app.obmevio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.model.AudioKind
import app.quiz.BookFileLoader
import app.quiz2.BookRepositoryManager as BookListLoader
import app.quiz2.BookListType
import app.ui.screens.BookDetailData
import app.ui.screens.BookDetailKind
import androidx.viewbinding.ViewBinding
import booklist.BookDetailMapper
import booklist.BookListQuery
import app.realm.sync.LastModifiedReader
import download.AudioDownloadConfig as DownloadedFiles
import app.common.AppHelpers
import java.io.File
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import localdb.ResponseDataSaver

/**
 * Holds four values whose meaning depends on [kind] and on the constructor that created it.
 */
class BookListController : ViewBinding, BookListQuery {
    /**
     * Set by the constructors: 0 for the user request, 1 from inflate, 4 for the book-list loader.
     * (Kinds 3 and 5, kotlin-reflect's annotation loading and WorkManager's constraint trackers, are
     * library internals: BookListController.library.kt, out of the build.)
     */
    val kind: Int
    /**
     * The slots carry no type, and each consumer casts them itself. inflate stores the root view
     * here, invoke expects a Context here, and the internal constructor stores the user request
     * here.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        // Assigns the slots exactly as given, with no checks, so callers must place values in the
        // order that invoke or getRoot will cast them to.
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Used by fetchObmeVio, which casts first, second, third and fourth in this layout.
     */
    internal constructor(request: GetUserApiRequestImpl, saver: ResponseDataSaver, counter: LastModifiedReader) {
        // Layout read by fetchObmeVio: the request in first, the saver in second and the
        // modification reader in third.
        kind = 0
        first = request
        second = saver
        third = counter
        // The class's simple name, which fetchObmeVio uses as the log tag when a call throws.
        fourth = BookListController::class.java.simpleName
    }

    /**
     * Returns the first slot as a ConstraintLayout whatever the kind, since both branches are
     * identical. An instance whose first slot holds anything else throws ClassCastException here.
     */
    override fun getRoot(): View {
        return when (kind) {
            1 -> first as ConstraintLayout
            else -> first as ConstraintLayout
        }
    }

    /**
     * Ignores kind and relies on the slot layout: first a Context, second a BookListType, third
     * the loader, and, for DOWNLOADED only, fourth the download config or null. The result is a
     * List<BookDetailData> typed as Any.
     */
    override fun invoke(): Any {
        val loader = third as BookListLoader
        val context = first as Context
        val type = second as BookListType
        val bookStore = loader.bookFetcher
        val favoriteIds = bookStore.getFavoriteBooks()
        val subscriptionManager = loader.skuChecker
        val repositoryManager = loader.bookCache
        // Each type picks a list of ids and loads their infos through the same loader call.
        // FAVORITE reuses the favorite ids read above, so the list and the favorite marking come
        // from a single read.
        val books: Iterable<BookEntity> = when (type) {
            BookListType.FAVORITE -> bookStore.loadBookInfos(context, favoriteIds)
            BookListType.USING -> bookStore.loadBookInfos(context, repositoryManager.getUsedSkuIds())
            BookListType.PURCHASED -> bookStore.loadBookInfos(context, subscriptionManager.getPurchasedSkuIds())
            BookListType.TOEIC -> bookStore.loadBookInfos(context, bookStore.loadCourseBookIds(context, CourseType.TOEIC))
            BookListType.WORD -> bookStore.loadBookInfos(context, bookStore.loadCourseBookIds(context, CourseType.WORD))
            BookListType.DOWNLOADED -> bookStore.loadBookInfos(context, BookFileLoader.listDownloadedFileNames(context))
        }
        // Each map mutates and returns the same entity, so every later list holds the same objects
        // and flags set here stay visible downstream. Because map is eager, each pass covers all
        // books before the next begins.
        val purchaseChecked = books.map { entity ->
            subscriptionManager.applyPurchaseState(entity, false)
            entity
        }
        // Favorites are matched by alcSkuId and only ever set to true here, never cleared.
        val favoriteChecked = purchaseChecked.map { entity ->
            if (favoriteIds.contains(entity.info.alcSkuId)) {
                entity.isFavorite = true
            }
            entity
        }
        val ignoredIds = repositoryManager.getIgnoreStudyBooks()
        val usingChecked = favoriteChecked.map { entity ->
            if (ignoredIds.contains(entity.info.alcSkuId)) {
                entity.isVisibleUsing = false
            }
            entity
        }
        // The returned list is discarded; only the thumbnail assignment on the shared entities has
        // an effect.
        usingChecked.map { entity ->
            entity.thumbnail = loader.getThumbnail(context, entity.info.alcSkuId, false, false)
            entity
        }
        // Maps over purchaseChecked, which holds the same entities, so updateBookUsage sees books
        // that already carry favorite, ignore and thumbnail state.
        val usageUpdated = purchaseChecked.map { entity ->
            repositoryManager.updateBookUsage(entity)
            entity
        }
        // FAVORITE keeps the load order; all other types are sorted by sortedLastUsePublishDate.
        val sorted: List<BookEntity> = when (type) {
            BookListType.FAVORITE -> usageUpdated.toList()
            else -> BookEntity.sortedLastUsePublishDate(usageUpdated.toMutableList())
        }
        // FAVORITE, TOEIC and WORD fall to the last branch, which keeps every sorted book with no
        // download kinds.
        val details: List<BookDetailData> = when (type) {
            // USING hides books whose sku is in the ignored set; PURCHASED keeps only books visible
            // as purchased.
            BookListType.USING -> sorted.filter { it.isVisibleUsing }.map { BookDetailMapper.toBookDetail(it, emptyList()) }
            BookListType.PURCHASED -> sorted.filter { it.isVisiblePurchased }.map { BookDetailMapper.toBookDetail(it, emptyList()) }
            // Keeps only books with at least one downloaded kind. When the fourth slot is null,
            // every book gets null kinds, so the list is empty.
            BookListType.DOWNLOADED -> sorted.mapNotNull { entity ->
                val downloads = fourth as DownloadedFiles?
                val kinds: ArrayList<BookDetailKind>? = if (downloads != null) {
                    val alcSkuId = entity.info.alcSkuId
                    val found = ArrayList<BookDetailKind>()
                    val downloadContext = downloads.context
                    val audioDir = File(AppHelpers.getDownloadDirectory(downloadContext), AudioKind.AUDIO.directoryPath(alcSkuId))
                    audioDir.lastModified()
                    val audioFiles = audioDir.listFiles()
                    // A directory counts only if it exists and listFiles returns a non-empty
                    // array; listFiles gives null for a missing or unreadable directory.
                    val hasAudio = audioDir.exists() && audioFiles != null && audioFiles.isNotEmpty()
                    val paidPdfDir = File(AppHelpers.getDownloadDirectory(downloadContext), AudioKind.PDF_PAYED.directoryPath(alcSkuId))
                    val paidPdfFiles = paidPdfDir.listFiles()
                    // Falls back to the free PDF directory when no paid PDF is present.
                    val hasPdf = if (!paidPdfDir.exists() || paidPdfFiles == null || paidPdfFiles.isEmpty()) {
                        val freePdfDir = File(AppHelpers.getDownloadDirectory(downloadContext), AudioKind.PDF_FREE.directoryPath(alcSkuId))
                        val freePdfFiles = freePdfDir.listFiles()
                        if (!freePdfDir.exists() || freePdfFiles == null || freePdfFiles.isEmpty()) {
                            false
                        } else {
                            true
                        }
                    } else {
                        true
                    }
                    // Example: an audio dir holding files, an empty paid PDF dir and a free PDF
                    // dir holding one file give [AUDIO, PDF]. With no audio and no PDF files the
                    // list stays empty, and the book is dropped by the check below.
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

    companion object {
        /** Inflates the layout and binds its required child views. */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BookListController {
            // Inflates with no parent and attachToRoot false, so the caller must attach the
            // returned root itself.
            val view = inflater.inflate(2131558432, null, false)
            // missingId is advanced before each lookup, so when a lookup fails it holds the id of
            // the view that was not found. The chain stops at the first missing view.
            var missingId = 2131362117
            val firstButton = ViewBindings.findChildViewById<ImageButton>(view, 2131362117)
            if (firstButton != null) {
                missingId = 2131362142
                val secondButton = ViewBindings.findChildViewById<ImageButton>(view, 2131362142)
                if (secondButton != null) {
                    missingId = 2131363485
                    // These two views are only checked for presence and are not stored.
                    if (ViewBindings.findChildViewById<ConstraintLayout>(view, 2131363485) != null) {
                        missingId = 2131363539
                        if (ViewBindings.findChildViewById<View>(view, 2131363539) != null) {
                            missingId = 2131363566
                            val webView = ViewBindings.findChildViewById<WebView>(view, 2131363566)
                            if (webView != null) {
                                // Stores the root, both buttons and the web view in slot order,
                                // with kind 1.
                                return BookListController(view as ConstraintLayout, firstButton, secondButton, webView, 1)
                            }
                        }
                    }
                }
            }
            // Turns the id into its resource name for the message. The thrown NullPointerException
            // propagates to whoever called inflate.
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
    }
}
