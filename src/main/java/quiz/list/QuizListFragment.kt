/*
 * Shows the review quiz categories for one course type in a WebView page loaded from app assets.
 * publishQuizJson fetches the categories and wraps them with the current plan in a
 * QuizListDisplayEntity. It keeps that entity in quizListEntity, serializes it with Moshi and
 * passes the JSON to a ResultCallback of kind 0, or passes a fetch error to one of kind 1. It runs
 * from startCollecting, onRefresh and refresh UI events. A category picked in the page reaches
 * onHomeMenuItem, which looks it up by index in the stored entity and opens QuizActivity.
 */
package quiz.list

import app.model.HomeMenuItem
import app.navigation.NavigationRequest
import app.navigation.UiEventType
import app.permission3.ProgressViewUtils
import app.web.CourseActionListener
import app.web.WebViewFragment
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import bindings.GuideBinding
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryInfo
import jp.co.valnerio.lanbelix.domain.entity.display.QuizListDisplayEntity
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class QuizListFragment : WebViewFragment(), CourseActionListener {

    /**
     * Assigned in onCreateView; onViewCreated reads it, so touching it earlier throws.
     */
    lateinit var browserView: WebView
    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated dereferences it with !!.
     */
    private var binding: GuideBinding? = null
    /**
     * Stays null when the "type" argument is missing or empty, and publishQuizJson then does
     * nothing.
     */
    private var courseType: CourseType? = null
    /**
     * Last entity built by publishQuizJson; onSetup uses it to decide on a resend and
     * onHomeMenuItem reads categories from it.
     */
    internal var quizListEntity: QuizListDisplayEntity? = null

    override fun onFirstCreate() {
        loading = false
        activity?.title = getString(R.string.tabbar_quiz)
        // The as? cast gives null for any other activity, so the up button and window styling get
        // null.
        val lanbelixActivity = activity as? LanbelixTabBarViewControllerActivityV2
        lanbelixActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // requireActivity throws when the fragment is detached, unlike the activity? calls above.
        if (requireActivity() is LanbelixTabBarViewControllerActivityV2) {
            (requireActivity() as LanbelixTabBarViewControllerActivityV2).supportActionBar?.setTitle(
                getString(R.string.tabbar_quiz)
            )
        }
        styleWindow(lanbelixActivity)
    }

    override fun onSetup() {
        loading = false
        activity?.title = getString(R.string.tabbar_quiz)
        val lanbelixActivity = activity as? LanbelixTabBarViewControllerActivityV2
        lanbelixActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (requireActivity() is LanbelixTabBarViewControllerActivityV2) {
            (requireActivity() as LanbelixTabBarViewControllerActivityV2).supportActionBar?.setTitle(
                getString(R.string.tabbar_quiz)
            )
        }
        styleWindow(lanbelixActivity)
        // Nothing is fetched here; the resend only happens once a list has been published before.
        if (quizListEntity != null) {
            lifecycleScope.launch(Dispatchers.Main) {
                resendQuizJson(this@QuizListFragment)
            }
        }
    }

    override fun startCollecting() {
        super.startCollecting()
        publishQuizJson()
    }

    fun publishQuizJson() {
        val ct = courseType ?: return
        if (!isAdded) return
        val ctx = requireContext()
        // Kind 0 is the success path taking a JSON string, kind 1 the error path taking an
        // Exception.
        val resultAction = ResultCallback(this, 0) as (Any?) -> Unit
        val exceptionAction = ResultCallback(this, 1) as (Any?) -> Unit
        val course = appDelegate.subscriptionService.getPlan2()
        // The pair carries an error first and the category list second.
        val decoded = appDelegate.bookQuizService.getReviewQuizCategories(ctx, ct, null, false)
        val err = decoded.first
        // On error quizListEntity is left unchanged and no progress hide is launched.
        if (err != null) {
            exceptionAction(err)
            return
        }
        val entity = QuizListDisplayEntity(
            course,
            ct,
            QuizListDisplayEntity.QuizListViewType.review,
            decoded.second as List<QuizCategoryInfo>
        )
        // Stored before serializing, so taps on categories work even if JSON output is null.
        quizListEntity = entity
        val moshi = Moshi.Builder()
        // Despite its name this holds the JSON string from toJson, not the adapter.
        val adapter = moshi.build().adapter<QuizListDisplayEntity>(
            QuizListDisplayEntity::class.java,
            Util.NO_ANNOTATIONS,
            null
        ).toJson(entity)
        // A null result sends "{}" and returns before the progress bar is hidden.
        if (adapter == null) {
            resultAction("{}")
            return
        }
        Timber.tag("lanbelix-static")
        Timber.d("json:  $adapter")
        resultAction(adapter)
        lifecycleScope.launch(Dispatchers.Main) {
            hideQuizListProgress(this@QuizListFragment)
        }
    }

    override fun onRefresh() {
        publishQuizJson()
    }

    override fun onUiEvent(navigationRequest: NavigationRequest) {
        when (navigationRequest.resolveAction()) {
            UiEventType.onRefresh -> publishQuizJson()
            else -> {
                // Events other than refresh only print their params, or an empty string when there
                // are none.
                val json = navigationRequest.params as LinkedHashMap<*, *>? ?: ""
                print(json)
            }
        }
    }

    override fun onHomeMenuItem(navigationRequest: NavigationRequest, menu: HomeMenuItem) {
        when (menu) {
            HomeMenuItem.selectQuizCategory -> {
                val params = navigationRequest.params as LinkedHashMap<*, *>?
                val indexStr = params?.get("index") as? String ?: "0"
                val index = indexStr.toInt()
                // Returns when no list has been published yet, or when the list or that entry is
                // null.
                val entity = quizListEntity ?: return
                val info = entity.quizList?.get(index) ?: return
                val intent = Intent(activity, QuizActivity::class.java)
                intent.putExtra("method", "setQuizTypeWithCategoryInfo")
                intent.putExtra("categoryInfo", info)
                startActivity(intent)
            }
            else -> {}
        }
    }

    /**
     * Reads the course type, then loads the asset page with this fragment as listener, then
     * attaches a progress bar to the binding's container.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val typeStr = arguments?.getString("type") ?: ""
        if (typeStr.length > 0) {
            courseType = CourseType(typeStr)
        }
        setupWebView(
            browserView,
            "file:///android_asset/html/base2/quiz-list.html",
            this
        )
        loadPage()
        val progress = ProgressBar(getContext())
        val root = binding!!.container
        ProgressViewUtils.attach(progress, root)
        progressBar = progress
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Builds GuideBinding by hand; the cast throws ClassCastException if the layout root is not a
     * ConstraintLayout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        bundle: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.f_guide_exercise, container, false)
        val webView = ViewBindings.findChildViewById<WebView>(root, R.id.browser_viiew)
        // A layout without the WebView fails fast with its resource name in the message.
        if (webView == null) {
            val id = root.resources.getResourceName(R.id.browser_viiew)
            throw NullPointerException("Missing required view with ID: $id")
        }
        val frameRoot = root as ConstraintLayout
        binding = GuideBinding(
            frameRoot,
            webView,
            frameRoot,
            4
        )
        browserView = webView
        return frameRoot
    }
}
