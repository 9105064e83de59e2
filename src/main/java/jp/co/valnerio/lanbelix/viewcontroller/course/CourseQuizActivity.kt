/*
 * Runs a course quiz on top of the shared QuizActivity flow. setupContent reads the selected unit
 * from the intent, builds the binding from the inflated quiz layout, and then runs the base setup.
 * After that it fills courseResult and wires the slide animations, gestures, the mission-banner
 * touch listener and the result launcher. loadQuizSets fetches the unit's quizzes by id and shows
 * an alert instead of storing sets when no data comes back. Selecting an answer opens the
 * explanation screen, and loadNextQuestions opens a course "go next" page built from the unit and
 * SKU. showMissions slides in a banner that names the first mission.
 */
package jp.co.valnerio.lanbelix.viewcontroller.course

import android.content.Intent
import android.os.Build
import androidx.viewbinding.ViewBindings
import android.view.GestureDetector
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.contract.ActivityResultContracts
import jp.co.valnerio.lanbelix.viewcontroller.QuizMode as RecommendSection
import app.lanbelix.viewflow.ResultStatus
import bindings.ClassLoaderState
import app.model.AppConfig
import app.model.Logger as Region
import app.course.CourseQuizSaveRetry
import coursecommon.DialogListener
import app.course.NewsComponent
import app.course.QuizAnimationListener
import app.course.QuizGestureListener
import app.lanbelix.viewflow.StudyTimeCallbacks
import app.util4.DialogUtils
import app.error.ErrorReporter
import app.common.AppHelpers
import app.intent.IntentExtras
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.CourseMissionEntity
import jp.co.valnerio.lanbelix.domain.entity.CourseRankMissionResultEntity
import jp.co.valnerio.lanbelix.domain.entity.CourseResult
import jp.co.valnerio.lanbelix.domain.entity.CourseUnitInfo
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizViewEntity
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.domain.entity.convertAlcSkuId
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.ui.ActivityCallback as ContextAvailableListener
import app.quiz3.DispatchListener
import app.quiz3.QuizFragment
import app.quiz3.QuizResultFragment2
import touch.ClickListenerHolder
import app.permission3.ConfirmOption
import util.QuizIdConverter

/**
 * コース用クイズActivity
 * QuizActivityを継承し、コース固有の処理を追加
 */
class CourseQuizActivity : QuizActivity() {

    // MARK: - Properties
    lateinit var binding: ClassLoaderState
    /**
     * Assigned in setupContent after super.setupContent(), so reading either animation before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var slideLeft: Animation
    lateinit var slideRight: Animation
    /**
     * Cleared at the start of every showMissions call and set only when that call gets a non-empty
     * list.
     */
    var currentMission: CourseMissionEntity? = null
    var rankMissionResult: CourseRankMissionResultEntity? = null
    lateinit var gestureDetector: GestureDetector
    /**
     * Stays null until the end of setupContent registers it.
     */
    var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    init {
        // Added from the initializer, so it is registered before the activity's context becomes
        // available.
        addOnContextAvailableListener(ContextAvailableListener(this, 9))
    }

    // 選択されたコース情報
    var selectedUnit: CourseUnitInfo = CourseUnitInfo()

    // コース結果を保持するオブジェクト
    @JvmField val courseResult: CourseResult = CourseResult()

    // スライドアニメーション共通のリスナー
    val animationListener = QuizAnimationListener(this, 0)

    // MARK: - Lifecycle

    override fun setupContent() {
        // The mode, randomize flag, layout and titles are all set before super.setupContent()
        // runs, so they are already in place during the base setup.
        quizMode = RecommendSection.COURSE

        // Intentから選択されたコース情報を取得
        val info: CourseUnitInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the unit is read through IntentExtras; older releases read the
            // Serializable extra "selectedUnit".
            IntentExtras.getSelectedUnit(intent) as CourseUnitInfo?
        } else {
            intent.getSerializableExtra("selectedUnit") as CourseUnitInfo
        }
        // A missing extra falls back to a default CourseUnitInfo, so later reads of selectedUnit
        // never meet null.
        selectedUnit = info ?: CourseUnitInfo()
        // randomize takes the unit's mustTimeUp flag.
        randomize = selectedUnit.mustTimeUp

        layoutResId = R.layout.activity_quiz
        titleText = selectedUnit.participateId
        // The title comes from participateId and the subtitle from unitIdx.
        subtitle = selectedUnit.unitIdx

        // Inflated with no parent, so the root's layout params are not applied; the root is later
        // cast to ConstraintLayout for the binding.
        val contentView = layoutInflater.inflate(layoutResId, null, false)

        // コース固有の View 初期化
        val ivAnimationBuynow = ViewBindings.findChildViewById<ImageView>(contentView, R.id.ivAnimationBuynow)
            ?: throw NullPointerException("Missing required view with ID: ${contentView.resources.getResourceName(R.id.ivAnimationBuynow)}")
        // Like the lookup above, each lookup throws a NullPointerException naming the missing id,
        // so a layout without one of these views fails here, during setup.
        val ivAnimationHaiikan = ViewBindings.findChildViewById<ImageView>(contentView, R.id.ivAnimationHaiikan)
            ?: throw NullPointerException("Missing required view with ID: ${contentView.resources.getResourceName(R.id.ivAnimationHaiikan)}")
        val flNewsView = ViewBindings.findChildViewById<FrameLayout>(contentView, R.id.flNewsView)
            ?: throw NullPointerException("Missing required view with ID: ${contentView.resources.getResourceName(R.id.flNewsView)}")
        val tvTitle = ViewBindings.findChildViewById<TextView>(contentView, R.id.tvTitle)
            ?: throw NullPointerException("Missing required view with ID: ${contentView.resources.getResourceName(R.id.tvTitle)}")
        val clMissionView = ViewBindings.findChildViewById<ConstraintLayout>(contentView, R.id.clMissionView)
            ?: throw NullPointerException("Missing required view with ID: ${contentView.resources.getResourceName(R.id.clMissionView)}")
        val tvMissionName = ViewBindings.findChildViewById<TextView>(contentView, R.id.tvMissionName)
            ?: throw NullPointerException("Missing required view with ID: ${contentView.resources.getResourceName(R.id.tvMissionName)}")
        val tvNumberOfMissions = ViewBindings.findChildViewById<TextView>(contentView, R.id.tvNumberOfMissions)
            ?: throw NullPointerException("Missing required view with ID: ${contentView.resources.getResourceName(R.id.tvNumberOfMissions)}")
        // Only clMissionView, tvMissionName and tvNumberOfMissions go into the binding; the other
        // lookups only check that the views exist.
        val courseLoadingView = ViewBindings.findChildViewById<View>(contentView, R.id.courseLoadingView)
            ?: throw NullPointerException("Missing required view with ID: ${contentView.resources.getResourceName(R.id.courseLoadingView)}")

        // showMissions and the touch listener read these views back through binding.missionLayout,
        // primaryText and secondaryText.
        binding = ClassLoaderState(
            contentView as ConstraintLayout,
            clMissionView,
            tvMissionName,
            tvNumberOfMissions,
            1
        )

        // The binding is assigned before this call, and selectedSkuId is read only after it for
        // courseResult.
        super.setupContent()

        // コース結果にデータを設定
        courseResult.participateId = selectedUnit.participateId
        courseResult.alcSkuId = selectedSkuId
        courseResult.unitIdx = selectedUnit.unitIdx

        // アニメーション作成
        slideRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_right)
        // Both slide animations report to the single shared animationListener.
        slideLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_left)

        // アニメーションリスナー設定（統合された単一のリスナーを使用）
        slideRight.setAnimationListener(animationListener)
        slideLeft.setAnimationListener(animationListener)

        // ジェスチャーディテクター設定
        gestureDetector = GestureDetector(this, QuizGestureListener(this))

        // タッチリスナー設定
        (binding.missionLayout as ConstraintLayout).setOnTouchListener(ClickListenerHolder(this, 4))

        // ActivityResultのコールバックを設定
        activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DispatchListener(this, 23))
    }

    /**
     * A QuizResultFragment2 gets the unit's course name before the base class shows it; any other
     * fragment passes through unchanged.
     */
    override fun showNextView(nextView: QuizFragment, result: ResultStatus, callback: () -> Any?) {
        (nextView as? QuizResultFragment2)?.courseName = selectedUnit.courseName
        super.showNextView(nextView, result, callback)
    }

    override fun observeQuizSets(callback: () -> Any?) {
        // AppConfig.defaultRegion is process-wide, so each call resets it to TO_B_COURSE before the base
        // observer runs.
        AppConfig.defaultRegion = Region.TO_B_COURSE
        super.observeQuizSets(callback)
    }

    /**
     * quizSets is cleared first, so a failed or empty fetch leaves an empty list rather than sets
     * from an earlier load.
     */
    override fun loadQuizSets() {
        AppConfig.defaultRegion = Region.TO_B_COURSE
        quizSets = emptyList()
        val quizIdList = QuizIdConverter.toIdArray(selectedUnit.quizIds).toList()

        // The fetch result is destructured into a throwable and a result. When there is a
        // throwable, a false from ErrorReporter.handleError ends the method, and a true goes on to
        // check the result.
        appDel.courseService.fetchQuizSets(selectedSkuId, quizIdList).let { (throwable, result) ->
            if (throwable != null) {
                if (!ErrorReporter.handleError(this, throwable, ConfirmOption.DEFAULT)) return
            }
            // Only the first set is checked for quizzes. An empty result shows the alert and
            // returns without assigning quizSets.
            if (result.isNullOrEmpty() || result.first().arrQuiz.isEmpty()) {
                DialogUtils.showAlert(
                    this,
                    "学習可能な問題データがないため、前の画面に戻ります",
                    "",
                    "OK",
                    DialogListener(this, 1)
                )
                return
            }

            quizSets = result
            title = "course"
            // Runs only after quizSets holds the fetched sets.
            updateTitle(0)
        }
    }

    /**
     * Always true, whatever has been selected.
     */
    override fun hasAnswered(): Boolean {
        return true
    }

    override fun submitAnswers() {
        // Launched in GlobalScope on the main dispatcher, so the save is not cancelled when this
        // activity finishes.
        GlobalScope.launch(Dispatchers.Main) { CourseQuizSaveRetry(this@CourseQuizActivity, null).invokeSuspend(Unit) }
    }

    /**
     * The URL is built from participateId, the converted SKU and unitIdx, with os fixed at 2. For
     * example, pid "p1" and uid "3" give "course_go_next.html?os=2&pid=p1&sku=…&uid=3" before
     * getAppCourseUrl resolves it.
     */
    override fun loadNextQuestions(entity: QuizViewEntity) {
        // 全問回答後、コース画面に遷移
        val alcId = selectedUnit.participateId
        val alcSkuId = convertAlcSkuId(selectedSkuId, true)
        val unitIdx = selectedUnit.unitIdx
        val urlString =
            "course_go_next.html?os=2&pid=$alcId&sku=$alcSkuId&uid=$unitIdx"

        val urlStr = AppHelpers.getAppCourseUrl(urlString)
        val intent = Intent(this, CourseGoNextActivity::class.java).apply {
            putExtra("htmlUrl", urlStr)
        }
        // This activity keeps running underneath CourseGoNextActivity.
        startActivity(intent)
    }

    /**
     * Only the first mission is stored and named; an empty list hides nothing and returns after
     * clearing currentMission.
     */
    fun showMissions(missions: List<CourseMissionEntity>) {
        currentMission = null
        if (missions.isEmpty()) return

        currentMission = missions[0]

        (binding.primaryText as TextView).text = missions[0].name
        // Only the first mission is named; the rest are counted. Example: 4 missions give 3.
        // Counts 1–9 read "他Nつ", and 10 or more only "他N".
        val remainingCount = missions.size - 1
        when {
            remainingCount == 0 -> (binding.secondaryText as TextView).text = ""
            remainingCount <= 9 -> (binding.secondaryText as TextView).text = "他${remainingCount}つ"
            else -> (binding.secondaryText as TextView).text = "他$remainingCount"
        }

        // アニメーション
        val anim = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_in_top)
        (binding.missionLayout as ConstraintLayout).visibility = View.VISIBLE
        // The banner animation gets its own QuizAnimationListener, separate from the shared slide
        // listener.
        anim.setAnimationListener(QuizAnimationListener(this, 1))
        (binding.missionLayout as ConstraintLayout).startAnimation(anim)
    }

    /**
     * Logs the close, returns RESULT_OK with closePdf=true, hides the keyboard and then finishes;
     * the result is set before finish() so that the caller receives it.
     */
    override fun onClose() {
        // 終了時にログを記録
        appDel.userAnalyticsService.sendObmeVio(this, StudyActionType.QUIZ, true, StudyTimeCallbacks.CLOSE_DONE, StudyTimeCallbacks.CLOSE_FAILED)

        val intent = Intent().apply {
            putExtra("closePdf", true)
        }
        setResult(RESULT_OK, intent)
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as? InputMethodManager
        // If the system service is not an InputMethodManager, the safe call skips hiding the
        // keyboard.
        inputMethodManager?.hideSoftInputFromWindow(
            currentFocus?.windowToken,
            0
        )
        finish()
    }

    override fun finish() {
        // The close transition is applied after super.finish(), so every path that finishes,
        // including onClose, gets it.
        super.finish()
        applyCloseTransition()
    }

    override fun onAnswerSelected(
        quizEntity: QuizEntity,
        selectedAnswer: QuizSelectionAndAnserEntity,
        isCorrect: Boolean
    ) {
        // 回答選択時のログを記録
        appDel.userAnalyticsService.sendObmeVio(this, StudyActionType.QUIZ, true, StudyTimeCallbacks.EXPLANATION_DONE, StudyTimeCallbacks.EXPLANATION_FAILED)

        val info: CourseUnitInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            IntentExtras.getSelectedUnit(intent) as CourseUnitInfo?
        } else {
            intent.getSerializableExtra("selectedUnit") as? CourseUnitInfo
        }
        // The unit is read again from the intent, and this local shadows the selectedUnit property
        // for the rest of the method.
        val selectedUnit = info ?: CourseUnitInfo()
        // From here on, the name intent refers to the new explanation intent, not to the
        // activity's own.
        val intent = Intent(this, QuizKaisetuActivity::class.java).apply {
            putExtra("selectedAlcSkuId", selectedSkuId)
            putExtra("quizEntity", quizEntity)
            putExtra("selectedAnswer", selectedAnswer)
            // isCorrect is sent under the key "fromCourse".
            putExtra("fromCourse", isCorrect)
            putExtra("selectedUnit", selectedUnit)
        }
        startActivity(intent)
    }

    // MARK: - Injection
    private var injected = false
    override fun inject() {
        // The injected flag keeps the body from running more than once.
        if (!injected) {
            injected = true
            (generatedComponent() as NewsComponent)
        }
    }

}
