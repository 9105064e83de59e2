package jp.co.valnerio.lanbelix.ui.inquiry

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.model.AppConfig

/** The privacy policy the inquiry form links to: the policy page in a web view. */
class PrivacyPolicyActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).also { it.loadUrl(AppConfig.serverUrl("https://www.studyapp.example/privacy")) })
    }
}
