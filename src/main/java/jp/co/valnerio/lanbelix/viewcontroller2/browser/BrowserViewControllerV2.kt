/*
 * Opens a URL from the launch intent in a WebView with JavaScript, DOM storage and pinch zoom
 * enabled. Back and forward buttons are wired to NavigationClickListener with codes 0 and 1. Page
 * navigation goes through a DispatchingWebViewClient of the browser kind, and the activity itself
 * is exposed to page scripts. Closing applies applyCloseTransition after finishing.
 */
package jp.co.valnerio.lanbelix.viewcontroller2.browser

import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import webclient.ActivityBrowserV2Binding
import jp.co.valnerio.lanbelix.R
import app.lanbelix.viewflow.BaseGuidanceActivity
import webclient.BrowserComponent
import ui.webclient.DispatchingWebViewClient
import webclient.NavigationClickListener

class BrowserViewControllerV2 : BaseGuidanceActivity() {

    var injected = false
    lateinit var browserView: WebView

    var binding: ActivityBrowserV2Binding? = null

    init {
        addOnContextAvailableListener { inject() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBrowserV2Binding.inflate(layoutInflater)
        setContentView(binding!!.root as ConstraintLayout)
        browserView = binding!!.webView as WebView
        browserView.settings.javaScriptEnabled = true
        browserView.settings.domStorageEnabled = true
        // Both values come from the launch intent; a missing "URL" extra falls back to an empty
        // string, which is still passed to loadUrl.
        title = intent.getStringExtra("Label")
        val url = intent.getStringExtra("URL") ?: ""

        // Add back button
        supportActionBar?.setHomeAsUpIndicator(R.drawable.arrow_back)

        (binding!!.backButton as ImageButton).setOnClickListener(NavigationClickListener(this, 0))
        (binding!!.forwardButton as ImageButton).setOnClickListener(NavigationClickListener(this, 1))
        browserView.loadUrl(url)
        // Page JavaScript reaches this activity as window.Android, and only through its methods
        // marked @JavascriptInterface.
        browserView.addJavascriptInterface(this, "Android")
        browserView.settings.setSupportZoom(true)
        browserView.settings.builtInZoomControls = true
        // Pinch zoom stays available while the on-screen zoom buttons remain hidden.
        browserView.settings.displayZoomControls = false
        browserView.webViewClient = DispatchingWebViewClient(this, DispatchingWebViewClient.KIND_BROWSER_VC)
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish, so every close path that goes through finish gets the same
        // transition.
        applyCloseTransition()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun inject() {
        if (!injected) {
            // Guarded by injected, so the component lookup runs once; the cast result is discarded
            // and only checks the component type.
            injected = true
            generatedComponent() as BrowserComponent
        }
    }
}
