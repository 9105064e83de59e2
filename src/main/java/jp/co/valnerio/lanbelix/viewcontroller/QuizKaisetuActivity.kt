/*
 * Shows the explanation screen for one quiz answer, built from the quiz and the selected answer
 * passed in the launching intent. setupContent reads those extras, connects the layout and adds
 * the slider and audio fragments. setupQuizContent then picks the explanation pages and the audio
 * file from the quiz type and answer mode, and sets hasSlider and hasAudio, which animateControls
 * later uses to decide what it shows. The question view's open and closed state is kept as a
 * string tag on its toggle button, and calls made while a toggle is in progress are ignored.
 * onResume and onPause record study time, and onPause also syncs the repository.
 */
package jp.co.valnerio.lanbelix.viewcontroller

import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewpager2.widget.ViewPager2
import jp.co.valnerio.lanbelix.common.MyApplication
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import app.common.AppHelpers
import app.model.AppConfig
import app.model.Logger as AppMode
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import util.QuizIdConverter.toIdArray as toIndexArray
import app.quiz2.ListenUiState as ListenGuidanceState
import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioType
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.audio.playback.AudioPlayerFragment
import app.audio.playback.AudioPlayerViewModel
import app.quiz3.QuestionPagerAdapter
import app.quiz3.QuizQuestionFragment
import app.player.ui.PdfSliderFragment
import timber.log.Timber
import app.error.errorMessage
import app.lanbelix.viewflow.MainViewModel
import app.lanbelix.viewflow.PdfActivityBase
import java.util.Date

/**
 * Feeds the base class its page list through loadPageNumbers and supplies the screen-specific
 * hooks it overrides; most of those hooks are deliberately empty here.
 */
class QuizKaisetuActivity : PdfActivityBase(0) {

    /**
     * Both fields are read from intent extras in setupContent; if either is null, setupQuizContent
     * shows an error whose dialog closes the screen.
     */
    private var quizEntity: QuizEntity? = null
    private var selectedAnswer: QuizSelectionAndAnserEntity? = null

    /**
     * Starts true and is set by setupQuizContent to true only when there are at least two
     * explanation pages.
     */
    var hasSlider = true
    /**
     * Becomes false when the chosen audio file name is empty, so animateControls keeps the audio
     * frame hidden.
     */
    private var hasAudio = true

    /**
     * Read from a boolean resource; it changes touch handling, frame backgrounds and whether the
     * bottom frames are animated.
     */
    var isLargeScreen = false

    /**
     * Filled by a global layout listener registered only on large screens.
     */
    private var bottomLayoutWidth = 0
    private var bottomLayoutHeight = 0
    private var parentWidth = 0
    private var parentHeight = 0
    /**
     * Set from raw screen coordinates on each ACTION_DOWN over the bottom layout, on large screens
     * only.
     */
    var touchStartX = 0f
    var touchStartY = 0f
    var isQuizScreen = false
    var isLoaded = false

    /**
     * Used only in onPause to start a repository sync.
     */
    private val studyViewModel: MainViewModel by viewModels { MainViewModel.FACTORY }
    /**
     * Set to single-audio mode in onCreate and given one audio entity by setupQuizContent.
     */
    private val audioViewModel2: AudioPlayerViewModel by viewModels()

    var audioPlayerFrame: FrameLayout? = null
    var sliderFrame: FrameLayout? = null
    private var bottomLayout: LinearLayout? = null
    private var headerLayout: RelativeLayout? = null
    private var titleViewParent: View? = null
    private var menuViewParent: View? = null
    private var fromCourse = false

    companion object {
        const val DEFAULT_ZERO = 0


    /**
     * 初期処理.
     */
        @JvmStatic
        fun setupQuizContent(host: QuizKaisetuActivity) {
            // Both inputs are required; a missing one shows a warning dialog, and dismissing it
            // finishes the activity with RESULT_OK.
            val quizEntity = host.quizEntity
            if (quizEntity == null) {
                host.showError(
                    LogLevel2.WARNING,
                    ErrorCode.noNeededFile
                )
                return
            }

            val selectedAnswer = host.selectedAnswer
            if (selectedAnswer == null) {
                host.showError(
                    LogLevel2.WARNING,
                    ErrorCode.noNeededFile
                )
                return
            }

            // The array is cleared before the new indices are computed, so loadPageNumbers never
            // returns indices left over from an earlier quiz.
            host.explanationIndices = emptyArray<Int>()

            // V1 quizzes take the word or phrase explanation list depending on the answer mode;
            // every other type uses the general list.
            val kaisetuIndices = when (quizEntity.quizType) {
                QuizEntity.QuizType.V1 -> {
                    when(selectedAnswer.modeV1) {
                        QuizViewEntity.TypeV1.WORD -> {
                            toIndexArray(quizEntity.wordKaisetsu)
                        }
                        else -> {
                            toIndexArray(quizEntity.phraseKaisetsu)
                        }
                    }
                }
                else -> {
                    toIndexArray(quizEntity.kaisetu)
                }
            }
            // Each value is shifted down by one, so 3 and 4 become 2 and 3; loadPageNumbers
            // returns this array to the base class.
            host.explanationIndices = kaisetuIndices.map { it - 1 }.toTypedArray()

            // A single page, or no pages at all, hides the slider; two or more pages show it.
            host.hasSlider = (host.explanationIndices.size > 1)

            // レイアウト
            host.lifecycleScope.launch(Dispatchers.Main) {
                host.sliderFrame?.visibility = if (host.hasSlider) View.VISIBLE else View.GONE
            }

            // QUESTION VIEW
            host.setupPager()

            // オーディオを取得
            var audio = when (quizEntity.quizType) {
                QuizEntity.QuizType.V1 -> {
                    when(selectedAnswer.modeV1) {
                        QuizViewEntity.TypeV1.WORD -> {
                            quizEntity.wordAudio
                        }
                        else -> {
                            quizEntity.phraseAudio
                        }
                    }
                }
                QuizEntity.QuizType.V2 -> {
                    quizEntity.wordAudio
                }
                QuizEntity.QuizType.D1 -> {
                    quizEntity.wordAudio
                }
                else -> {
                    quizEntity.audio
                }
            }
            // An empty file name means the quiz has no audio.
            if (audio.isEmpty()) {
                // 音声なし
                host.hasAudio = false
                host.lifecycleScope.launch(Dispatchers.Main) {
                    host.audioPlayerFrame?.visibility = View.GONE
                }

            } else {
                // On large screens this branch does not change the frame's visibility; only
                // hasAudio is updated.
                if (!host.isLargeScreen) {
                    host.lifecycleScope.launch(Dispatchers.Main) {
                        host.audioPlayerFrame?.visibility = View.VISIBLE
                    }
                }

                host.hasAudio = true

                // オーディオの初期化
                val audioEntity = BookAudioEntity(
                    audioId = 0,
                    title = "",
                    fileName = audio,
                    fileSizeKB = 0.0,
                    onlyPurchased = false,
                    isDownloaded = true
                )
                // The list of one entry is loaded under the selected SKU, matching the
                // single-audio mode set in onCreate.
                host.audioViewModel2.loadEntities(host.selectedSkuId, listOf(audioEntity))
                // runOnUiThread runs the block at once when called on the UI thread, and only then
                // can an exception from it reach this catch; the catch shows an audio error dialog
                // that does nothing when dismissed.
                try{
                    host.runOnUiThread {
                        host.indexFragment?.prepareForAnswerEntities()
                    }
                }
                catch (th: Exception) {
                    val displayMessage = errorMessage(LogLevel2.WARNING, ErrorCode.audioError)
                    DialogUtils.showError(host, Exception(displayMessage)) { }
                }

                // Requests a new layout pass so the bottom layout re-measures after the frame
                // visibility changes above.
                host.lifecycleScope.launch(Dispatchers.Main) {
                    host.bottomLayout?.requestLayout()
                }
            }
        }

        //region Question View Open/Close

        /**
         * 問題ビュー開閉の切り替え.
         * 切り替え中はタグが "10"(開く) / "11"(閉じる) になり、その間の呼出しは無視する.
         */
        @JvmStatic
        fun toggleQuestionView(host: QuizKaisetuActivity) {
            // Tag "0" means hidden and "1" means shown; "10" and "11" mark a show or hide in
            // progress until animateControls resets the tag. Any other tag, including null, is
            // treated as shown, so the first toggle hides the view.
            val status = host.questionOpenClostBtn
            if (status.tag == "10" || status.tag == "11") {
                return
            }
            if (status.tag == "0") {
                status.tag = "10"
                host.animateControls(true)
            } else {
                status.tag = "11"
                host.animateControls(false)
            }
        }
    }
    //endregion

    override fun setupContent() {
        // Every failure during setup is only logged, so the screen can stay open with only part of
        // it set up.
        try {
            appDel = application as MyApplication
            isQuizScreen = true

            // A missing SKU extra becomes an empty string.
            selectedSkuId = intent.getStringExtra("selectedAlcSkuId") ?: ""
            // quizEntity
            quizEntity = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("quizEntity", QuizEntity::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("quizEntity") as? QuizEntity
            }
            // selectedAnswer
            selectedAnswer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra("selectedAnswer", QuizSelectionAndAnserEntity::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra("selectedAnswer") as? QuizSelectionAndAnserEntity
            }
            fromCourse = intent.getBooleanExtra("fromCourse", false)

            // Layout connection
            setContentView(R.layout.activity_quizkaisetu)

            if (AppHelpers.isCourseOrLibraryMode()) {
                findViewById<View>(R.id.titleBar)!!.visibility = View.GONE
            }

            // 問題ビュー本体の接続
            questionView = findViewById<View>(R.id.questionView)!!
            // 問題ビュー開閉ボタンの接続
            questionOpenClostBtn = findViewById(R.id.questionOpenCloseButton)!!
            // Each click goes through the same tag-guarded toggle as screen touches.
            questionOpenClostBtn.setOnClickListener { toggleQuestionView(this) }
            // QUESTION PAGER
            questionViewScroll = findViewById(R.id.QuestionViewPager)!!

            // その他レイアウトの接続
            audioPlayerFrame = findViewById<FrameLayout>(R.id.MainAudioPlayer)
            sliderFrame = findViewById<FrameLayout>(R.id.MainViewPager)
            bottomLayout = findViewById<LinearLayout>(R.id.bottom_layout)

            headerLayout = findViewById<RelativeLayout>(R.id.layoutHeader)
            titleViewParent = findViewById<View>(R.id.textViewTitleParent)
            menuViewParent = findViewById<View>(R.id.layoutHeaderMenu)

            // The button and pager are hidden only for V1; a null quiz is not V1, so they stay
            // visible.
            questionOpenClostBtn.visibility = if (quizEntity?.quizType != QuizEntity.QuizType.V1) {
                View.VISIBLE
            } else {
                View.GONE
            }
            questionViewScroll.visibility = if (quizEntity?.quizType != QuizEntity.QuizType.V1) {
                View.VISIBLE
            } else {
                View.GONE
            }

            title = "解説"
            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24)

            // リソースからBooleanを取得
            isLargeScreen = resources.getBoolean(R.bool.isLargeScreen)

            // QUESTION PAGER Adapter
            setupPager()

            isLoaded = false

            showAnimation = AnimationUtils.loadAnimation(this, R.anim.fcb_fade)
            hideAnimation = AnimationUtils.loadAnimation(this, R.anim.fcb_fade_out)

            // The slider is added first, then the audio player, then the data observers start.
            addSliderFragment()
            addIndexFragment()
            observeData()

            if (!isLargeScreen) {
                // Returning true consumes touches that reach these frames' own listeners, so on
                // small screens those touches go no further up the view hierarchy.
                audioPlayerFrame?.setOnTouchListener { _, _ ->
                    true
                }
                sliderFrame?.setOnTouchListener { _, _ ->
                    true
                }
            }

            if (isLargeScreen) {
                val observer = bottomLayout?.viewTreeObserver
                observer?.let { obs ->
                    if (obs.isAlive) { // ViewTreeObserver が有効か確認
                        // The size is recorded on every layout pass, not just the first.
                        obs.addOnGlobalLayoutListener {
                            bottomLayoutWidth = bottomLayout?.width ?: 0
                            bottomLayoutHeight = bottomLayout?.height ?: 0
                        }
                    }
                }
                bottomLayout?.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        touchStartX = event.rawX
                        touchStartY = event.rawY
                    }
                    // Returning false lets the bottom layout and its children handle the touch
                    // normally after the start point is recorded.
                    false
                }
            }

            // Study
            appDel.userAnalyticsService.startObmeVio(selectedSkuId, ObmeVioType.MARKSHEET, "", "")
            Timber.tag("LANBELIX-1973")
            Timber.d("initStudyTime: $selectedSkuId")

        } catch (th: Throwable) {
            Timber.e(th)
        }
    }

    override fun onResumed() {
        val quizIdBundle = Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, selectedSkuId)
            // A null quiz or quiz ID gives "0", so quiz ID 12 logs as "Quiz_kaisetu_12" and a
            // missing one as "Quiz_kaisetu_0".
            val tag = quizEntity?.quizId?.let {"$it"} ?: "0"
            putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Quiz_kaisetu_$tag")
        }
        Firebase.analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, quizIdBundle)
    }

    override fun addIndexFragment() {
        val args = Bundle()
        // Asks the player fragment to hide its list, because this screen plays a single file.
        args.putBoolean("AudioPlayerViewNoList", true)
        val audioPlayerFragment = AudioPlayerFragment()
        audioPlayerFragment.arguments = args
        supportFragmentManager.beginTransaction()
            .replace(R.id.MainAudioPlayer, audioPlayerFragment, null)
            .commit()
        // setupQuizContent later calls prepareForAnswerEntities through this reference.
        this.indexFragment = audioPlayerFragment
        audioPlayerFragment.lastState = this
        if (isLargeScreen) {
            audioPlayerFrame?.setBackgroundResource(R.drawable.border_semifill_gray_20dp)
        }
    }

    //region Abstract Methods
    override fun showError(level: LogLevel2?, error: ErrorCode?) {
        // Both arguments must be non-null or this throws; every error shown here ends the screen
        // once the dialog is dismissed.
        val message = errorMessage(level!!, error!!)
        DialogUtils.showError(this, Exception(message)) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun refreshUsage(refreshBook: Boolean, refreshResource: Boolean,
        refreshMark: Boolean, separateAudioPlay: Boolean) {
    }

    override fun onGuidanceFinished() {
    }

    /**
     * The block runs at once, with no guidance step, and the method always returns false.
     */
    override fun checkGuidance(guidanceState: ListenGuidanceState, block: () -> Unit): Boolean {
        block()
        return false
    }

    override fun requestPurchase() {
    }

    override fun endStudyTime() {
    }

    fun onPlayerStateChanged() {
    }

    override fun configureSlider(sliderFragment: PdfSliderFragment) {
        sliderFragment.arguments = Bundle().apply {
            // The slider is given the parallax layout as its type.
            putInt("SliderType", R.layout.parallax)
        }
        if (isLargeScreen) {
            sliderFrame?.setBackgroundResource(R.drawable.border_semifill_gray_20dp)
        }
    }

    override fun observeData() {
        // Sets a global value that super.observeData may read, so it must come first.
        if(fromCourse)
            AppConfig.defaultRegion = AppMode.TO_B_COURSE
        // The book is loaded as the reader loads it, which fills the slider with its page count.
        super.observeData()
    }

    override fun toggleControls() {
        toggleQuestionView(this)
    }

    override fun onScreenTouched(event: MotionEvent) {
        // Only ACTION_DOWN toggles, so one gesture causes at most one toggle.
        if (event.action == MotionEvent.ACTION_DOWN) {
            toggleQuestionView(this)
        }
    }

    //endregion
    //region Question View
    lateinit var questionView: View

    lateinit var questionOpenClostBtn: ImageButton

    lateinit var questionViewScroll: ViewPager2
    //endregion


    private lateinit var showAnimation: Animation
    private lateinit var hideAnimation: Animation

    // アニメーション開始
    override fun animateControls(isShow: Boolean) {
        // The question button and pager never appear for V1. The slider and audio frames appear
        // only when they have content, and the bottom layout is hidden whenever neither has
        // content.
        val v1Mode = quizEntity?.quizType == QuizEntity.QuizType.V1
        val quizControlsVisible = !v1Mode && isShow
        // Fresh slide animations are loaded on every call.
        val showAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_in_down)
        val hideAnimation = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_out_up)

        // QUESTION VIEW
        questionView.visibility = if (isShow) View.VISIBLE else View.GONE

        questionOpenClostBtn.visibility = if (quizControlsVisible) View.VISIBLE else View.GONE
        questionViewScroll.visibility = if (quizControlsVisible) View.VISIBLE else View.GONE

        // 標準表示領域
        sliderFrame?.visibility = if (hasSlider && isShow) View.VISIBLE else View.GONE
        // 音声コントローラ領域
        audioPlayerFrame?.visibility = if (hasAudio && isShow) View.VISIBLE else View.GONE
        bottomLayout?.visibility = if (isShow) View.VISIBLE else View.GONE
        if (!hasSlider && !hasAudio) {
            bottomLayout?.visibility = View.GONE
        }


        if (isShow) {
            supportActionBar?.show()
        } else {
            supportActionBar?.hide()
        }

        if (isShow) {
            questionView.startAnimation(showAnimation)
            questionOpenClostBtn.startAnimation(showAnimation)
            questionViewScroll.startAnimation(showAnimation)

            // On large screens the bottom frames change visibility without animating; only the
            // question parts slide.
            if (!isLargeScreen) {
                sliderFrame?.startAnimation(showAnimation)
                audioPlayerFrame?.startAnimation(showAnimation)
                bottomLayout?.startAnimation(showAnimation)
            }

        } else {
            // Hiding runs in the reverse order of showing, starting with the bottom frames.
            if (!isLargeScreen) {
                audioPlayerFrame?.startAnimation(hideAnimation)
                sliderFrame?.startAnimation(hideAnimation)
                bottomLayout?.startAnimation(hideAnimation)
            }
            questionViewScroll.startAnimation(hideAnimation)
            questionOpenClostBtn.startAnimation(hideAnimation)
            questionView.startAnimation(hideAnimation)
        }

        // Ends the transition: "10" becomes "1" (shown) and any other tag, such as "11", becomes
        // "0" (hidden).
        lifecycleScope.launch {
            // 切り替え完了後にタグを戻す
            questionOpenClostBtn.tag = if (questionOpenClostBtn.tag == "10") "1" else "0"
        }
    }
    //endregion
    // 問題ページのアダプタを設定
    fun setupPager() {
        // Does nothing while the quiz is null.
        val quiz = quizEntity ?: return

        if (quiz.quizType == QuizEntity.QuizType.V1) {
            // V1 では問題部分を表示しない
            questionViewScroll.visibility = View.GONE;
            return;
        }

        if (quiz.quizType == QuizEntity.QuizType.SH1) {
            // SH1 でも問題部分を表示しない
            questionViewScroll.visibility = View.GONE;
            return;
        }

        // The adapter always holds exactly one question page built from the quiz and the selected
        // answer; each call replaces the previous adapter.
        val pages = listOf(
            QuizQuestionFragment(quiz, false, selectedAnswer)
        )
        val adapter = QuestionPagerAdapter(pages, supportFragmentManager, lifecycle)
        questionViewScroll.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both player settings are applied right after super.onCreate.
        audioViewModel2.isSingleAudioMode = true
        audioViewModel2.pendingPlayWhenReady = false

        applyOpenTransition()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        // Returns true without inflating any items, so the options menu is shown but empty.
        return true
    }

    /**
     * Stays empty until setupQuizContent fills it.
     */
    override fun loadPageNumbers(): Array<Int> = explanationIndices
    private var explanationIndices: Array<Int> = emptyArray()

    override fun onPause() {
        super.onPause()
        try {
            Timber.tag("LANBELIX-1973")
            Timber.d("endStudyTime: ")
            // The study-time record is sent on every pause.
            appDel.userAnalyticsService.sendObmeVio(this, StudyActionType.READ, true, {}, {})
            val viewModel = studyViewModel
            // Failures inside the sync coroutine are only logged, so they do not crash the app.
            val handler = CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }
            // In course or library mode the sync is skipped.
            if (!AppHelpers.isCourseOrLibraryMode()) {
                // The sync runs on the IO dispatcher in the view model's scope, not the
                // activity's, so it is not cancelled when this screen is paused.
                viewModel.viewModelScope.launch(Dispatchers.IO + handler) {
                    viewModel.repository.sync()
                }
            }
        }
        catch (th: Throwable) {
            Timber.e(th)
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.tag("LANBELIX-1973")
        Timber.d("beginStudyTime: ")
        // Records the start of a READ study action with the current time on each resume, pairing
        // with the send in onPause.
        appDel.userAnalyticsService.recordStudyAction(StudyActionType.READ, Date())
    }
}
