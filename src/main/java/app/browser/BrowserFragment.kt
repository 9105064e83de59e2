/*
 * Hosts the course list page in a WebView. onCreateView builds the page URL from examType, wires a
 * JavaScript bridge and a dispatching WebView client, and requests the item lists. While the
 * host's first tab is current, onSetup and onResume reload view-model data and set up the action
 * bar. The WebView starts hidden behind a progress bar that onViewCreated creates.
 */
package app.browser

import app.common.AppHelpers
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import app.player.AdPlayerActivity
import app.permission3.ProgressViewUtils
import app.web.WebViewFragment
import app.model.CourseCategory
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import ui.webclient.DispatchingWebViewClient

class BrowserFragment : WebViewFragment() {
	lateinit var browserView: WebView
	var page_stat = false
	var favoriteList: List<*> = emptyList<Any>()
	/**
	 * Holds the alcSkuId list that BrowserCallbacks stores before pushing it into the page, and
	 * starts empty.
	 */
	var inStudyIds: Any = emptyList<Any>()
	var purchasedIds: Any = emptyList<Any>()
	/**
	 * Exposed to page scripts under the name android.
	 */
	lateinit var bridge: BrowserJsBridge
	/**
	 * Selects both the action-bar title and the type query parameter of the page URL.
	 */
	var examType = CourseCategory.TOEIC
	lateinit var containerView: ConstraintLayout
	/**
	 * Built through SingletonProvider.viewModelProvider, whose kind 0 returns
	 * MainViewModel.DEFAULT_CONFIG as the factory.
	 */
	private val viewModel: MainViewModel by viewModels(factoryProducer = SingletonProvider.viewModelProvider)

	private fun configureAppBar(tabBarActivity: LanbelixTabBarViewControllerActivityV2) {
		// Starts the data load first, then sets the title from examType.titleResId and requests
		// the item, in-use and purchased lists again.
		viewModel.loadData()
		(requireActivity() as LanbelixTabBarViewControllerActivityV2).getSupportActionBar()?.setTitle(getString(examType.titleResId))
		com.bumptech.glide.AppUtils.enableActionBarUp(this)
		styleWindow(tabBarActivity)
		com.bumptech.glide.AppUtils.requestItems(this, true)
		com.bumptech.glide.AppUtils.requestUsingItems(this)
		com.bumptech.glide.AppUtils.requestPurchasedItems(this)
	}

	override
	fun onSetup() {
		val tabBarActivity: LanbelixTabBarViewControllerActivityV2? = (getActivity() as? LanbelixTabBarViewControllerActivityV2)
		// Only the first tab refreshes its content here.
		if (tabBarActivity != null && tabBarActivity.currentTabIndex == 0) {
			configureAppBar(tabBarActivity)
		}
	}

	override
	fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val root: View = inflater.inflate(R.layout.mva2_fragment_browser, container, false)
		this.containerView = root.requireViewById<ConstraintLayout>(R.id.browser_root_view)
		this.browserView = root.requireViewById<WebView>(R.id.mva2_browser_webview)
		// Kept invisible until ApplyPageStyleTask.run finishes its scripts, which sets it VISIBLE
		// and hides the progress bar.
		this.browserView.visibility = View.INVISIBLE
		// Requires the host to be LanbelixTabBarViewControllerActivityV2. Any other host throws
		// ClassCastException here.
		this.bridge = BrowserJsBridge(getActivity() as LanbelixTabBarViewControllerActivityV2, this, browserView)
		// The type parameter is examType.key, so examType must be set before this view is created
		// to change which list loads.
		val url: String = AppHelpers.getPublicHtmlBaseUrl() + "/app_server/v7-3/app_top/list.html?type=" + examType.key
		// Registers a kind-0 BrowserCallbacks, which sets the WebView cache mode from the
		// CacheType it receives.
		AdPlayerActivity.onAudioFocusChange(this.requireContext(), BrowserCallbacks(this, 0))
		this.browserView.loadUrl(url)
		this.browserView.getSettings().setJavaScriptEnabled(true)
		this.browserView.addJavascriptInterface(this.bridge, "android")
		this.browserView.setWebViewClient(DispatchingWebViewClient(this, DispatchingWebViewClient.KIND_BROWSERFRAGMENT))
		// These requests run on every view creation, whichever tab is current.
		com.bumptech.glide.AppUtils.requestItems(this, true)
		com.bumptech.glide.AppUtils.requestUsingItems(this)
		com.bumptech.glide.AppUtils.requestPurchasedItems(this)
		return root
	}

	override
	fun onResume() {
		super.onResume()
		val fragmentActivity: LanbelixTabBarViewControllerActivityV2? = (getActivity() as? LanbelixTabBarViewControllerActivityV2)
		if (fragmentActivity != null && fragmentActivity.currentTabIndex == 0) {
			configureAppBar(fragmentActivity)
		}
	}

	override
	fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val bar = ProgressBar(this.getContext())
		// Depends on containerView, which onCreateView assigns earlier in the lifecycle. The bar
		// is then stored in progressBar for ApplyPageStyleTask to hide.
		ProgressViewUtils.attach(bar, containerView)
		progressBar = bar
	}

}
