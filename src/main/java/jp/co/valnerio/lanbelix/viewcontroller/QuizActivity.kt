/*
 * Runs a quiz session. setupContent reads the launch intent's "method" extra to pick a quiz mode
 * and its filters, clears the per-round state, and loads the quiz sets for that mode. If any sets
 * were found, it calls observeQuizSets, which asks the book version service to load quiz versions
 * and then runs a callback. advanceQuiz moves quizIndex through quizSets and shows each question's
 * fragment through showNextView, while building the following fragment ahead of time in nextView.
 * Once the index passes the last set, it saves the answers, ends study time and shows a view built
 * from all sets and answers. currentView, nextView, answers and quizIndex are shared by these
 * methods, so resetState must run before each new round. The lifecycle overrides pause and resume
 * the current question's audio and timer, and finish, onClose and onDestroy close out study time
 * and the observers.
 */
package jp.co.valnerio.lanbelix.viewcontroller

import app.ui.ActivityCallback
import app.common.AppHelpers as OthersHelper
import K1.FadeAnimatorListener
import app.quiz2.ListenUiState as QuizStudyAction
import app.audio2.SoundEffect
import app.multi.TaggedWrapper
import quiz.QuizStatus as StudyStatus
import app.markresult.BackPressedCallback
import app.analytics.FirebaseAnalyticsHolder
import android.content.Intent
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.google.firebase.analytics.FirebaseAnalytics
import app.intent.IntentExtras
import androidx.lifecycle.ProcessLifecycleOwner
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity.QuizType
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryInfo
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryUsedInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import analytics.events.FirebaseEventLogger
import analytics.events.TrainingOneQuestionCompleteEvent
import timber.log.Timber
import app.error.ErrorReporter.shouldIgnore as isRetryable
import app.error.ErrorReporter.handleError as showErrorAlert
import app.model.AppConfig
import settings.QuizSettings
import app.quiz3.ErrorLogHandler
import app.quiz3.PlayerViewModel
import app.quiz3.QuizEventListener
import app.quiz3.QuizFragment
import app.quiz3.QuizResultFragment
import app.quiz3.QuizResultFragment2
import app.quiz3.QuizViewFactory
import app.billing.MultiActionLambda
import app.speech.SpeechEvaluator as SpeechEngineHolder
import app.lanbelix.viewflow.ActivityLaunchBase
import app.lanbelix.viewflow.MainViewModel2
import app.lanbelix.viewflow.QuizActionHandler
import app.lanbelix.viewflow.QuizActivityAction
import app.lanbelix.viewflow.ResultStatus as QuizAnswerResult
import app.lanbelix.viewflow.QuizDefaults
import app.lanbelix.viewflow.QuizFragmentLambda
import app.lanbelix.viewflow.QuizInterruptTitleTask
import app.lanbelix.viewflow.QuizChainLambda
import app.lanbelix.viewflow.QuizOfferResultListener
import app.lanbelix.viewflow.quizResultLog
import jp.co.valnerio.lanbelix.viewcontroller.QuizMode as QuizSwitchMaps
import app.lanbelix.viewflow.RecordTakeQuizTask
import app.lanbelix.viewflow.reloadCoroutine
import app.lanbelix.viewflow.StudyTimeCallbacks
import app.lanbelix.viewflow.studyTime
import app.lanbelix.viewflow.StudyTimeObserver
import app.lanbelix.viewflow.TextFieldStateHolder
import app.util4.DialogUtils.showAlert
import app.util4.DialogUtils.showChoiceAlert
import app.permission3.ConfirmOption.DEFAULT as DefaultErrorAction
import java.util.Collections
import java.util.Date

/**
 * The class is open, and showNextView, observeQuizSets, loadQuizSets, submitAnswers and
 * loadNextQuestions are open too, so a subclass can change how sets are loaded and shown.
 */
open class QuizActivity : ActivityLaunchBase(1), QuizEventListener {

    init {
        launched = false
        // addOnContextAvailableListener runs its listener once the activity's context is
        // available, which is before onCreate.
        addOnContextAvailableListener(ActivityCallback(this, 24))
    }

    /**
     * Only the setQuizTypeWithCategoryInfo launch path sets this, and only for a mode it handles.
     * loadQuizSets uses it once and then sets it back to null, so a later reload in TEMPLATE,
     * LEVEL or REVIEW mode runs that mode's category query instead.
     */
    var categoryInfo: QuizCategoryInfo? = null
    /**
     * A one-shot flag: when it is true, the next onResume clears it and returns without resuming
     * the paused question's audio or timer.
     */
    var skipNextResume = false
    /**
     * onClose sets this just before it calls finish().
     */
    var finishRequested = false
    var pendingLoad = false
    /**
     * This is the first item of menu_quiz_finish. It is null until onCreateOptionsMenu runs, which
     * is why advanceQuiz retitles it through a safe call.
     */
    @JvmField var finishMenuItem: MenuItem? = null
    lateinit var firebaseAnalytics: FirebaseAnalytics
    var book: BookEntity? = null
    var currentView: QuizFragment? = null
    var nextView: QuizFragment? = null
    /**
     * These are the question sets of the round, in the order they are asked. loadQuizSets empties
     * this list first and fills it again only on success, so every failure leaves it empty.
     */
    var quizSets: List<QuizSetEntity> = emptyList()
    /**
     * resetState replaces this with a new empty list. updateTitle uses its size for the question
     * number, and the end of a round counts correct and wrong answers from it.
     */
    var answers = ArrayList<QuizSelectionAndAnserEntity>()
    /**
     * The index into quizSets of the question on screen. It is -1 before a round starts, and
     * advanceQuiz increments it before using it, so the first call shows index 0. When it reaches
     * quizSets.size, the round has ended; confirmQuit and advanceQuiz both test this.
     */
    var quizIndex = -1
    /**
     * This stays RECOMMEND when the intent carries no "method" extra or one that matches no
     * branch.
     */
    var quizMode = QuizSwitchMaps.RECOMMEND
    /**
     * The options recorded with the category's use: the two category names for CATEGORY, the
     * levels for LEVEL, the raw type values for TEMPLATE, and an empty list for REVIEW.
     */
    var selectionList: List<String> = emptyList()
    var categoryLv1 = ""
    var categoryLv2 = ""
    var courseType: CourseType = CourseType.ALL_QUIZ_BOOKS
    var typeFilters: List<QuizType> = emptyList()
    var levels: List<String> = emptyList()
    /**
     * advanceQuiz passes this to showNextView. NO_NEED_RESULT means no result sound and no seal
     * image are shown.
     */
    var resultType = QuizAnswerResult.NO_NEED_RESULT
    var randomize = true
    /**
     * openQuizByType replaces this with its onExit callback.
     */
    var onCompleteAction: () -> Any? = QuizDefaults.NO_ACTION
    /**
     * setupContent reads this for setContentView, so any other layout must be assigned before
     * setupContent runs.
     */
    var layoutResId = R.layout.activity_quiz_and_quizresult
    var titleText: String = ""
    var subtitle: String = ""
    /**
     * This is registered only at the end of setupContent and only when quizSets is not empty;
     * otherwise it stays null.
     */
    var resultLauncher: ActivityResultLauncher<Intent>? = null
    val quizViewModel: MainViewModel2 by viewModels(factoryProducer = QuizDefaults.VIEW_MODEL_FACTORY)
    val studyViewModel: PlayerViewModel by viewModels()
    /**
     * setupContent adds this to the process-wide lifecycle. Both finish and onDestroy remove it,
     * so it does not stay attached after this activity ends.
     */
    val lifecycleObserver = StudyTimeObserver(this, this)

    /**
     * The mode fields must be filled from the intent before resetState and loadQuizSets run.
     * loadQuizSets branches on quizMode and reads categoryLv1, categoryLv2, courseType,
     * typeFilters and levels.
     */
    override fun setupContent() {
        super.setupContent()
        setContentView(layoutResId)

        // Analytics
        firebaseAnalytics = FirebaseAnalyticsHolder.analytics

        // Observer
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)

        // BackPressedCallback
        onBackPressedDispatcher.addCallback(this, BackPressedCallback(this, 6))

        // Results posted under "OFFER_SUCCESS_RESULT_KEY" reach QuizOfferResultListener. The
        // listener is tied to this activity's lifecycle.
        supportFragmentManager.setFragmentResultListener(
            "OFFER_SUCCESS_RESULT_KEY", this, QuizOfferResultListener(this)
        )

        if (OthersHelper.isCourseOrLibraryMode()) {
            findViewById<View>(R.id.sideMenuButton)!!.visibility = View.GONE
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        val sdkInt = Build.VERSION.SDK_INT
        @Suppress("DEPRECATION")
        val entity = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            IntentExtras.getBookEntity(intent) as? BookEntity
        } else {
            intent.getSerializableExtra("bookEntity") as? BookEntity
        }

        book = entity

        // メソッドで切り分け
        when (intent.getStringExtra("method")) {
            "setQuizTypeCategory" -> {
                // A missing category name becomes an empty string, which is then passed as is to
                // the category query in loadQuizSets.
                val lv1 = intent.getStringExtra("categoryLv1Name") ?: ""
                val lv2 = intent.getStringExtra("categoryLv2Name") ?: ""
                quizMode = QuizSwitchMaps.CATEGORY
                selectionList = listOf(lv1, lv2)
                selectedSkuId = selectedSkuId
                categoryLv1 = lv1
                categoryLv2 = lv2
            }

            "setQuizTypeWithCategoryInfo" -> {
                @Suppress("DEPRECATION")
                val info = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                    // This cast is not a safe cast, so this launch path requires a categoryInfo
                    // extra.
                    IntentExtras.getCategoryInfo(intent) as QuizCategoryInfo
                } else {
                    intent.getSerializableExtra("categoryInfo") as QuizCategoryInfo
                }

                // usedInfoから情報を読み込み
                run selectMode@{
                    // selectMode labels the run block. The else branch returns through that label
                    // before categoryInfo is assigned, so an unhandled mode leaves categoryInfo
                    // null and quizMode at RECOMMEND.
                    when (info.usedInfo.mode) {
                        QuizCategoryUsedInfo.QuizCategoryMode.SUB_CATEGORY -> {
                            val sk = info.usedInfo.alcSkuId
                            val mj = info.categoryMain
                            val sb = info.categorySub
                            quizMode = QuizSwitchMaps.CATEGORY
                            selectionList = listOf(mj, sb)
                            selectedSkuId = sk
                            categoryLv1 = mj
                            categoryLv2 = sb
                        }

                        QuizCategoryUsedInfo.QuizCategoryMode.TEMPLATE -> {
                            val opt = info.usedInfo.opt
                            // In TEMPLATE mode the usedInfo opt strings are quiz type names, which
                            // are converted to QuizType values for setTemplateTypes.
                            val qts = opt.map { QuizType.getType(it) }
                            setTemplateTypes(info.usedInfo.courseType, qts)
                        }

                        QuizCategoryUsedInfo.QuizCategoryMode.LEVEL -> {
                            val ct = info.usedInfo.courseType
                            val lvs = info.usedInfo.opt
                            quizMode = QuizSwitchMaps.LEVEL
                            selectionList = lvs
                            courseType = ct
                            levels = lvs
                        }

                        QuizCategoryUsedInfo.QuizCategoryMode.REVIEW -> {
                            val ct = info.usedInfo.courseType
                            quizMode = QuizSwitchMaps.REVIEW
                            selectionList = emptyList()
                            courseType = ct
                        }

                        else -> return@selectMode
                    }
                    // Only the four handled modes reach this line. loadQuizSets then loads this
                    // category's sets directly and skips the mode's own category query.
                    categoryInfo = info
                }
            }

            "setQuizTypeLevel" -> {
                @Suppress("DEPRECATION")
                val ct = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                    IntentExtras.getCourseType(intent) as CourseType
                } else {
                    intent.getSerializableExtra("courseType") as CourseType
                }
                // A missing "levels" extra becomes an empty list.
                val lvs = intent.getStringArrayExtra("levels")?.toList() ?: emptyList()
                quizMode = QuizSwitchMaps.LEVEL
                selectionList = lvs
                courseType = ct
                levels = lvs
            }

            "setQuizTypeTemplate" -> {
                @Suppress("DEPRECATION")
                val ct = if (sdkInt >= Build.VERSION_CODES.TIRAMISU) {
                    IntentExtras.getCourseType(intent) as CourseType?
                } else {
                    intent.getSerializableExtra("courseType") as CourseType
                }
                val quizArray = intent.getStringArrayExtra("formats")
                val types = quizArray?.map { QuizType.getType(it) } ?: emptyList()
                setTemplateTypes(ct!!, types)
            }
        }

        // This clears any earlier round: answers are emptied, quizIndex goes back to -1, nextView
        // is set to null and the study player stops.
        resetState()

        var error: Exception? = null
        val repository = appDel.repo
        try {
            repository.database.openRealm()
        } catch (e: Exception) {
            error = e
            Timber.e(e)
        }

        // A failure to open the database is logged and shown, but loadQuizSets still runs
        // afterwards.
        if (error != null) {
            showErrorAlert(this, error, DefaultErrorAction)
        }

        loadQuizSets()

        // With no sets there is nothing to ask, so setup stops here. observeQuizSets is not called
        // and resultLauncher stays null.
        if (quizSets.isEmpty()) {
            return
        }
        observeQuizSets(QuizActivityAction(this, 15))

        resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), QuizOfferResultListener(this))
    }

    /**
     * Both the shown view and the prepared view have their pending callbacks cancelled before the
     * study player is released.
     */
    final override fun onGuidanceFinished() {
        currentView?.cancelPendingCallbacks()
        nextView?.cancelPendingCallbacks()
        studyViewModel.releasePlayer()
    }

    final override fun onResumed() {
        val purchased = purchaseState()
        // purchaseState returns false when the purchase check throws, so an error is logged as
        // "free".
        val state = if (purchased.second) "payed" else "free"
        FirebaseAnalyticsHolder.analytics.logEvent(
            FirebaseAnalytics.Event.SELECT_CONTENT, bundleOf(
                "item_id" to selectedSkuId,
                "content_type" to "Quiz_${quizMode.value}_$state"
            )
        )
    }

    /**
     * The Boolean passed to playSound is false only for the first view of a round (when
     * currentView is null) and true for every later view.
     */
    open fun showNextView(
        nextView: QuizFragment, result: QuizAnswerResult, onViewShown: () -> Any?
    ) {
        val playSound = QuizFragmentLambda(this, 0)
        // The first view is shown without result feedback.
        if (currentView == null) {
            playSound(nextView, false)
            currentView = nextView
            updateTitle(0)
            onViewShown()
            return
        }
        // 結果を表示して音を出す
        if (result != QuizAnswerResult.NO_NEED_RESULT) {
            if (TaggedWrapper.instance == null) {
                TaggedWrapper.instance = TaggedWrapper(12, false)
            }
            TaggedWrapper.instance!!.releasePlayer()
            // 音を出す
            try {
                val effect = if (result == QuizAnswerResult.WRONG) SoundEffect.WRONG else SoundEffect.CORRECT
                PlayerViewModel.initService(this, effect)
            } catch (e: Throwable) {
                Timber.e(e)
            }
            // 結果の画像を表示（せいかい・ふせいかい）
            val iconRes = if (result == QuizAnswerResult.WRONG) R.drawable.ic_seal_quiz_incorrect else R.drawable.ic_seal_quiz_correct
            findViewById<ImageView>(R.id.resultImageView)!!.apply {
                setImageResource(iconRes)
                animate()
                    .alpha(0.8f)
                    .setDuration(300)
                    .setListener(FadeAnimatorListener(this@QuizActivity, 3, this@apply))
            }
        }
        playSound(nextView, true)
        studyViewModel.releasePlayer()

        // The outgoing view's pending callbacks are cancelled before it is replaced, so none of
        // them run after it has left the screen.
        currentView?.cancelPendingCallbacks()
        currentView = nextView
        // This must come after currentView is assigned, because updateTitle checks whether
        // currentView is a result fragment.
        updateTitle(0)
        onViewShown()
    }

    /**
     * onFinish is passed on inside QuizChainLambda. setupContent passes QuizActivityAction, and
     * loadNextQuestions and retryQuiz pass a call to advanceQuiz.
     */
    open fun observeQuizSets(onFinish: () -> Any?) {
        appDel.bookVersionService.loadQuizVersions(
            this, selectedSkuId,
            QuizChainLambda(this, { onFinish() }, 2),
            QuizActionHandler(this, 6),
            { QuizActivityAction(this, 5)() }
        )
    }

    /**
     * A result comes from one of three sources. An intent-given categoryInfo loads that category.
     * Otherwise TEMPLATE, LEVEL and REVIEW get a category list and load its first entry. Every
     * other mode uses the list from its own query. Only a non-empty first set is stored in
     * quizSets; otherwise the user is told there are no questions.
     */
    open fun loadQuizSets() {
        var sets: List<QuizSetEntity> = emptyList()
        quizSets = sets
        var categoryResult: Pair<Exception?, List<QuizCategoryInfo>>? = null
        var quizList: List<QuizSetEntity> = emptyList()
        var error: Exception? = null
        when (quizMode) {
            // QuizSettings.quizCount sets the round size. The three lists from buildQuizMix are
            // merged, converted, filled, cut down to that count and shuffled. Any exception gives
            // an empty list together with the error.
            QuizSwitchMaps.RECOMMEND -> {
                val repository = appDel.bookQuizService
                val skuId = selectedSkuId
                val store = repository.quizSetLocalSource
                val result: Pair<Exception?, List<QuizSetEntity>> = try {
                    val available = repository.accountSettings.isPurchased(skuId, true)
                    val count = QuizSettings.quizCount
                    val fetched = store.buildQuizMix(available, skuId, count)
                    val merged = TaggedWrapper.mergeQuizLists(fetched.first, fetched.second, fetched.third)
                    val desired = TaggedWrapper.limitQuizSets(
                        store.fillQuizSets(QuizSetEntity.convertQuizSetEntities(merged), available).toMutableList(), count, null
                    )
                    // The shuffle happens in place, so the recommended sets come in a new order
                    // each time they are loaded.
                    Collections.shuffle(desired)
                    Pair(null, desired)
                } catch (e: Exception) {
                    Timber.e(e)
                    Pair(e, ArrayList())
                }
                error = result.first
                quizList = result.second
            }

            // UNLEARNED asks only for NOT_TRIED quizzes. LEARNED and CATEGORY pass a null status
            // with the same other arguments. All three take the category names from the first
            // returned set, so empty names given at launch are replaced.
            QuizSwitchMaps.UNLEARNED -> {
                val (err, filtered) = appDel.bookQuizService.loadQuizSets(
                    selectedSkuId, categoryLv1, categoryLv2, StudyStatus.NOT_TRIED, true
                )
                error = err
                quizList = filtered
                if (quizList.isNotEmpty()) {
                    categoryLv1 = quizList[0].categoryNameLv1
                    categoryLv2 = quizList[0].categoryNameLv2
                }
            }

            QuizSwitchMaps.LEARNED -> {
                val (err, filtered) = appDel.bookQuizService.loadQuizSets(
                    selectedSkuId, categoryLv1, categoryLv2, null, true
                )
                error = err
                quizList = filtered
                if (quizList.isNotEmpty()) {
                    categoryLv1 = quizList[0].categoryNameLv1
                    categoryLv2 = quizList[0].categoryNameLv2
                }
            }

            QuizSwitchMaps.CATEGORY -> {
                val (err, filtered) = appDel.bookQuizService.loadQuizSets(
                    selectedSkuId, categoryLv1, categoryLv2, null, true
                )
                error = err
                quizList = filtered
                if (quizList.isNotEmpty()) {
                    categoryLv1 = quizList[0].categoryNameLv1
                    categoryLv2 = quizList[0].categoryNameLv2
                    // CATEGORY also rebuilds selectionList from those names, so the category use
                    // recorded later matches the sets that were actually loaded.
                    selectionList = listOf(categoryLv1, categoryLv2)
                }
            }

            // These three modes only fetch a list of categories. The sets themselves are loaded
            // below from its first entry, and the fetch is skipped when categoryInfo already names
            // a category.
            QuizSwitchMaps.TEMPLATE -> {
                if (categoryInfo == null) {
                    categoryResult = appDel.bookQuizService.getTemplateQuizCategories(
                        this, courseType, typeFilters, true
                    )
                }
            }

            QuizSwitchMaps.LEVEL -> {
                if (categoryInfo == null) {
                    categoryResult = appDel.bookQuizService.getLevelQuizCategories(
                        this, courseType, levels, true
                    )
                }
            }

            QuizSwitchMaps.REVIEW -> {
                if (categoryInfo == null) {
                    categoryResult = appDel.bookQuizService.getReviewQuizCategories(
                        this, courseType, 1, true
                    )
                }
            }

            // CourseQuizActivity loads its unit's quizzes in its own loadQuizSets.
            QuizSwitchMaps.COURSE -> {}
        }

        val info = categoryInfo
        if (info != null) {
            selectedSkuId = info.alcSkuId
            val (err, qs) = appDel.bookQuizService.loadQuizSetsForCategory(
                selectedSkuId, info.categoryMain, info.categorySub, true, true
            )
            error = err
            sets = qs
            // categoryInfo is used only once, so the next call to loadQuizSets in the same mode
            // goes through the mode's own query.
            categoryInfo = null
        } else if (categoryResult != null) {
            error = categoryResult.first
            val localCatInfo = categoryResult.second
            // The category list is used when there was no error, or when isRetryable accepts the
            // error, and the list is not empty. Only the first category's sets are loaded; for
            // example, with three template categories only the first one's sets are asked.
            if ((error == null || isRetryable(error)) && localCatInfo.isNotEmpty()) {
                val firstCatInfo = localCatInfo[0]
                selectedSkuId = firstCatInfo.alcSkuId
                val (err, qs) = appDel.bookQuizService.loadQuizSetsForCategory(
                    selectedSkuId, firstCatInfo.categoryMain, firstCatInfo.categorySub, true, true
                )
                error = err
                sets = qs
            }
        } else {
            sets = quizList
        }

        // When showErrorAlert returns false, loading stops and quizSets stays empty. When it
        // returns true, loading continues with whatever sets came back.
        if (error != null && !showErrorAlert(this, error, DefaultErrorAction)) {
            return
        }

        // Success requires the first set to contain at least one quiz. The category use is
        // recorded before quizSets is assigned, so a usage error whose alert returns false, or any
        // exception here, leaves quizSets empty.
        if (sets.isNotEmpty() && sets[0].arrQuiz.isNotEmpty()) {
            try {
                val mode = quizMode.mode
                val usageError = appDel.userDataService.recordCategoryUsed(
                    courseType, selectedSkuId, mode, selectionList
                )
                quizViewModel.loadInitialData()
                if (usageError != null && !showErrorAlert(this, usageError, QuizActivityAction(this, 7))) {
                    return
                }
                quizSets = sets
                updateTitle(0)
            } catch (e: Exception) {
                showErrorAlert(this, e, DefaultErrorAction)
            }
            return
        }

        // 出題できる問題がない場合のメッセージ
        val msg = when (quizMode) {
            QuizSwitchMaps.UNLEARNED -> "他に未学習問題が"
            QuizSwitchMaps.LEARNED -> "他に学習済み問題が"
            else -> "他に出題できる問題が"
        }

        // hasAnswered returns the purchase flag from purchaseState. A user who has not purchased
        // and came in with a book is offered a purchase; everyone else is told that the screen
        // will go back.
        if (!hasAnswered() && book != null) {
            showChoiceAlert(
                this,
                "購入しますか",
                msg + "ありません。続きは購入後にご利用いただけます",
                listOf("購入手続きに進む"),
                "購入しない",
                QuizActionHandler(this, 7)
            )
        } else {
            showAlert(
                this,
                "",
                msg + "ないため、前の画面に戻ります",
                "OK",
                QuizActivityAction(this, 6)
            )
        }
    }

    /** Loads the quiz sets again (after an alert on recording the category's use). */
    fun reload() = loadQuizSets()

    /** Called once a question's view is shown: its timer starts from here. */
    fun showQuestion(index: Int) {
        currentView?.startQuizTimer()
    }

    fun advanceQuiz(newView: QuizViewEntity) {
        // The index grows before the bounds check. For example, with 3 sets the calls move
        // quizIndex from -1 to 0, 1 and 2 and show those questions; the fourth call makes it 3 and
        // ends the round.
        quizIndex++
        val onShown = QuizActivityAction(this, 8)
        if (quizSets.size <= quizIndex) {
            // quizがもうないので終了
            finishMenuItem?.title = "完了"
            FirebaseEventLogger.initialize()
            FirebaseEventLogger.logEvent(firebaseAnalytics, TrainingOneQuestionCompleteEvent.EVENT)
            // RecordTakeQuizTask runs in lifecycleScope with ErrorLogHandler as its exception
            // handler, so it is cancelled if the activity is destroyed.
            lifecycleScope.launch(
                ErrorLogHandler(CoroutineExceptionHandler.Key, 11),
                block = RecordTakeQuizTask(this, null) as suspend CoroutineScope.() -> Unit
            )
            // The answers are saved once the quiz ends.
            submitAnswers()
            try {
                // 成功した問題数をカウント
                val success = answers.count { it.isCorrect }
                // 失敗した問題数をカウント
                val failed = answers.count { !it.isCorrect }

                val obmeVio = appDel.userAnalyticsService
                val type = StudyActionType.QUIZ
                obmeVio.endStudyTime(
                    this, type, success, failed,
                    StudyTimeCallbacks.COMPLETE_DONE, StudyTimeCallbacks.COMPLETE_FAILED
                )
                quizViewModel.refreshData()
                // The closing view is built from every set and every answer. It is shown with
                // resultType, so the last answer still gets its sound and seal.
                showNextView(
                    QuizViewFactory.createViewFromEntities(quizSets, answers, this, newView),
                    resultType,
                    MultiActionLambda(this, 2, onShown)
                )

                val purchased = purchaseState()
                val state = if (purchased.second) "payed" else "free"
                FirebaseAnalyticsHolder.analytics.logEvent(
                    FirebaseAnalytics.Event.SELECT_CONTENT, bundleOf(
                        "item_id" to selectedSkuId,
                        "content_type" to "Quiz_finished_$state"
                    )
                )
                // The study action is recorded only while the analytics service is not already
                // sending.
                if (!appDel.userAnalyticsService.isSending) {
                    appDel.userAnalyticsService.recordStudyAction(type, Date())
                }
            } catch (e: Throwable) {
                Timber.e(Exception(e))
            }
            return
        }

        @Suppress("UNCHECKED_CAST")
        GlobalScope.launch(Dispatchers.Main, block = QuizInterruptTitleTask(this, null) as suspend CoroutineScope.() -> Unit)
        try {
            // まだquizが残っているのでnext quizを表示
            val preparedView = nextView
            // Every question after the first uses the view that was built ahead of time. It gets
            // resultType feedback for the previous answer, and the answers so far are passed to
            // quizResultLog.
            if (preparedView != null) {
                // すでに次の問題のviewが作られていたらそれを表示
                preparedView.setQuiz(newView)
                showNextView(preparedView, resultType, onShown)
                FirebaseEventLogger.initialize()
                FirebaseEventLogger.logEvent(firebaseAnalytics, TrainingOneQuestionCompleteEvent.EVENT)
                GlobalScope.launch(Dispatchers.Main) { quizResultLog(this@QuizActivity, answers) }
            } else {
                // nextView is null only at the start of a round, because resetState cleared it.
                // That question is built here and shown without result feedback, and studyTime is
                // started on the IO dispatcher.
                supportActionBar?.hide()
                lifecycleScope.launch(Dispatchers.IO) { studyTime(this@QuizActivity) }
                val quizView = QuizViewFactory.createViewFromSet(quizSets[quizIndex], this, randomize)
                quizView.setQuiz(newView)
                showNextView(quizView, QuizAnswerResult.NO_NEED_RESULT, onShown)
            }
            // The next question's view is built ahead of time. After the last question nextView
            // keeps pointing at the view already shown, and the next call ends the round before
            // reading it.
            if (quizSets.size > quizIndex + 1) {
                nextView = QuizViewFactory.createViewFromSet(quizSets[quizIndex + 1], this, randomize)
            }
        } catch (e: Exception) {
            showErrorAlert(this, e, DefaultErrorAction)
        }
    }

    fun showExplanationPurchaseDialog() {
        // This offers the same purchase prompt and QuizActionHandler as the "no more questions"
        // case in loadQuizSets.
        showChoiceAlert(
            this,
            "購入しますか",
            "解説を利用するには本を購入する必要があります",
            listOf("購入手続きに進む"),
            "購入しない",
            QuizActionHandler(this, 7)
        )
        FirebaseAnalyticsHolder.analytics
            .logEvent(
                FirebaseAnalytics.Event.SELECT_CONTENT, bundleOf(
                    "item_id" to selectedSkuId,
                    "content_type" to "Quiz_disabledButton_kaisetu"
                )
            )
    }

    fun confirmQuit() {
        // While quizIndex is below quizSets.size, including -1 before the first question, quitting
        // needs confirmation. After the round has ended, study time is sent and the screen closes
        // at once.
        if (quizSets.size > quizIndex) {
            showChoiceAlert(
                this,
                "中断しますか？",
                "テストを途中でやめると、今回の回答は無効になります。",
                listOf("中断"),
                "キャンセル",
                QuizActionHandler(this, 8)
            )
        } else {
            appDel.userAnalyticsService.sendObmeVio(
                this, StudyActionType.QUIZ, true,
                StudyTimeCallbacks.QUIT_DONE, StudyTimeCallbacks.QUIT_FAILED
            )
            quizViewModel.refreshData()
            onClose()
        }
    }

    override fun onClose() {
        // Study time is sent only when the service is not already sending, which avoids a second
        // send while one is in progress.
        if (!appDel.userAnalyticsService.isSending) {
            appDel.userAnalyticsService.sendObmeVio(
                this, StudyActionType.QUIZ, true,
                StudyTimeCallbacks.CLOSE_DONE, StudyTimeCallbacks.CLOSE_FAILED
            )
            quizViewModel.refreshData()
        }
        finishRequested = true
        // The soft keyboard of the focused window is hidden before finishing; with no focused view
        // the token is null.
        val im = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        if (im != null) {
            im.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        }
        finish()
    }

    override fun finish() {
        // Leaving in the middle of a question sends study time with false. Result views and a send
        // already in progress are skipped.
        if (currentView != null && currentView !is QuizResultFragment && currentView !is QuizResultFragment2
            && !appDel.userAnalyticsService.isSending
        ) {
            Timber.tag("studyTime").d("Call endStudyTime")
            // クイズ中断なので正解数は無し
            appDel.userAnalyticsService.sendObmeVio(
                this, StudyActionType.QUIZ, false,
                StudyTimeCallbacks.FINISH_DONE, StudyTimeCallbacks.FINISH_FAILED
            )
            quizViewModel.refreshData()
        }
        // LifecycleRegistry requires observer changes on the main thread, so the removal is posted
        // through runOnUiThread.
        runOnUiThread { ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver) }
        super.finish()
    }

    override fun onAnswerSelected(
        quizEntity: QuizEntity, selectedAnswer: QuizSelectionAndAnserEntity, hideCourse: Boolean
    ) {
        // Study time is sent before the explanation screen opens. QuizKaisetuActivity receives the
        // SKU, the quiz, the chosen answer and the fromCourse flag.
        appDel.userAnalyticsService.sendObmeVio(
            this, StudyActionType.QUIZ, true,
            StudyTimeCallbacks.EXPLANATION_DONE, StudyTimeCallbacks.EXPLANATION_FAILED
        )
        quizViewModel.refreshData()

        val quizKaisetuIntent = Intent(this, QuizKaisetuActivity::class.java).apply {
            putExtra("selectedAlcSkuId", selectedSkuId)
            putExtra("quizEntity", quizEntity)
            putExtra("selectedAnswer", selectedAnswer)
            putExtra("fromCourse", hideCourse)
        }
        startActivity(quizKaisetuIntent)
    }

    fun resetState() {
        answers = ArrayList()
        quizIndex = -1
        nextView = null
        // Stopping the study player here means no audio from the old round plays into the new one.
        studyViewModel.stop()
    }

    fun updateTitle(afterReview: Int) {
        // Result views show the action bar and keep their title.
        if (currentView is QuizResultFragment || currentView is QuizResultFragment2) {
            supportActionBar?.show()
            return
        }
        var initLv2CountAll = 0

        quizSets.forEach { initLv2CountAll += it.arrQuiz.size }
        // The number is answers.size + 1 + afterReview, and the total is the sum of arrQuiz sizes
        // across all sets. For example, sets holding 2 and 3 quizzes with one answer and
        // afterReview 0 give "2Q / 5問".
        val cnt = answers.size + 1 + afterReview
        title = "${cnt}Q / $initLv2CountAll" + "問"
    }

    // 回答履歴を保存し、カテゴリの利用状況を更新する
    open fun submitAnswers() {
        val usageManager = appDel.userDataService
        val skuId = selectedSkuId
        val usages = answers
        val usageStore = usageManager.usageStore
        var categoryDataUsedInfo: QuizCategoryUsedInfo.QuizCategoryMode? = null
        var apiError: Exception?
        try {
            // The old usage for the SKU is removed before the answers are saved. With no answers,
            // usages[0] throws and is handled like any other save error, which is shown after the
            // reload starts.
            usageManager.removeUsage(skuId)
            usageStore.saveQuizResults(usages)
            // The format of the first answer decides whether related quiz entities are attached
            // and saved as well; only "V1" and "V2" do this.
            if (usages[0].quiz.format == "V1" || usages[0].quiz.format == "V2") {
                val related = usageManager.clock.attachQuizEntities(skuId, usages)
                if (related.isNotEmpty()) {
                    usageStore.saveQuizResults(related)
                }
            }
            apiError = null
        } catch (apie: Exception) {
            apiError = apie
        }
        val vm = quizViewModel
        val handler = ErrorLogHandler(CoroutineExceptionHandler.Key, 13)
        // The view model reload runs on IO in viewModelScope even after a save error, except in
        // course or library mode.
        if (!OthersHelper.isCourseOrLibraryMode()) {
            vm.viewModelScope.launch(Dispatchers.IO + handler) { vm.reloadCoroutine() }
        }
        if (apiError != null) {
            showErrorAlert(this, apiError, DefaultErrorAction)
        }

        // If quizMode.mode throws, categoryDataUsedInfo stays null and the category update below
        // is skipped.
        try {
            categoryDataUsedInfo = quizMode.mode
        } catch (e: Throwable) {
        }
        // Only CATEGORY mode records its use again, with the category names of the first set from
        // a fresh query; an empty query records nothing.
        if (categoryDataUsedInfo != null && quizMode == QuizSwitchMaps.CATEGORY) {
            val dest = appDel.bookQuizService.loadQuizSets(
                selectedSkuId, categoryLv1, categoryLv2, null, true
            ).second
            if (dest.isNotEmpty()) {
                val opt = listOf(dest[0].categoryNameLv1, dest[0].categoryNameLv2)
                val error = appDel.userDataService.recordCategoryUsed(
                    courseType, selectedSkuId, categoryDataUsedInfo, opt
                )
                quizViewModel.loadInitialData()
                if (error != null) {
                    showErrorAlert(this, error, QuizActivityAction(this, 9))
                }
            }
        }
    }

    /**
     * Switches to TEMPLATE mode. For example, types [T1, T3] make selectionList their two rawValue
     * strings and typeFilters those same types.
     */
    fun setTemplateTypes(type: CourseType, types: List<QuizType>) {
        quizMode = QuizSwitchMaps.TEMPLATE
        selectionList = types.map { it.rawValue }
        courseType = type
        typeFilters = types
    }

    /**
     * The next round is loaded with fresh sets. advanceQuiz is reached only when some were found,
     * but the "nextQuestions" event is logged in either case.
     */
    open fun loadNextQuestions(newView: QuizViewEntity) {
        resetState()
        loadQuizSets()
        if (quizSets.isNotEmpty()) {
            observeQuizSets {
                advanceQuiz(newView)
            }
        }

        val purchased = purchaseState()
        val state = if (purchased.second) "payed" else "free"
        FirebaseAnalyticsHolder.analytics.logEvent(
            FirebaseAnalytics.Event.SELECT_CONTENT, bundleOf(
                "item_id" to selectedSkuId,
                "content_type" to "Quiz_nextQuestions_$state"
            )
        )
    }

    /**
     * Unlike loadNextQuestions, this does not reload. The same quizSets are asked again from index
     * 0, with the answers cleared.
     */
    fun retryQuiz(newView: QuizViewEntity) {
        resetState()
        observeQuizSets {
            advanceQuiz(newView)
        }

        val purchased = purchaseState()
        val state = if (purchased.second) "payed" else "free"
        FirebaseAnalyticsHolder.analytics.logEvent(
            FirebaseAnalytics.Event.SELECT_CONTENT, bundleOf(
                "item_id" to selectedSkuId,
                "content_type" to "Quiz_tryAgain_$state"
            )
        )
    }

    fun openQuizByType(
        qType: QuizType,
        position: TextFieldStateHolder,
        onExit: () -> Any?
    ): Boolean {
        onCompleteAction = onExit

        // L1 and L1x3 share one guidance screen, and UNKNOWN maps to none.
        val positionEnum = when (qType) {
            QuizType.T1 -> QuizStudyAction.QUIZ_T1
            QuizType.T2 -> QuizStudyAction.QUIZ_T2
            QuizType.T2x2 -> QuizStudyAction.QUIZ_T2x2
            QuizType.T3 -> QuizStudyAction.QUIZ_T3
            QuizType.T4 -> QuizStudyAction.QUIZ_T4
            QuizType.T5 -> QuizStudyAction.QUIZ_T5
            QuizType.T5x2 -> QuizStudyAction.QUIZ_T5x2
            // SH_1 and D_1 choose the after or before guidance from their own positions. The
            // guidance screens (ListenUiState) have one T6 and one T7 screen, timed or not.
            QuizType.T6 -> QuizStudyAction.QUIZ_T6
            QuizType.T7 -> QuizStudyAction.QUIZ_T7
            QuizType.V1 -> QuizStudyAction.QUIZ_V1
            QuizType.V2 -> QuizStudyAction.QUIZ_V2
            QuizType.TF -> QuizStudyAction.QUIZ_TF
            QuizType.M4 -> QuizStudyAction.QUIZ_M4
            QuizType.R1 -> QuizStudyAction.QUIZ_R1
            QuizType.R2 -> QuizStudyAction.QUIZ_R2
            QuizType.L1, QuizType.L1x3 -> QuizStudyAction.QUIZ_L1
            QuizType.P1 -> QuizStudyAction.QUIZ_P1
            QuizType.SH1 -> if (position == TextFieldStateHolder.SH1_AFTER) QuizStudyAction.QUIZ_SH1_AFTER else QuizStudyAction.QUIZ_SH1_BEFORE
            QuizType.EX -> QuizStudyAction.QUIZ_EX
            QuizType.D1 -> if (position == TextFieldStateHolder.D1_AFTER) QuizStudyAction.QUIZ_D1_AFTER else QuizStudyAction.QUIZ_D1_BEFORE
            QuizType.EL1 -> QuizStudyAction.QUIZ_EL1
            QuizType.EL2 -> QuizStudyAction.QUIZ_EL2
            QuizType.EL3 -> QuizStudyAction.QUIZ_EL3
            QuizType.EL4 -> QuizStudyAction.QUIZ_EL4
            QuizType.ER1 -> QuizStudyAction.QUIZ_ER1
            QuizType.ER2 -> QuizStudyAction.QUIZ_ER2
            QuizType.ER3 -> QuizStudyAction.QUIZ_ER3
            QuizType.ER4 -> QuizStudyAction.QUIZ_ER4
            QuizType.UNKNOWN -> null
            else -> throw NoWhenBranchMatchedException()
        }
        // With no guidance screen, onExit runs at once and false is returned. Otherwise the result
        // of checkGuidance is returned, and onExit is passed on for it to call.
        return if (positionEnum == null) {
            onExit(); false
        } else {
            if (this.checkGuidance(positionEnum) { onExit() }) {
                true
            } else false
        }
    }

    /** The purchase state of this book as (error, purchased): a subscription counts as purchased. */
    private fun purchaseState(): Pair<Exception?, Boolean> = try {
        Pair(null, appDel.bookQuizService.accountSettings.isPurchased(selectedSkuId, true))
    } catch (e: Exception) {
        Pair(e, false)
    }

    /**
     * The check does not look at answers: it returns the purchase flag. On a purchase-check error
     * it shows an alert and then returns false.
     */
    override fun hasAnswered(): Boolean {
        val columnsList = purchaseState()
        val error = columnsList.first
        val answered = columnsList.second
        if (error != null) {
            showErrorAlert(this, error, DefaultErrorAction)
        }
        return answered
    }

    final override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_quiz_finish, menu)
        // Item 0 is kept so that advanceQuiz can retitle it when the round ends.
        finishMenuItem = menu.getItem(0)
        return true
    }

    final override fun onDestroy() {
        // The speech engine is closed and its holder set to null, and the instance's listener is
        // cleared.
        SpeechEngineHolder.engine?.let {
            it.close()
            SpeechEngineHolder.engine = null
        }
        SpeechEngineHolder.instance?.let {
            it.listener = null
        }
        studyViewModel.releasePlayer()
        // The observer may already have been removed by finish; removing an observer that is not
        // registered does nothing.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        super.onDestroy()
    }

    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The finish item goes through confirmQuit, so leaving in the middle of a quiz asks
            // for confirmation first.
            R.id.menu_finish -> {
                confirmQuit()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    final override fun onPause() {
        super.onPause()
        (currentView)?.let {
            // Only a question view that is not already paused is paused. audioReady marks audio
            // that was playing, so onResume can start it again, and removing tickRunnable stops
            // the timer's ticks.
            if (currentView !is QuizResultFragment && currentView !is QuizResultFragment2
                && !it.isPaused
            ) {
                if (it.viewModel.isPlayingFlow.value) {
                    it.viewModel.pause()
                    // 再開時に再生し直す
                    it.audioReady = true
                }
                it.timer?.let { timer ->
                    timer.pausedAt = Date().time
                    timer.handler?.removeCallbacks(timer.tickRunnable)
                }
                it.isPaused = true
            }
        }
    }

    final override fun onRestart() {
        super.onRestart()

        // Coming back to a result view records a quiz study action.
        if (currentView is QuizResultFragment || currentView is QuizResultFragment2) {
            appDel.userAnalyticsService.recordStudyAction(StudyActionType.QUIZ, Date())
        }
    }

    final override fun onResume() {
        super.onResume()
        // skipNextResume applies once: it is cleared here, and this resume leaves the paused state
        // unchanged.
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        currentView?.let {
            if (currentView !is QuizResultFragment && currentView !is QuizResultFragment2 && it.isPaused) {
                // The player is started again only if it was playing at pause time and is not
                // playing now.
                if (!it.viewModel.isPlayingFlow.value && it.audioReady) {
                    it.viewModel.initPlayer(this)
                    it.audioReady = false
                }
                it.timer?.let { timer ->
                    // 中断していた時間分だけ開始時刻をずらす
                    val startTimeMillis = timer.progressStartTime
                    // The start time is moved forward by the length of the pause. For example, a
                    // start at 1000, a pause at 5000 and a resume at 8000 give a new start of 8000
                    // - 5000 + 1000 = 4000, so elapsed time is 4000 both at the pause and at the
                    // resume.
                    timer.progressStartTime = Date().time - timer.pausedAt + startTimeMillis
                    timer.handler?.post(timer.tickRunnable)
                }
                it.isPaused = false
            }
        }
    }

    companion object {
        const val DEFAULT_OFFSET = 0
    }
}
