/*
 * Shows a book's PDF full screen with a page slider and an audio player panel, and records reading
 * progress and study time. Setup fetches the views, picks the start page, adds the two fragments
 * and asks the services for the book and its usage. loadPdfFile resolves the file's URI and hands
 * it to openPdf, whose page-change listener keeps currentPage and the slider in step. A touch
 * toggles the action bar, toolbar and slider together. onPause saves the page unless the activity
 * is finishing; finish saves it, ends the study session, clears the view models and removes the
 * process lifecycle observer.
 */
package jp.co.valnerio.lanbelix.viewcontroller

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.audio.playback.AudioPlaybackListener
import app.audio.playback.AudioPlayerFragment
import app.audio.playback.AudioPlayerViewModel
import com.github.barteksc.pdfviewer.PDFView
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import app.common.AppHelpers
import dagger.hilt.android.AndroidEntryPoint
import app.util4.DialogUtils
import app.permission3.ConfirmOption
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.BookReadPageEntity
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.CourseUnitInfo
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioType
import jp.co.valnerio.lanbelix.domain.entity.TimeEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import reader.ControlsListener
import reader.ProgressListener
import reader.ResumeListener
import reader.TouchListener
import app.error.ErrorReporter
import app.quiz2.ListenUiState
import app.player.ui.PdfSliderFragment
import timber.log.Timber
import app.lanbelix.viewflow.ActivityLaunchBase
import app.lanbelix.viewflow.PdfAction
import app.lanbelix.viewflow.PdfErrorHandler
import app.lanbelix.viewflow.PdfLoadCallback
import app.lanbelix.viewflow.ReaderViewModel
import app.lanbelix.viewflow.ObmeVioCallback
import app.lanbelix.viewflow.StudyTimeObserver
import app.lanbelix.viewflow.UnitLambda
import app.lanbelix.viewflow.PdfDownloadResultHandler
import app.lanbelix.viewflow.saveReadingProgressCoroutine

@AndroidEntryPoint
open class PDFActivity :
    ActivityLaunchBase(0), AudioPlaybackListener, TouchListener, ResumeListener, ProgressListener,
    ControlsListener {

    /**
     * 1-based page now shown. The page-change listener in openPdf sets it, and saveReadingProgress
     * and the index screen's intent read it.
     */
    var currentPage = 0
    var layoutResId: Int = R.layout.activity_pdf
    var participateId: String = ""
    var unitIndex: String = ""
    /**
     * Subset of pages to show, filled from loadPageNumbers just before openPdf. When it is empty,
     * openPdf leaves the page list unset.
     */
    var pageNumbers: Array<Int> = emptyArray()
    var isAutoPlay = true
    var isPurchaseRequested = false
    var payed = false
    var isAudioEnabled = true
    /**
     * Passed to loadBookWithUsage as a mutable copy, so the service never holds this list itself.
     */
    var audioList: List<BookAudioEntity> = emptyList()
    /**
     * 1-based start page; null when neither the view model nor the intent supplies one.
     */
    var initPage: Int? = null
    var readPage: BookReadPageEntity? = null
    var needResult: Boolean = false
    var readEntity: BookUsageEntity.ReadEntity? = null
    /**
     * Usage built by getAudioUri for the chosen track. When set, refreshUsage sends it in place of
     * readEntity.
     */
    var pendingReadEntity: BookUsageEntity.ReadEntity? = null
    var restoredFromState: Boolean = false
    /**
     * Makes getAudioUri return null on its first call only.
     */
    var isFirstAudio = true
    var book: BookEntity? = null

    lateinit var bookSlider: PdfSliderFragment
    var indexFragment: AudioPlayerFragment? = null
    /**
     * Registered in setupContent and launched from the menu, so setupContent must run before any
     * menu item is chosen.
     */
    private lateinit var requestBookIndexActivityLauncher: ActivityResultLauncher<Intent>

    var actionButton: Button? = null
    var indexContainer: FrameLayout? = null
    var sliderContainer: FrameLayout? = null
    var toolbarLayout: LinearLayout? = null
    var overlayLayout: RelativeLayout? = null
    var pdfView: PDFView? = null

    /**
     * When false, animateControls animates only the toolbar and slider and leaves the index
     * container alone.
     */
    var isOverlayEnabled = false
    /**
     * When false, updateControlsVisibility does nothing, so the toolbar and slider keep the GONE
     * state set when the fragments were added.
     */
    var isSliderEnabled = false

    /**
     * Added to the process lifecycle in onCreate. It is removed in finish and again in onDestroy.
     */
    val lifecycleObserver = StudyTimeObserver(this, this)

    val pdfViewModel: ReaderViewModel by viewModels { ReaderViewModel.FACTORY }
    val audioViewModel: AudioPlayerViewModel by viewModels()

    /**
     * The default empty array leaves the page list unset in openPdf.
     */
    open fun loadPageNumbers(): Array<Int> = arrayOf()

    override fun setupContent() {
        super.setupContent()

        // Whatever layout layoutResId names must contain the ids looked up below.
        setContentView(layoutResId)

        // API 30 and later hide the status bars through the insets controller; older versions use
        // the fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        // If any step throws, the error is only logged and the steps after it are skipped, for
        // example the fragments are not added.
        runCatching {
            indexContainer = findViewById(R.id.exo_rew)
            sliderContainer = findViewById(R.id.done)
            toolbarLayout = findViewById(R.id.done_info_layout)
            overlayLayout = findViewById(R.id.pdfViewLifeLayout)
            pdfView = findViewById(R.id.pdfView)

            // The page kept by the view model wins over the one passed by the caller
            initPage = pdfViewModel.pageNumber.value
                ?: intent.getIntExtra("initPageNum", -1).takeIf { it != -1 }
            // finish returns RESULT_OK only when this is true.
            needResult = intent.getBooleanExtra("needResult", false)
            appDel.guidanceService().hasUnshownPages(
                ListenUiState.READ_PAGE,
                { PdfErrorHandler(this@PDFActivity, 4)(it) },
            )
            // bookSlider is lateinit, and the page-change listener in openPdf writes to it, so the
            // slider must exist before a PDF loads.
            addSliderFragment()
            addIndexFragment()
            observeData()
        }.onFailure { Timber.e(it) }

        // The index screen returns a 1-based page under "indexSelected". A value of 0, a negative
        // value, or a missing extra (read as -1) is ignored. For example, 5 leads to jumpTo(4).
        requestBookIndexActivityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                val intent = result.data
                val page = intent?.extras?.getInt("indexSelected", -1) ?: -1
                if (page > 0) {
                    gotoPage(page)
                }
            }
        }
    }

    /**
     * Does nothing when the given activity has no pdfView. Both the listener and the load work on
     * that activity's fields, not on this instance's.
     */
    fun openPdf(activity: PDFActivity, uri: Uri, resumePage: Int) {
        val configurator = activity.pdfView?.fromUri(uri)
        if (configurator != null) {
            if (activity.pageNumbers.isNotEmpty()) {
                configurator.pages(*activity.pageNumbers.toIntArray())
            }
            // The view's page is zero-based; currentPage and the slider are 1-based.
            configurator.onPageChange { page, pageCount ->
                activity.currentPage = page + 1
                // The page count comes from the view on each change, so the slider's range follows
                // the page subset, if one is set.
                activity.bookSlider.pageCount = pageCount
                activity.bookSlider.updateProgress(activity.currentPage)
            }
            // The coroutine switches straight to Main, so load() runs on the main thread after the
            // current work. A resumePage of 5 becomes defaultPage(4).
            activity.lifecycleScope.launch(Dispatchers.Default) {
                withContext(Dispatchers.Main) {
                    configurator.defaultPage(resumePage - 1).load()
                }
            }
        }
    }

    /**
     * Converts a 1-based page to the view's 0-based index: page 10 becomes jumpTo(9).
     */
    fun gotoPage(pageNumber: Int) {
        Timber.tag("TEST").d("gotoPage: %s", pageNumber)
        pdfView?.jumpTo(pageNumber - 1)
    }

    open fun loadPdfFile() {
        val (error, uri) = appDel.bookContentsService.getBookUri(this, selectedSkuId)

        // If handleError returns false, the DANGER dialog is shown and loading stops. If it
        // returns true, the code goes on to the null-URI check.
        if (error != null && !ErrorReporter.handleError(this, error, ConfirmOption.RETRY)) {
            showError(LogLevel2.DANGER, ErrorCode.filePDFIsNotExists)
            return
        }

        if (uri == null) {
            showError(LogLevel2.DANGER, ErrorCode.filePDFIsNotExists)
            return
        }
        pageNumbers = loadPageNumbers()
        lifecycleScope.launch(Dispatchers.Main) {
            // With no start page, 0 is passed to openPdf.
            openPdf(activity = this@PDFActivity, uri = uri, resumePage = initPage ?: 0)
        }
    }

    /**
     * A null throwable is ignored. The no-volume/silent-mode code gets a dialog whose close action
     * does nothing. Every other code goes through showError, whose close action runs PdfAction.
     */
    final override fun onError(throwable: Exception?) {
        if (throwable != null) {
            if (ErrorReporter.errorCode(throwable) == ErrorCode.audioNoVolumeOrSilentMode) {
                DialogUtils.showError(
                    this@PDFActivity,
                    throwable
                ) {}
            } else {
                showError(
                    ErrorReporter.errorLevel(throwable),
                    ErrorReporter.errorCode(throwable)
                )
            }
        }
    }

    /**
     * Called only for a newly created slider, so overrides do not reach a fragment the manager
     * restored.
     */
    open fun configureSlider(slider: PdfSliderFragment) {
        val extras = Bundle().apply {
            putInt("SliderType", R.layout.pdf_slider)
        }
        slider.arguments = extras
    }

    fun addSliderFragment() {
        // After recreation the fragment manager may already hold a slider in R.id.done; reusing it
        // avoids adding a second one.
        val existing = supportFragmentManager.findFragmentById(R.id.done) as? PdfSliderFragment
        val slider: PdfSliderFragment = existing ?: PdfSliderFragment()

        if (existing == null) {
            configureSlider(slider)
            supportFragmentManager.beginTransaction()
                .add(R.id.done, slider).commit()
        }
        bookSlider = slider
        bookSlider.pdfActivity = this

        // The container starts hidden; updateControlsVisibility shows it when the controls are
        // toggled on.
        if (sliderContainer != null) {
            sliderContainer!!.visibility = View.GONE
        }
    }

    open fun addIndexFragment() {
        // Same reuse-or-add rule as the slider, using the R.id.exo_rew container.
        val existing = supportFragmentManager.findFragmentById(R.id.exo_rew) as? AudioPlayerFragment
        val fragment = existing ?: AudioPlayerFragment()

        if (existing == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.exo_rew, fragment).commit()
        }
        indexFragment = fragment
        fragment.lastState = this

        if (indexContainer != null) {
            indexContainer!!.visibility = View.GONE
        }
    }

    open fun animateControls(isVisible: Boolean) {
        // The animations are loaded on each call, and the toolbar and slider share one animation
        // object.
        val flyInAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_in_down)
        val flyOutAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_out_up)
        toolbarLayout?.startAnimation(if (isVisible) flyInAnimation else flyOutAnimation)
        sliderContainer?.startAnimation(if (isVisible) flyInAnimation else flyOutAnimation)
        if (!isOverlayEnabled) {
            return
        }
        indexContainer?.startAnimation(if (isVisible) flyInAnimation else flyOutAnimation)
    }

    open fun toggleControls() {
        val actionBar = supportActionBar
        if (actionBar != null) {
            // The new state is the opposite of what actionBar.isShowing reports. Without an action bar,
            // touches change nothing.
            val isNowVisible = !actionBar.isShowing
            if (isNowVisible) actionBar.show() else actionBar.hide()
            updateControlsVisibility(isNowVisible)
            animateControls(isNowVisible)
        }
    }

    fun updateControlsVisibility(visible: Boolean) {
        if (!isSliderEnabled) return
        // The change is posted on the main thread through lifecycleScope, so it lands after the
        // action bar has been toggled.
        lifecycleScope.launch(Dispatchers.Main) {
            val visibility = if (visible) View.VISIBLE else View.GONE
            toolbarLayout?.visibility = visibility
            sliderContainer?.visibility = visibility
        }
    }

    open fun updateReadEntity(entity: BookUsageEntity?) {
        // A null entity, or one without read data, clears readEntity.
        readEntity = entity?.read
    }

    override fun onScreenTouched(event: MotionEvent) {
        // Only ACTION_DOWN toggles, so a single tap toggles once rather than again on its move or
        // up events.
        if (event.action == MotionEvent.ACTION_DOWN) {
            toggleControls()
        }
    }

    override fun onResumed() {
        // The second value of the ownership pair is read as "purchased". It selects content_type
        // "PDF_payed" or "PDF_free".
        val isPurchased = appDel.bookStoreService.checkBookOwnership(selectedSkuId).second
        val analytics: FirebaseAnalytics = Firebase.analytics
        val purchaseType = if (isPurchased) "payed" else "free"
        analytics.logEvent(
            "select_content",
            bundleOf(
                "item_id" to selectedSkuId,
                "content_type" to "PDF_" + purchaseType
            )
        )
    }

    open fun refreshUsage(
        isAudio: Boolean,
        isDownload: Boolean,
        flagA: Boolean,
        shouldSkipResume: Boolean
    ) {
        // The track chosen in getAudioUri, if any, takes priority over the stored usage.
        val target = pendingReadEntity ?: readEntity
        appDel.bookContentsService.loadBookWithUsage(
            this,
            selectedSkuId,
            audioList.toMutableList(),
            target,
            PdfDownloadResultHandler(this, isAudio, isDownload, flagA, shouldSkipResume),
        )
    }

    open fun requestPurchase() {
        // Later calls return at once; nothing in this class resets the flag.
        if (isPurchaseRequested) return
        isPurchaseRequested = true

        val repository = appDel.bookVersionService
        val skuId = selectedSkuId
        // The book's purchase is checked again with the store (QuizPurchaseManager.checkPurchase);
        // once it stands, the book is read again, which sets payed from its purchase state.
        repository.checkPurchase(this, skuId, { observeData() }, { error -> Timber.e(error.toString()) })
    }

    open fun showError(level: LogLevel2?, errorCode: ErrorCode?) {
        // A DANGER-level server status error clears the store's local data before the dialog is
        // shown.
        if (level == LogLevel2.DANGER && errorCode == ErrorCode.serverAPIOperationStatusCodeIsNot200) {
            appDel.bookStoreService.clearLocalData(this)
        }
        // The dialog's exception is built from the level and code, and closing the dialog runs
        // PdfAction(this, 0).
        DialogUtils.showError(
            this@PDFActivity,
            Exception(AppHelpers.buildResultEntityKey(level!!, errorCode!!))
        ) { PdfAction(this, 0)() }
    }

    /**
     * Makes two independent requests, a book refresh and a book-entity load, each with a
     * PdfLoadCallback told apart by 0 and 1. requestPurchase calls this again once the purchase
     * check succeeds.
     */
    open fun observeData() {
        appDel.bookStoreService.refreshBooks(
            this,
            false,
            selectedSkuId,
            PdfLoadCallback(this, 0),
        )
        appDel.bookContentsService.loadBookEntity(
            this,
            selectedSkuId,
            PdfLoadCallback(this, 1),
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.pdf_menu, menu)
        return true
    }

    /**
     * Returns true for every item, including those passed to super.
     */
    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.action_pdf_listen) {
            // The index screen gets the SKU, purchase state, current page and book. Its result
            // comes back through the launcher registered in setupContent.
            val intent = Intent(this, BookIndexActivity::class.java)
            intent.putExtra("selectedAlcSkuId", selectedSkuId)
            intent.putExtra("payed", payed)
            intent.putExtra("currPage", currentPage)
            intent.putExtra("bookEntity", book)
            requestBookIndexActivityLauncher.launch(intent)
        } else if (id == R.id.action_pdf_return_menu) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onPrepared() {
        Firebase.analytics.logEvent(
            "select_content",
            bundleOf(
                "item_id" to "${selectedSkuId}_${audioViewModel.uiStateFlow.value.audioId}",
                "content_type" to "PDFAudio"
            )
        )
    }

    final override fun onCompleted() {
    }

    override fun onPause() {
        // Skipped while finishing because finish saves the page itself.
        if (!isFinishing) saveReadingProgress()
        super.onPause()
    }

    override fun onDestroy() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        super.onDestroy()
    }

    final override fun finish() {
        onBeforeFinish()
        runCatching {
            saveReadingProgress()
            endStudyTime()
            // View models are cleared before super.finish, after the save has been launched.
            viewModelStore.clear()
            ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)

            // Sets the result only for callers that asked for one through the intent.
            if (needResult) {
                setResult(RESULT_OK)
            }

            super.finish()
        }.onFailure { Timber.e(it) }
    }

    /** Ends the reading's study session (finish() calls it after saving the page). */
    open fun endStudyTime() {
        Timber.tag("studyTime").d("Call endStudyTime")
        appDel.userAnalyticsService.sendObmeVio(
            this,
            StudyActionType.READ,
            false,
            { ObmeVioCallback.ACTION_2(it) },
            { ObmeVioCallback.ACTION_3(it) }
        )
    }

    /** Runs first in finish(), before the page is saved; nothing by default. */
    open fun onBeforeFinish() {}

    open fun saveReadingProgress() {
        // Launched rather than run at once, so the page is stored after the caller returns, using
        // currentPage as it is when the coroutine starts.
        lifecycleScope.launch(Dispatchers.Main) {
            pdfViewModel.savePage(currentPage)
            saveReadingProgressCoroutine(this@PDFActivity)
        }
    }

    final override fun getAudioUri(index: Int, audioEntity: BookAudioEntity, flag: Boolean): Uri? {
        // The first call clears the flag and returns null without touching pendingReadEntity.
        if (isFirstAudio) {
            isFirstAudio = false
            return null
        }

        // Records the chosen track and resets its position to 0 before the URI is looked up.
        val pending = pendingReadEntity ?: BookUsageEntity.ReadEntity()
        pending.audioNumber = index
        pending.audioTime = TimeEntity(0.0)
        pendingReadEntity = pending

        val (error, uri) = appDel.bookContentsService.getAudioUri(this, selectedSkuId, audioEntity)
        return when {
            // If handleError returns true, evaluation falls through to the null-URI branch.
            error != null && !ErrorReporter.handleError(
                this, error,
                ConfirmOption.RETRY
            ) -> null

            // A missing URI triggers refreshUsage with the audio and flagA options, passing flag
            // on as shouldSkipResume; this call returns null.
            uri == null -> {
                refreshUsage(true, false, true, flag)
                null
            }

            else -> uri
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before super.onCreate sets up the window.
        supportRequestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        super.onCreate(savedInstanceState)
        runCatching {

            // Looks up only the views that are still null.
            if (indexContainer == null) {
                indexContainer = findViewById<FrameLayout?>(R.id.exo_rew)
            }
            if (sliderContainer == null) {
                sliderContainer = findViewById<FrameLayout?>(R.id.done)
            }
            if (toolbarLayout == null) {
                toolbarLayout = findViewById<LinearLayout?>(R.id.done_info_layout)
            }
            if (overlayLayout == null) {
                overlayLayout = findViewById<RelativeLayout?>(R.id.pdfViewLifeLayout)
            }
            if (pdfView == null) {
                pdfView = findViewById<PDFView?>(R.id.pdfView)
            }

            // API 33 and later use the typed lookup. A missing or wrongly typed extra falls back
            // to an empty CourseUnitInfo.
            val data = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("selectedUnit", CourseUnitInfo::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("selectedUnit") as? CourseUnitInfo
            } ?: CourseUnitInfo()
            participateId = data.participateId
            unitIndex = data.unitIdx
            // Starts the session only on a fresh start, not when the activity is recreated from
            // saved state.
            if (savedInstanceState == null) {
                appDel.userAnalyticsService.startObmeVio(
                    selectedSkuId,
                    ObmeVioType.READ, participateId, unitIndex
                )
            }
            ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
            restoredFromState = savedInstanceState != null
        }.onFailure { Timber.e(it) }
    }
}
