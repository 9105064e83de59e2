/*
 * Web view page shown inside the trial-end dialog, which loads a bundled HTML asset and reacts to
 * its UI events. ONLOADED_COURSE and retries send a LOAD event with an empty query and ignore the
 * reply. JUMP_TO_CONFIG posts GUIDE_KEY to the parent under RESULT_KEY, where
 * TrialEndResultListener picks it up.
 */
package app.trialend

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import app.navigation.UiEventType
import app.model.HomeMenuItem
import app.model.PageEventType
import app.navigation.NavigationRequest
import app.web.CourseActionListener
import app.web.WebViewFragment
import jp.co.valnerio.lanbelix.R

/**
 * 無料トライアル終了用のWebViewを表示するフラグメントです。
 */
class TrialEndGuideFragment : WebViewFragment(), CourseActionListener {
    val resultKey: String = RESULT_KEY

    /** The guide page's web view, from onCreateView. */
    private var binding: WebView? = null

    override fun onPageEvent(action: NavigationRequest, item: HomeMenuItem) = Unit

    override fun handleEvent(action: NavigationRequest) {
        when (action.resolveAction()) {
            UiEventType.ONLOADED_COURSE -> {
                sendEncodedResult(
                    pageEvent = PageEventType.LOAD,
                    query = "",
                    callback = DiscardResultFunction.INSTANCE
                )
            }
            UiEventType.JUMP_TO_CONFIG -> {
                // Dismissal and forwarding are left to the dialog's listener.
                parentFragmentManager.setFragmentResult(RESULT_KEY, bundleOf(GUIDE_KEY to ""))
            }
            else -> Unit
        }
    }

    override fun onRetry() {
        sendEncodedResult(PageEventType.LOAD, "", DiscardResultFunction.INSTANCE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.guide, container, false)
        // missingId tracks which lookup failed, so the exception names the first missing view.
        var missingId = R.id.browserView
        val browserView = view.findViewById<WebView>(R.id.browserView)
        if (browserView != null) {
            missingId = R.id.backButton
            val backButton = view.findViewById<ImageButton>(R.id.backButton)
            if (backButton != null) {
                binding = browserView
                // Pops the host activity's fragment back stack.
                backButton.setOnClickListener { requireActivity().supportFragmentManager.popBackStack() }
                return view as ConstraintLayout
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is set by onCreateView, which runs first. The page gets this fragment as its
        // course action listener before loading.
        val browserView = binding!!
        setupWebView(browserView, "file:///android_asset/html/base2/auto-trial-end.html", this)
        loadPage()
    }

    companion object {
        internal const val RESULT_KEY = "AUTO_TRIAL_END_FRAGMENT_RESULT_KEY"
        /**
         * Same string as TrialEndDialogFragment.GUIDE_KEY, so the listener's containsKey check on
         * that constant matches this bundle.
         */
        internal val GUIDE_KEY = "AUTO_TRIAL_END_GUIDE_BUNDLE_KEY"
    }
}
