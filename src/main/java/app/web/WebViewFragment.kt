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
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope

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

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import timber.log.Timber

import ui.webclient.DispatchingWebViewClient

open class WebViewFragment : BaseFragment(), PageLoadCallback {

    private var host: WebViewFragment? = null
    private var webView: WebView? = null
    private var _pendingTitle: String = ""
    private var _startUrl: String = "www.webapp.example"
    private val store = NavigationRequest.getInstance()
    lateinit var appDel: MyApplication
    var progressBar: ProgressBar? = null
    private var loading = false

    override fun onSetup() { loading = false }
    override fun onFirstCreate() { loading = false }

    final override fun onCreated() {
        appDel = RepositoryProvider.getApplication(this)
    }

    override fun onStarted() {}

    private val viewModel: WebViewViewModel by activityViewModels { WebViewViewModel.Factory }

    fun sendEncodedResult(eventType: PageEventType?, text: String?, completion: (Bridge.Result?) -> Unit) {
        val safe = if (text != null) {
            try { Base64.getEncoder().encodeToString(text.toByteArray(Charsets.UTF_8)) } catch (e: Exception) { Timber.e(e); "" }
        } else ""
        activity?.runOnUiThread(ActionRunner(this, eventType, safe, completion))
    }

    fun loadPage() {
        webView!!.loadUrl(_startUrl)
        webView!!.webViewClient = DispatchingWebViewClient(this)
    }

    open fun startCollecting() {
        val model = viewModel
        model.viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
            model.scriptLoader.load()
        }
    }

    fun styleWindow(activity: AppCompatActivity?) {
        activity?.supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.parseColor("#E8E9EE")))
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity?.window?.statusBarColor = Color.parseColor("#E8E9EE")
    }

    fun initWebView(webView: WebView, url: String, host: CourseActionListener?) {
        _startUrl = url
        this.host = host as WebViewFragment?
        this.webView = webView
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptCanOpenWindowsAutomatically = true
        webView.settings.allowFileAccess = true
        webView.settings.databaseEnabled = true
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        webView.addJavascriptInterface(JsBridge(store, this), "android")
    }

    fun purchaseSku(alcSkuId: String, withNotification: Boolean) {
        appDel.bookVersionService.checkPurchase(
            requireActivity(), alcSkuId,
            EvalJsonTask(this, alcSkuId, withNotification),
            IgnoreExceptionHandler()
        )
        if (withNotification) {
            val hasSeen = appDel.repository.kvStore.getBool(RepositoryKvStore.DataKeys.HasSeenNotificationPermissionDialog)
            val notifGranted = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !notifGranted && !hasSeen) {
                val dialog = NotificationPermissionDialogFragment()
                dialog.showing = true
                dialog.show(requireActivity().supportFragmentManager, "PushNotificationFragment")
            }
        }
    }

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
