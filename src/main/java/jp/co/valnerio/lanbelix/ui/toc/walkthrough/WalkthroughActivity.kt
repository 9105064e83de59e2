/*
 * Shows the walkthrough composable and forwards offer results that come back through the fragment
 * manager to its special-offer view model. walkthroughViewModel is a read-only alias of
 * offerViewModel, so both names reach the same instance, while the other view models come from
 * their own factories.
 */
package jp.co.valnerio.lanbelix.ui.toc.walkthrough

import app.lanbelix.viewflow.BaseGuidanceActivity
import app.search.SpecialOfferViewModel
import app.search.PageSelectionViewModel
import app.search.GuidanceViewModel
import app.walkthrough.WalkthroughScreen
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import dagger.hilt.android.AndroidEntryPoint
import timber.log.Timber

@AndroidEntryPoint
class WalkthroughActivity : BaseGuidanceActivity() {

    private val offerViewModel: SpecialOfferViewModel by viewModels()
    val walkthroughViewModel: SpecialOfferViewModel get() = offerViewModel
    private val stepViewModel: PageSelectionViewModel by viewModels { PageSelectionViewModel.spectialOfferViewModelFactory }
    private val pageViewModel: GuidanceViewModel by viewModels { GuidanceViewModel.factory }

    private var injected = false

    override fun inject() {
        if (!injected) {
            injected = true
            generatedComponent()
        }
    }

    /**
     * Activity生成時
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            supportActionBar?.hide()
        } catch (e: Throwable) {
            Timber.e(e)
        }
        // Registered with this activity as lifecycle owner, so bundles sent under this key arrive
        // only while it is at least started, and the listener is dropped when the activity is
        // destroyed.
        supportFragmentManager.setFragmentResultListener(
            "OFFER_FRAGMENT_RESULT_KEY", this
        ) { _, bundle ->
            walkthroughViewModel.onOfferFragmentResult(bundle)
        }
        setContent {
            WalkthroughScreen(activity = this)
        }
    }
}
