/*
 * Hosts the search page. onCreateView binds the native box, the reset button and the WebView,
 * registers a WebBridge as the page's android object, loads search.html and requests item lists
 * through AppUtils. SearchTextWatcher and EnterKeyListener push native input into the page. The
 * page calls back into WebBridge, which reads and sets the busy flag here. onSetup and
 * onFirstCreate act only while the tab bar shows tab index 2.
 */
package app.webview

import jp.co.valnerio.lanbelix.R
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import app.common.AppHelpers
import app.player.AdPlayerActivity
import com.bumptech.glide.AppUtils
import app.ui.BaseFragment
import app.ui.clicks.ClickDispatcher
import analytics.events.FirebaseEventLogger
import analytics.events.SearchViewEvent
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import sync.SyncViewModel
import ui.webclient.DispatchingWebViewClient

class SearchFragment : BaseFragment() {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it through getSearchWebView before
     * then throws.
     */
    lateinit var webViewSearch: WebView

    lateinit var searchBox: EditText
    lateinit var inputMethodManager: InputMethodManager
    lateinit var rootLayout: ConstraintLayout

    lateinit var resetButton: Button
    /**
     * Set by WebBridge.bookSelect while a purchase check runs, so further selections from the page
     * are dropped until it is cleared.
     */
    var busy = false
    lateinit var bridge: WebBridge
    var favoriteList: List<*> = emptyList<Any>()
    var selected: Any = emptyList<Any>()
    var tags: Any = emptyList<Any>()
    /**
     * Created on first access from SyncViewModel.factory and scoped to this fragment.
     */
    private val viewModel by viewModels<SyncViewModel> {
        SyncViewModel.factory
    }

    override fun onSetup() {
        val tabBarActivity = activity as? LanbelixTabBarViewControllerActivityV2
        val tabIndex = tabBarActivity?.currentTabIndex
        // A null index, from an activity that is not the tab bar type, skips the whole setup, the
        // same as another tab.
        if (tabIndex != null && tabIndex == 2) {
            viewModel.refresh()
            AppUtils.enableActionBarUp(this@SearchFragment)
            // The page was loaded with the tab screen: the books studied since then are handed to it on each showing.
            AppUtils.requestUsingItems(this@SearchFragment)
            applyStatusBarStyle(tabBarActivity)
            FirebaseEventLogger.initialize()
            FirebaseEventLogger.logEvent(firebaseAnalytics, SearchViewEvent.EVENT)
        }
    }

    override fun onFirstCreate() {
        val tabBarActivity = activity as? LanbelixTabBarViewControllerActivityV2
        val tabIndex = tabBarActivity?.currentTabIndex
        if (tabIndex != null && tabIndex == 2) {
            viewModel.refresh()
            val tabActivity = requireActivity() as LanbelixTabBarViewControllerActivityV2
            // Unlike onSetup, this path sets the title from the string resource;
            // ScriptResultCallback mode 0 can later replace it with text from the page.
            tabActivity.getSupportActionBar()
                ?.setTitle(getString(R.string.dictionary_of_basic_sentence_patterns))
            AppUtils.enableActionBarUp(this@SearchFragment)
            applyStatusBarStyle(tabBarActivity)
            FirebaseEventLogger.initialize()
            FirebaseEventLogger.logEvent(firebaseAnalytics, SearchViewEvent.EVENT)
        }
    }

    fun getSearchWebView(): WebView = webViewSearch

    /** Applies the light grey colour to the action bar and the status bar. */
    fun applyStatusBarStyle(activity: AppCompatActivity?) {
        activity?.supportActionBar
            ?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#E8E9EE")))
        // The flag lets the window draw the status bar background, which statusBarColor needs in
        // order to take effect.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        val window = activity?.window
        window?.statusBarColor = Color.parseColor("#E8E9EE")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_search_inquiry, container, false)
        webViewSearch = view.requireViewById(R.id.web_inquiry)

        // Cast without a check: this view requires the tab bar activity and throws
        // ClassCastException in any other host.
        val activity = activity as LanbelixTabBarViewControllerActivityV2
        bridge = WebBridge(activity, this, getSearchWebView())
        // The input views and listeners are bound only while not detached; the WebView setup below
        // runs either way.
        if (!isDetached) {
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE)
            inputMethodManager = imm as InputMethodManager
            rootLayout = view.requireViewById(R.id.rootLayout)
            resetButton = view.requireViewById(R.id.btn_search_reset)
            searchBox = view.requireViewById(R.id.search_box)
            // Mode 0 makes the watcher mirror each edit into the page's search box.
            searchBox.addTextChangedListener(SearchTextWatcher(this@SearchFragment, 0))
            searchBox.setOnKeyListener(EnterKeyListener(this@SearchFragment))
            val btnReset = view.requireViewById<Button>(R.id.btn_search_reset)
            btnReset.setOnClickListener(ClickDispatcher(this, 16))
        }
        val url =
            AppHelpers.getPublicHtmlBaseUrl() + "/app_server/v7-3/app_top/search.html"
        val context = requireContext()
        AdPlayerActivity.onAudioFocusChange(context, SearchCallbacks(this, 0))
        // JavaScript is enabled on this WebView and the bridge is registered under the name
        // android, which page scripts call as android.bookSelect and similar.
        getSearchWebView().loadUrl(url)
        getSearchWebView().settings.javaScriptEnabled = true
        getSearchWebView().addJavascriptInterface(bridge, "android")
        getSearchWebView().webViewClient = DispatchingWebViewClient(this, DispatchingWebViewClient.KIND_SEARCHFRAGMENT)
        // ScriptResultCallback runs the same three requests on tab index 2; here they run on every
        // view creation, whatever the tab.
        AppUtils.requestItems(this@SearchFragment, true)
        AppUtils.requestUsingItems(this@SearchFragment)
        AppUtils.requestPurchasedItems(this@SearchFragment)
        return view
    }
}
