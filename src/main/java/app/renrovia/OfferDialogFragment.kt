/*
 * Shows a cancelable dialog with no title bar whose only content is a web view loading an offer
 * page. The page URL comes from a suspending view-model call. Only after that does the web view
 * get JavaScript, a no-cache mode, a bridge object named "android" backed by the same view model,
 * and OfferWebViewClient for load errors. OfferData values from the view model's stateFlow can
 * close the dialog or start a plan purchase. Every dismiss posts OFFER_FRAGMENT_RESULT_KEY to the
 * parent fragment manager.
 */
package app.renrovia

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.permission3.RepositoryProvider
import app.ui.BaseActivity
import com.braze.Braze
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dialog.Tracker
import androidx.viewbinding.ViewBindings
import jp.co.valnerio.lanbelix.databinding.OfferDialogBinding
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.common.MyApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@AndroidEntryPoint
class OfferDialogFragment : DialogFragment(), GeneratedComponentManager<Any> {
    // The fragment component (OfferFragmentInjector) built from the host activity's, as HiltBaseFragment does.
    private val componentManager by lazy { FragmentComponentManager(this) }

    /**
     * Hands Hilt the component from the lazy manager, which is created on first request and reused
     * afterwards.
     */
    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the default factory in Hilt's fragment factory, so the view model below is created
     * through that factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Set only after resolveOfferUrl() returns; reading it earlier throws.
     */
    private lateinit var offerUrl: String
    private val offerViewModel by viewModels<RenroViaViewModel>()
    /**
     * Non-null only from onCreateView until onDestroyView; the !! reads below assume the view
     * exists at that moment.
     */
    private var _binding: OfferDialogBinding? = null

    /**
     * When set, it records this class's simple name on each dismiss.
     */
    var tracker: Tracker? = null

    /**
     * Assigned in onCreateView, so it is uninitialized until the view is first created.
     */
    private lateinit var application: MyApplication

    /**
     * Returns a fixed style resource instead of the default dialog theme.
     */
    override fun getTheme(): Int {
        return 2132083197
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The back press can close the dialog; a cancel still ends in onDismiss below, which posts
        // the close result.
        dialog.setCancelable(true)
        // Must run before the dialog's content is set, because Dialog rejects window features
        // after that.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window
        // The window can be null; then no animation style is applied.
        val params = window?.attributes
        params?.windowAnimations = 2132083196
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.offer_dialog, container, false)
        // The layout must contain the web view
        val webView = ViewBindings.findChildViewById<WebView>(view, R.id.webView)
        // Fails at once with the resource name, so a layout without the web view is reported by
        // its id name instead of as a later null binding.
        if (webView == null) {
            val resourceName = view.resources.getResourceName(R.id.webView)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        // Builds the binding by hand from the root, which the cast requires to be a
        // ConstraintLayout.
        _binding = OfferDialogBinding(view as ConstraintLayout, webView)
        application = RepositoryProvider.getMyApplication(this)

        // Runs in the view's lifecycleScope, not the fragment's. Takes the page's actions as the
        // view model's other screens take theirs (stateFlow). A result of true closes the dialog.
        offerViewModel.stateFlow.filterIsInstance<OfferData>().onEach {
            onContentLoaded(it)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
        // Runs in the fragment's lifecycleScope, so this coroutine is cancelled when the fragment
        // is destroyed, not when its view is.
        lifecycleScope.launch {
            // resolveOfferUrl() suspends, so the web view is set up only once the URL is known.
            offerUrl = offerViewModel.resolveOfferUrl()
            val binding = _binding!!
            with(binding.webView) {
                loadUrl(offerUrl)
                settings.javaScriptEnabled = true
                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                // Page scripts reach the view model through the object exposed as window.android.
                addJavascriptInterface(OfferJsBridge(offerViewModel), "android")
                // On main-frame load errors the client hides this web view and shows an error
                // whose dismissal closes the dialog.
                webViewClient = OfferWebViewClient(binding, this@OfferDialogFragment)
            }
        }

        // Returned before the URL is known, so the web view stays blank until the coroutine above
        // finishes.
        return _binding!!.root
    }

    private fun onContentLoaded(content: OfferData) {
        // Compared with true, so a null or false result leaves the dialog open.
        if (content.result == true) {
            dismiss()
        }
        // A plan chosen on the page is bought; the purchase ends in offerSuccess.
        if (content is OnShowPlan) (activity as? BaseActivity)?.let { purchasePlan(it, content.plan, this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Logs a custom event through the Braze SDK on an IO-dispatcher coroutine that is not tied
        // to this fragment's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            Braze.getInstance(view.context).logCustomEvent("lanbelix_open_subscription_plan")
        }

        // Bound to the view lifecycle, so the listeners are removed in onDestroyView. Each key
        // gets its own OfferResultListener, told apart by the index.
        childFragmentManager.run {
            // Listens on the child manager, so these results come from child fragments. The close
            // result that this fragment's own onDismiss posts goes to the parent manager and does
            // not arrive here.
            setFragmentResultListener(
                "OFFER_FRAGMENT_RESULT_KEY",
                viewLifecycleOwner,
                OfferResultListener(this@OfferDialogFragment, 0)
            )
            setFragmentResultListener(
                "OFFER_SUCCESS_RESULT_KEY",
                viewLifecycleOwner,
                OfferResultListener(this@OfferDialogFragment, 1)
            )
            setFragmentResultListener(
                "PUSH_NOTIFICATION_END_DIALOG_FRAGMENT_RESULT_KEY",
                viewLifecycleOwner,
                OfferResultListener(this@OfferDialogFragment, 2)
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so it does not outlive the view it wraps.
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Tracking runs before the superclass handles the dismiss; then the parent manager gets an
        // empty string under OFFER_BUNDLE_CLOSE_KEY.
        tracker?.track(OfferDialogFragment::class.java.simpleName)
        super.onDismiss(dialog)
        parentFragmentManager.setFragmentResult(
            "OFFER_FRAGMENT_RESULT_KEY",
            bundleOf("OFFER_BUNDLE_CLOSE_KEY" to "")
        )
    }

}
