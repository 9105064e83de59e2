package app.book.action

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.quiz2.BookAudioDownloader
import app.kvstore.sync.JsonStringSetReader
import app.kvstore.sync.JsonStringSetWriter
import app.kvstore.sync.PlainStringSetReader
import app.kvstore.sync.PlainStringSetWriter
import app.ui.screens.BookDetailData
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

/**
 * The course unit list's state: the book shown (its cover from [ThumbnailSaver]) and whether it is
 * among the user's favourite course books, which [BookmarkToggler] stores per course user under
 * [dataKey]. Built by booktop.ViewModelFactory (variant 6).
 */
class CourseUnitListViewModel(
    val prefs: RepositoryKvStore,
    val setReader: JsonStringSetReader,
    val setWriter: JsonStringSetWriter,
    val audioDownloader: BookAudioDownloader,
    val stringReader: PlainStringSetReader,
    val categorySetWriter: PlainStringSetWriter,
) : ViewModel() {

    val dataKey = RepositoryKvStore.DataKeys.FavoriteBooks

    /** Read once on first use. */
    val courseUserId: Lazy<String> = lazy(CourseUserIdProvider(this))

    val bookmarkedState = MutableStateFlow(false)

    /** The menu's favourite icon follows the stored state. */
    val favoriteState: StateFlow<Boolean> get() = bookmarkedState

    /** The list's background work runs here; its failures are logged. */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO
    val exceptionHandler = CoroutineExceptionHandler { _, e -> Timber.e(e) }

    lateinit var bookData: BookDetailData

    /** The course's book once it is loaded (ThumbnailSaver), else null. */
    val courseInfo: BookDetailData? get() = if (::bookData.isInitialized) bookData else null

    /**
     * The units' sort order as stored (empty: the page's own order); the page is opened with it
     * (sortType) and re-sorted when it changes (advice).
     */
    val advice = mutableStateOf(prefs.getString(RepositoryKvStore.DataKeys.UnitSorting, ""))
    val sortType get() = advice

    /** The options sheet (CourseUnitListActivity's composeView) shows while this holds. */
    val optionsShown = mutableStateOf(false)
}
