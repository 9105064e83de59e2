/*
 * Shows a web page in a WebView with JavaScript on, titled from the "Label" extra and loaded from
 * the "URL" extra. The close button ends the screen through the overridden finish, while the back
 * button goes through the back-press dispatcher, and page navigation is handed to a
 * DispatchingWebViewClient.
 */
package jp.co.valnerio.lanbelix.viewcontroller

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.lanbelix.viewflow.BaseGuidanceActivity
import app.ui.ActivityCallback
import jp.co.valnerio.lanbelix.R
import layouts.AudioSettingSpeedBinding
import ui.webclient.DispatchingWebViewClient

class BrowserActivity : BaseGuidanceActivity() {

    init {
        this.addOnContextAvailableListener(ActivityCallback(this, 18))
    }

    lateinit var binding: AudioSettingSpeedBinding
    lateinit var browserView: WebView
    private var injected: Boolean = false

    override fun finish() {
        super.finish()
        // Runs after super.finish, so any close that goes through this override, such as the close
        // button, plays the closing transition.
        applyCloseTransition()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AudioSettingSpeedBinding.inflate(layoutInflater)
        setContentView(binding.root as ConstraintLayout)
        this.applyOpenTransition()
        browserView = findViewById<WebView>(R.id.webView)!!
        browserView.settings.javaScriptEnabled = true

        val labelText = intent.getStringExtra("Label")
        setTitle(labelText)
        // A missing "URL" extra becomes an empty string, and that is what loadUrl receives.
        val urlText = intent.getStringExtra("URL") ?: ""

        val buttonRevert = binding.closeButton as ImageButton
        supportActionBar?.setHomeAsUpIndicator(2131231247)

        buttonRevert.setOnClickListener { finish() }

        (binding.backButton as ImageButton).setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        browserView.loadUrl(urlText)
        // Scripts in the page can reach this activity as the JavaScript object named "Android".
        browserView.addJavascriptInterface(this, "Android")
        // Pinch zoom is enabled while the on-screen zoom buttons stay hidden.
        browserView.settings.setSupportZoom(true)
        browserView.settings.builtInZoomControls = true
        browserView.settings.displayZoomControls = false

        browserView.webViewClient = DispatchingWebViewClient(this, DispatchingWebViewClient.KIND_BROWSERACTIVITY)
    }

    override fun inject() {
        if (injected) {
            return
        }
        injected = true
    }
}
