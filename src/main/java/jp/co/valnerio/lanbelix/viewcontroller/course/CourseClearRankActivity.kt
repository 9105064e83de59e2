/*
 * Shows a full-screen web page for a course rank-up result. setupContent inflates the layout,
 * binds its image button and WebView, and stores the CourseRankMissionResultEntity passed under
 * "courseRankMission" in missionResult. It then loads a bundled HTML asset with JavaScript on,
 * exposing a ClearRankBridge to the page as "android". The button gets an ActionClickListener, and
 * a fragment result listener waits for the push-notification end dialog key. Opening and closing
 * apply transitions, and finish reports RESULT_OK.
 */
package jp.co.valnerio.lanbelix.viewcontroller.course

import android.os.Build
import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.webkit.WebView
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.course.ActionClickListener
import app.course.ClearRankBridge
import course.ClearRankComponent
import app.quiz3.DispatchListener
import jp.co.valnerio.lanbelix.domain.entity.CourseRankMissionResultEntity
import layouts.ContentBinding
import app.ui.ActivityCallback as ContextReadyListener
import app.lanbelix.viewflow.BaseGuidanceActivity
import ui.webclient.DispatchingWebViewClient

class CourseClearRankActivity : BaseGuidanceActivity() {

    lateinit var binding: ContentBinding

    // コース情報受け取り用プロパティ
    var missionResult: CourseRankMissionResultEntity? = null
    var injected = false

    init {
        addOnContextAvailableListener(ContextReadyListener(this, 2))
    }

    override fun setupContent() {
        super.setupContent()

        val view = layoutInflater.inflate(2131558433, null, false)
        // id tracks the lookup in progress and moves on after each success, so the exception below
        // names the first view that is missing.
        var id = 2131362229
        val button = ViewBindings.findChildViewById<ImageButton>(view, 2131362229)
        if (button != null) {
            id = 2131363566
            val webView = ViewBindings.findChildViewById<WebView>(view, 2131363566)
            if (webView != null) {
                val layout = view as ConstraintLayout
                binding = ContentBinding(layout, button, webView, 4)

                setContentView(layout)

                val dialog = supportActionBar
                dialog?.hide()

                // Android 13 (API 33) added the typed getSerializableExtra overload; older
                // releases use the untyped call, where the safe cast gives null for a missing or
                // other-typed extra.
                val entity: CourseRankMissionResultEntity?
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    entity = intent.getSerializableExtra("courseRankMission", CourseRankMissionResultEntity::class.java)
                } else {
                    val serializableExtra = intent.getSerializableExtra("courseRankMission")
                    entity = serializableExtra as? CourseRankMissionResultEntity
                }
                // missionResult stays null when the extra is absent or of another type.
                missionResult = entity

                (binding.webView as WebView).loadUrl("file:///android_asset/html/course_template/rank-up.html")
                (binding.webView as WebView).settings.javaScriptEnabled = true
                val bridge = ClearRankBridge(this)
                (binding.webView as WebView).addJavascriptInterface(bridge, "android")
                (binding.webView as WebView).webViewClient = DispatchingWebViewClient(this, DispatchingWebViewClient.KIND_COURSECLEARRANKACTIVITY)

                val onOpenListener = ActionClickListener(this, 0)
                (binding.imageButton as ImageButton).setOnClickListener(onOpenListener)

                supportFragmentManager.setFragmentResultListener("PUSH_NOTIFICATION_END_DIALOG_FRAGMENT_RESULT_KEY", this, DispatchListener(this, 19))
                return
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun finish() {
        // The result is set before super.finish(), so the caller receives RESULT_OK whenever this
        // screen closes through finish.
        setResult(RESULT_OK)
        super.finish()
        applyCloseTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyOpenTransition()
    }

    override fun inject() {
        // The flag keeps this body from running more than once per instance.
        if (injected) return
        injected = true
        generatedComponent() as ClearRankComponent
    }
}
