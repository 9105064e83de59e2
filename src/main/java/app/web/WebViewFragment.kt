/*
 * Hosts a web page in a WebView and links it to the app. A screen calls initWebView (or one of its
 * aliases) to configure the view, register a JsBridge under the name android and remember the
 * start URL, then calls loadPage to attach a DispatchingWebViewClient and load that URL. Results
 * go back to the page through sendEncodedResult, which Base64-encodes the query and runs an
 * ActionRunner on the UI thread. purchaseSku starts a purchase check through the application's
 * service and may offer the notification-permission dialog. The loading flag is cleared on setup,
 * first creation, page load and resume.
 */
package app.web

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat

import app.model.PageEventType
import app.navigation.NavigationRequest
import app.permission2.NotificationPermissionDialogFragment
import app.permission3.RepositoryProvider
import app.ui.BaseFragment

import dialog.PageLoadCallback

import java.util.Base64

import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2


import timber.log.Timber

import ui.webclient.DispatchingWebViewClient
import webpage.PageFinishedHandler

open class WebViewFragment : BaseFragment(), PageLoadCallback {

    /**
     * Set by initWebView, and null when the given listener is not a WebViewFragment.
     */
    private var host: WebViewFragment? = null
    var webView: WebView? = null
    var pendingTitle: String = ""
    /**
     * Loaded by loadPage; initWebView overwrites this default with the screen's URL.
     */
    private var _startUrl: String = "www.webapp.example"
    private val store = NavigationRequest.getInstance()
    lateinit var appDel: MyApplication
    var progressBar: ProgressBar? = null
    var loading = false
    /** Told when the page has finished loading (`PageFinishedHandler.onPageReady`). */
    var handler: Any? = PageFinishedHandler { onPageLoaded(webView?.url ?: "") }

    /** The application, under the names the screens use for it. */
    val appDelegate: MyApplication get() = appDel
    val app: MyApplication get() = appDel
    val homeComponent: MyApplication get() = appDel

    override fun onSetup() { loading = false }
    override fun onFirstCreate() { loading = false }

    /**
     * appDel is lateinit, so purchaseSku and the application aliases throw until this has run.
     */
    final override fun onCreated() {
        appDel = RepositoryProvider.getApplication(this)
    }

    override fun onStarted() {}

    fun sendEncodedResult(pageEvent: PageEventType?, query: String?, callback: Function1<Nothing, Unit>) {
        // A null query, or a failed encoding (which is logged), sends an empty string; otherwise
        // the UTF-8 bytes are Base64-encoded, so "a b" becomes "YSBi".
        val safe = if (query != null) {
            try { Base64.getEncoder().encodeToString(query.toByteArray(Charsets.UTF_8)) } catch (e: Exception) { Timber.e(e); "" }
        } else ""
        // Nothing runs when the fragment has no activity.
        activity?.runOnUiThread(ActionRunner(this, pageEvent, safe, callback))
    }

    /** [sendEncodedResult] under the names the screens call it by. */
    fun postPageEvent(pageEvent: PageEventType?, query: String?, callback: Function1<Nothing, Unit>) =
        sendEncodedResult(pageEvent, query, callback)

    fun onHomeAction(pageEvent: PageEventType?, query: String?, callback: Function1<Nothing, Unit>) =
        sendEncodedResult(pageEvent, query, callback)

    /**
     * Needs initWebView first; while webView is still null this line throws.
     */
    fun loadPage() {
        // The client is set before loading so that the first page load already goes through it.
        webView!!.webViewClient = DispatchingWebViewClient(this, DispatchingWebViewClient.KIND_WEBVIEWFRAGMENT_JSONREADER)
        webView!!.loadUrl(_startUrl)
    }

    open fun startCollecting() {}

    /** The page asks for its data again (after a failed load, or when it is shown again). */
    open fun onRetry() {}
    open fun onRefresh() {}
    open fun onReload() {}
    open fun forceReload() {}

    /** Loads the page again; the page then asks for its data. */
    fun reload() {
        webView?.reload()
    }

    fun styleWindow(activity: AppCompatActivity?) {
        // Gives the action bar and the status bar the same colour; the added flag lets the window
        // draw the status bar background.
        activity?.supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#E8E9EE")))
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = Color.parseColor("#E8E9EE")
    }

    fun initWebView(webView: WebView, url: String, host: CourseActionListener?) {
        _startUrl = url
        this.host = host as? WebViewFragment
        this.webView = webView
        // JavaScript must be on for the page to call the bridge registered below.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.allowFileAccess = true
        webView.settings.databaseEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        // Page scripts reach the JsBridge as window.android.
        webView.addJavascriptInterface(JsBridge(store, this), "android")
    }

    /** [initWebView] under the names the screens call it by; the screen then calls [loadPage]. */
    fun loadUrl(webView: WebView, url: String, host: CourseActionListener?) = initWebView(webView, url, host)
    fun setupWebView(webView: WebView, url: String, host: CourseActionListener?) = initWebView(webView, url, host)
    fun loadPageInto(webView: WebView, url: String, host: CourseActionListener?) = initWebView(webView, url, host)

    /** Sets the web view up and loads the page at once. */
    fun loadUrlWithClient(webView: WebView, url: String, host: CourseActionListener?) {
        initWebView(webView, url, host)
        loadPage()
    }

    fun purchaseSku(alcSkuId: String, withNotification: Boolean) {
        // The check runs with an EvalJsonTask built from this fragment, the SKU and the
        // notification flag.
        appDel.bookVersionService.checkPurchase(
            requireActivity(), alcSkuId,
            EvalJsonTask(this, alcSkuId, withNotification),
            IgnoreExceptionHandler()
        )
        if (withNotification) {
            val hasSeen = appDel.repository.kvStore.getBool(RepositoryKvStore.DataKeys.HasSeenNotificationPermissionDialog)
            val notifGranted = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
            // The dialog is offered only on Android 13 or later, when notifications are off and
            // the stored flag says it has not been seen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !notifGranted && !hasSeen) {
                val dialog = NotificationPermissionDialogFragment()
                dialog.showing = true
                dialog.show(requireActivity().supportFragmentManager, "PushNotificationFragment")
            }
        }
    }

    /**
     * Final, so subclasses cannot skip clearing the flag when the page handler reports a load.
     */
    final override fun onPageLoaded(url: String) { loading = false }

    companion object {
        @JvmStatic
        fun styleTabBarWindow(v: LanbelixTabBarViewControllerActivityV2?) {
            v?.supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#00afaa")))
            v?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            v?.window?.statusBarColor = Color.parseColor("#00afaa")
        }
    }

    override fun onResume() {
        super.onResume()
        loading = false
    }
}
