/*
 * Shows a subscription offer page in a WebView and bridges its actions to purchases and fragment
 * results. onCreateView binds browserView and the close button. onViewCreated then reads the
 * selected SKU into pendingTitle, loads the offer page and requests book data. Actions from the
 * page arrive in onNavigationRequest: one runs the price and page-data flow, one shows the
 * indicator with a kind 3 callback that decides whether to buy, and several post close results to
 * the parent manager. startPurchase chains a book refresh into PriceFetchCallback, whose JSON ends
 * in OfferPurchaseCallback kind 0 and sendEncodedResult.
 */
package subscriptionoffer

import app.common.AppHelpers
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import androidx.core.os.bundleOf
import app.callback.CallbackDispatcher
import app.ui.clicks.ClickDispatcher
import com.braze.Braze
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.player.AdPlayerActivity
import app.permission3.PermissionDialogs
import app.error.errorMessage
import app.util4.DialogUtils
import jp.co.valnerio.lanbelix.R
import app.ui.BaseActivity
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.navigation.NavigationRequest
import app.model.HomeMenuItem
import app.lanbelix.tasks.ScreenContentLambda
import app.web.CourseActionListener
import app.web.WebViewFragment

class SubscriptionOffer2Fragment : WebViewFragment(), CourseActionListener {

    override fun onMenuItemSelected(request: NavigationRequest, item: HomeMenuItem) {}

    /**
     * This is the same key the hosting dialog listens on, and OfferPurchaseCallback posts its
     * close result under it.
     */
    val resultKey: String = "OFFER_FRAGMENT_RESULT_KEY"

    /**
     * Dispatches action requests coming from the web content by the ordinal of their action.
     */
    override fun onNavigationRequest(request: NavigationRequest) {
        // Branches on the action's enum ordinal, so reordering that enum changes which branch
        // runs.
        when (request.resolveAction().ordinal) {
            0 -> {
                startPurchase()
            }
            1 -> {
                val book = bookEntity
                // Without a BaseActivity host the action is dropped without any message.
                val ctx = activity as? BaseActivity ?: return
                if (book == null) {
                    val msg = errorMessage(LogLevel2.DANGER, ErrorCode.bookInfoIsNotExists)
                    DialogUtils.showError(ctx, Exception(msg), UnitNoArgLambda.NO_OP_SECOND)
                    return
                }
                // The kind 3 callback receives the Boolean from the indicator step. false shows
                // the cancel alert, and true starts billing.
                PermissionDialogs.withIndicatorState(ctx, "", OfferPurchaseCallback(ctx, this, 3))
            }
            // Close the offer and let the parent handle the request
            2, 3, 4, 5, 6 -> {
                // Two results go out. The close key makes the dialog dismiss, and the dialog
                // forwards the monthly key to its own parent.
                val closeResult = bundleOf("OFFER_BUNDLE_CLOSE_KEY" to "")
                parentFragmentManager.setFragmentResult("OFFER_FRAGMENT_RESULT_KEY", closeResult)
                val monthlyResult = bundleOf("OFFER_BUNDLE_MONTHLY_KEY_2" to "")
                parentFragmentManager.setFragmentResult("OFFER_SUCCESS_RESULT_KEY", monthlyResult)
            }
            else -> {}
        }
    }

    fun startPurchase() {
        val ctx = activity as? BaseActivity ?: return
        // The indicator is shown first, and the kind 0 and kind 1 callbacks both dismiss it when
        // the data or an error arrives.
        PermissionDialogs.withIndicatorState(ctx, "", UnitBooleanLambda.NO_OP_BOOLEAN)
        val title = pendingTitle
        val callback = OfferPurchaseCallback(this, ctx)
        val onError = OfferPurchaseCallback(ctx, this, 1)
        val subscriptionType = appDelegate.subscriptionService.subscriptionManager.getSubscriptionStatus().getPlan()
        // If the store holds no CanUseOfferPlan value, true is used.
        val canUseOffer = appDelegate.subscriptionService.subscriptionManager.repository.kvStore.getBool(
            RepositoryKvStore.DataKeys.CanUseOfferPlan, true
        )
        // This check comes before requireContext, which throws when the fragment is detached.
        if (!isAdded) return
        val thumbnail = appDelegate.bookStoreService.getThumbnail(requireContext(), title, true, true)
        // Passing the fragment selects PriceFetchCallback's book stage. Its errors go to the kind
        // 1 callback and the final JSON goes to the kind 0 callback.
        appDelegate.bookStoreService.refreshBooks(
            requireContext(),
            true,
            title,
            PriceFetchCallback(onError, this, title, subscriptionType, canUseOffer, thumbnail, callback)
        )
    }

    /**
     * Assigned in onCreateView, so reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var browserView: WebView
    /**
     * The confirm action reads it and shows an error when it is null. The purchase branch of
     * OfferPurchaseCallback requires it to be non-null.
     */
    var bookEntity: BookEntity? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        childFragmentManager.setFragmentResultListener(
            "OFFER_SUCCESS_RESULT_KEY",
            viewLifecycleOwner,
            CallbackDispatcher(this, 24)
        )
        // The analytics event is logged on an IO coroutine in a new scope, so it does not block
        // view setup and is not tied to the view lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            Braze.getInstance(view.context).logCustomEvent("lanbelix_open_subscription_offer")
        }

        val activity = this.activity as? BaseActivity ?: return
        // A kind 0 CacheModeHandler sets the WebView cache mode directly, without reloading the
        // page.
        AdPlayerActivity.onAudioFocusChange(requireContext(), CacheModeHandler(this, 0))
        // A missing argument leaves pendingTitle as an empty string.
        this.pendingTitle = arguments?.getString("selectedAlcSkuId") ?: ""
        if (!isAdded) return
        val baseUrl = AppHelpers.getPublicHtmlBaseUrl() + "/app_server/v7-5-14/app_subscription/subscription-offer2.html"
        loadUrlWithClient(browserView, baseUrl, this)
        appDelegate.bookStoreService.refreshBooks(
            requireContext(),
            true,
            pendingTitle,
            ScreenContentLambda(activity, 20, this) as (Exception?, BookEntity?) -> Unit
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_subscription_offer2, container, false)
        browserView = v.requireViewById(R.id.browser_view)
        v.requireViewById<ImageButton>(R.id.btnClose).setOnClickListener(ClickDispatcher(this, 17))
        return v
    }

    /**
     * Retrying reruns the whole page-data flow, including the indicator.
     */
    override fun onRetry() {
        startPurchase()
    }
}
