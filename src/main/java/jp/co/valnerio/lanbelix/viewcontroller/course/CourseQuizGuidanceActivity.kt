/*
 * Shows a guidance page in a WebView before a course quiz starts. setupContent inflates the
 * layout, builds the binding, reads the selected unit and the book entity from the intent, and
 * then calls setupWebView. setupWebView parses the unit's quiz ids and fetches only the set for
 * the first id. From that set it records the quiz format, along with the total id count, and then
 * loads a bundled HTML template with JavaScript enabled and a bridge named "android". Missing ids
 * or empty data end in an alert that uses FinishActivityAction instead.
 */
package jp.co.valnerio.lanbelix.viewcontroller.course

import android.content.Intent
import android.os.Build
import androidx.viewbinding.ViewBindings
import android.view.View
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.activity.result.contract.ActivityResultContracts
import app.lanbelix.viewflow.BaseGuidanceActivity
import bindings.CourseTopBinding
import app.course.FinishActivityAction
import app.course.QuizGuidanceBridge
import app.course.TopComponent
import app.util4.DialogUtils
import app.error.ErrorReporter
import app.intent.IntentExtras
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.CourseUnitInfo
import app.ui.ActivityCallback as ContextAvailableListener
import app.quiz3.DispatchListener
import app.permission3.ConfirmOption
import util.QuizIdConverter
import ui.webclient.DispatchingWebViewClient

/**
 * コース問題誘導画面
 * コース内でのクイズ問題の説明・誘導を表示する画面
 */
class CourseQuizGuidanceActivity : BaseGuidanceActivity() {

    lateinit var binding: CourseTopBinding

    init {
        addOnContextAvailableListener(ContextAvailableListener(this, 10))
    }

    // データ
    var quizCount: Int = 0
    /**
     * quizCount and quizFormat keep 0 and "" unless the fetch in setupWebView succeeds.
     */
    var quizFormat: String = ""

    // 選択されたコース単元情報とブックエンティティを保持
    lateinit var selectedUnit: CourseUnitInfo
    /**
     * Null when the intent has no book entity extra.
     */
    var bookEntity: BookEntity? = null

    /**
     * Registered only on the successful path of setupWebView; otherwise it stays null.
     */
    var activityResultLauncher: ActivityResultLauncher<Intent>? = null

    override fun setupContent() {
        // Unlike the quiz screen, the base setup runs here before this screen's layout is
        // inflated.
        super.setupContent()

        val view = layoutInflater.inflate(R.layout.activity_course_quiz_guidance, null, false)
        // Throws a NullPointerException naming the id when the layout lacks the WebView.
        val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
            ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.webView)}")
        val layout = view as ConstraintLayout
        binding = CourseTopBinding(layout, 2, webView)
        // The content view is set before the intent extras are read.
        setContentView(layout)
        title = ""

        // Intentから選択された単元とブックエンティティを取得
        val info: CourseUnitInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            IntentExtras.getSelectedUnit(intent) as CourseUnitInfo?
        } else {
            intent.getSerializableExtra("selectedUnit") as? CourseUnitInfo
        }
        // A missing unit falls back to a default CourseUnitInfo, so the lateinit property is
        // always assigned.
        selectedUnit = info ?: CourseUnitInfo()
        bookEntity = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            IntentExtras.getBookEntity(intent) as BookEntity?
        } else {
            intent.getSerializableExtra("bookEntity") as? BookEntity
        }

        // WebビューでHTML表示
        setupWebView()
    }

    /**
     * Web表示の初期化
     */
    private fun setupWebView() {
        val quizIds = QuizIdConverter.toIdArray(selectedUnit.quizIds)
        // With no ids, the alert is shown and nothing is fetched.
        if (quizIds.isEmpty()) {
            DialogUtils.showAlert(
                this,
                "学習可能な問題データがないため、前の画面に戻ります",
                "",
                "OK",
                FinishActivityAction(this, 1)
            )
            return
        }

        // Only the first id is fetched, to read its format, while quizCount counts every id. For
        // example, three ids mean one fetch and a quizCount of 3.
        appDel.getCourseService().fetchQuizSets(selectedSkuId, listOf(quizIds[0])).let { (throwable, arr) ->
            if (throwable != null) {
                // A false from handleError ends the method; a true goes on to the data check.
                if (!ErrorReporter.handleError(this, throwable, ConfirmOption.DEFAULT)) {
                    return
                }
            }

            // Only the first set is checked for quizzes before the alert path.
            if (arr.isNullOrEmpty() || arr.first().arrQuiz.isEmpty()) {
                DialogUtils.showAlert(
                    this,
                    "学習可能な問題データがないため、前の画面に戻ります",
                    "",
                    "OK",
                    FinishActivityAction(this, 2)
                )
                return
            }
            quizCount = quizIds.size
            // The format comes from the first quiz of the first set. After this, the WebView is
            // made invisible while the template loads, and the bridge, client and result launcher
            // are added.
            quizFormat = arr.first().arrQuiz.first().format
            (binding.view as WebView).visibility = View.INVISIBLE
            (binding.view as WebView).loadUrl("file:///android_asset/html/course_template/quiz-confirm.html")
            (binding.view as WebView).settings.javaScriptEnabled = true

            // WebViewとブリッジ連携
            (binding.view as WebView).addJavascriptInterface(QuizGuidanceBridge(this), "android")
            (binding.view as WebView).webViewClient = DispatchingWebViewClient(this, DispatchingWebViewClient.KIND_COURSEQUIZGUIDANCEACTIVITY)

            // ActivityResultのコールバックを設定
            activityResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DispatchListener(this, 24))
        }
    }

    // MARK: - Injection
    private var injected = false
    override fun inject() {
        if (!injected) {
            injected = true
            (generatedComponent() as TopComponent)
        }
    }
}
