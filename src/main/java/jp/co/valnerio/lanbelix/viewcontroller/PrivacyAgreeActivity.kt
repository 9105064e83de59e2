/*
 * Shows the privacy-agreement screen without an action bar. The privacy text, terms text and agree
 * button are wired to PrivacyAgreeClickListener with codes 1, 0 and 2. A permission result with
 * request code 10 ends the screen with RESULT_OK, whatever was granted.
 */
package jp.co.valnerio.lanbelix.viewcontroller

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import databinding.PrivacyAgreeBinding
import timber.log.Timber
import app.lanbelix.viewflow.BaseGuidanceActivity
import app.lanbelix.viewflow.PrivacyAgreeClickListener

@AndroidEntryPoint
class PrivacyAgreeActivity : BaseGuidanceActivity() {

    private lateinit var binding: PrivacyAgreeBinding

    // this screen has nothing to inject
    override fun inject() {}

    /**
     * If startActivity throws, for example because no app handles the URI, the error is logged
     * instead of thrown.
     */
    fun openUrl(url: String) {
        runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }.onFailure { Timber.e(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PrivacyAgreeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar!!.hide()

        binding.privacyText.setOnClickListener(PrivacyAgreeClickListener(this, 1))
        binding.termsText.setOnClickListener(PrivacyAgreeClickListener(this, 0))
        binding.agreeButton.setOnClickListener(PrivacyAgreeClickListener(this, 2))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any other request code leaves the screen open.
        if (requestCode == 10) {
            setResult(RESULT_OK, null)
            finish()
        }
    }
}
