/*
 * Base screen for course pages: it loads a course HTML page into a WebView with a JavaScript
 * bridge, and carries the selected unit, SKU and page URL on to the next course screen.
 * setupContent builds the view, reads the selectedUnit extra and loads htmlUrl. onPageFinished
 * marks the page as loaded, so later onVisible calls may run the page's getPage(). selectSku
 * records the SKU and starts a purchase check, and startWithExtras or launchWithExtras copy this
 * state into the next intent. logout clears user attributes before opening the Auth0 logout page.
 */
package app.course

import analytics.events.LanbelixChannelEvent
import analytics.events.UserAttributes
import analytics.events.UserPropertyLogger
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.ActivityCallback as ContextAvailableListener
import app.auth.AuthCallback
import app.billing.MultiActionLambda
import app.browser.EvaluationCallback
import app.common.AppHelpers
import app.model.SharedInstances
import app.player.AdPlayerActivity
import app.request.RequestFactory
import ui.webclient.DispatchingWebViewClient
import userdata.SaveUserDataUseCase
import app.util4.DialogUtils
import app.lanbelix.viewflow.DownloadConfirmActivity
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.provider.AuthenticationActivity
import com.auth0.android.provider.CallbackHelper
import com.auth0.android.provider.CustomTabsOptions
import com.auth0.android.provider.LogoutManager
import com.auth0.android.provider.WebAuthProvider
import android.util.Log
import app.analytics.FirebaseAnalyticsHolder
import com.braze.Braze
import java.util.LinkedHashMap
import java.util.Locale
import jp.co.valnerio.lanbelix.domain.entity.CourseUnitInfo
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.braze.IsUnlimitedUserCustomAttributes
import jp.co.valnerio.lanbelix.model.braze.UserChannelCustomAttributes
import jp.co.valnerio.lanbelix.common.MyApplication
import okhttp3.HttpUrl

abstract class BaseCourseActivity : DownloadConfirmActivity() {

    /**
     * Registered at construction so the listener is in place before onCreate makes the context
     * available.
     */
    init {
        addOnContextAvailableListener(ContextAvailableListener(this, 16))
    }

    /**
     * The default ignores message and errors and always shows the same processing-error alert;
     * subclasses can override it.
     */
    open fun showProcessingError(message: String, errors: List<*>) {
        DialogUtils.showAlert(this, "エラー", "処理エラーです", "OK", ActivityAction(this, 0))
    }

    /**
     * Needs saveUserDataUseCase and htmlUrl set beforehand: the bridge is built from the former,
     * and the URL comes from the field, not from the intent.
     */
    override fun setupContent() {
        super.setupContent()
        val view = layoutInflater.inflate(2131558439, null, false)
        // Id of the child view that is looked up next, reported when it is missing
        var missingId = 2131362347
        val composeView = ViewBindings.findChildViewById<ComposeView>(view, 2131362347)
        if (composeView != null) {
            missingId = 2131363566
            val bindingWebView = ViewBindings.findChildViewById<WebView>(view, 2131363566)
            if (bindingWebView != null) {
                // The cast throws if the inflated root is not a ConstraintLayout; binding is
                // created before setContentView.
                val layout = view as ConstraintLayout
                binding = RequestFactory(layout, composeView, bindingWebView, 5)
                setContentView(layout)
                webView = binding.webView as WebView
                title = ""
                // From API 33 the typed lookup is used; below it, a safe cast turns an extra of
                // another type into null.
                val unitInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent.getSerializableExtra("selectedUnit", CourseUnitInfo::class.java)
                } else {
                    val unit = intent.getSerializableExtra("selectedUnit")
                    unit as? CourseUnitInfo
                }
                // A missing or mismatched selectedUnit extra falls back to a default
                // CourseUnitInfo instead of failing.
                selectedUnit = unitInfo ?: CourseUnitInfo()
                val htmlUrl = htmlUrl
                // With no URL, nothing is loaded and an error alert is shown; the action bar below
                // is still styled.
                if (htmlUrl == null) {
                    DialogUtils.showAlert(
                        this,
                        "エラー",
                        "画面の表示に失敗しました",
                        "OK",
                        ActivityAction(this, 1)
                    )
                } else {
                    AdPlayerActivity.onAudioFocusChange(
                        this,
                        CourseActivityCallback(this, 1))
                    (binding.webView as WebView).loadUrl(htmlUrl)
                    (binding.webView as WebView).getSettings().setJavaScriptEnabled(true)
                    (binding.webView as WebView).getSettings().setDomStorageEnabled(true)
                    val courseJsBridge = CourseJsBridge(this, saveUserDataUseCase)
                    (binding.webView as WebView).addJavascriptInterface(courseJsBridge, "android")
                    val webViewClient = DispatchingWebViewClient(this, 13)
                    (binding.webView as WebView).setWebViewClient(webViewClient)
                }
                val supportActionBar = supportActionBar
                supportActionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(this, 2131100686)))
                return
            }
        }
        // Reached only when one of the two child views is missing; missingId holds the lookup that
        // failed.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Set by onPageFinished; until then onVisible returns early, before it reads binding or the
     * key-value store.
     */
    var pageLoaded:Boolean = false

    /**
     * Runs getPage() in the page each time the screen becomes visible, unless the page has not
     * finished loading or the CourseReload dictionary holds "true" under this class's simple name;
     * a missing entry lets the call through.
     */
    override fun onVisible() {
        super.onVisible()
        val name = javaClass.simpleName
        if (!pageLoaded || appInstance().getRepository().kvStore.getDictionary(
                RepositoryKvStore.DataKeys.CourseReload,
                LinkedHashMap()
            )[name] == "true") return
        else (binding.webView as WebView).evaluateJavascript("getPage();", EvaluationCallback(14))
    }

    /**
     * The first call sets isLoginRequested, launches ResetFlagCoroutine on the main thread and
     * returns false; later calls return true while the flag stays set.
     */
    fun ensureLoaded() : Boolean {
        if (isLoginRequested) return true
        isLoginRequested = true
        GlobalScope.launch(Dispatchers.Main) { ResetFlagCoroutine(this@BaseCourseActivity)(this) }
        return false
    }

    open fun onPageReady() {

    }

    /**
     * Overrides must call super, or pageLoaded stays false and onVisible never calls getPage().
     */
    open fun onPageFinished(view: WebView) {
        pageLoaded = true
    }

    lateinit var binding: RequestFactory

    var isLoginRequested:Boolean = false
    @JvmField var webView: WebView? = null

    /**
     * Page path that startWithExtras and launchWithExtras turn into the next htmlUrl, so it must
     * be set before either is called.
     */
    @JvmField var nextPath: String=""
    val handler = Handler(Looper.getMainLooper())
    // goScreen ignores calls while locked; the lock is released 500 ms later or on pause.
    val transitionUnlockRunnable = Runnable { isTransitionLocked = false }
    var isTransitionLocked : Boolean =false

    /**
     * Removes transitionUnlockRunnable, so it does not run while the screen is paused.
     */
    final override fun onPause() {
        // The lock is cleared here because the unlock runnable is removed next and would otherwise
        // never run, which would leave goScreen blocked after resuming.
        isTransitionLocked = false
        handler.removeCallbacks(transitionUnlockRunnable)
        super.onPause()
    }

    // region CourseUnitを特定
    var selectedUnit = CourseUnitInfo()
    // endregion

    var htmlUrl:String? = null
    lateinit var saveUserDataUseCase: SaveUserDataUseCase

    open fun onLoginStateChanged(isLoggedIn: Boolean) {}

    /** The application object, which holds the app's repository and services. */
    fun appInstance(): MyApplication = application as MyApplication

    companion object {
        const val defaultFlag = 0
    }

    /**
     * Resets the Braze attributes, the IsLoggedInUnlimited flag and the Firebase user properties,
     * then opens the Auth0 logout URI; callback is wrapped in an AuthCallback for the result.
     */
    fun logout(callback: (Any?) -> Unit) {
        val appContext = appInstance().getApplicationContext()
        val braze = Braze.getInstance(appContext)

        // Reset the user channel custom attributes
        UserChannelCustomAttributes(braze, false).setCustomAttribute()

        // Reset the is unlimited user custom attribute
        IsUnlimitedUserCustomAttributes(braze, false).setCustomAttribute()

        appInstance().getRepository().kvStore.setBool(false, RepositoryKvStore.DataKeys.IsLoggedInUnlimited)

        val instance = FirebaseAnalyticsHolder.analytics
        UserPropertyLogger.setUserProperty(instance, LanbelixChannelEvent(false))
        UserPropertyLogger.setUserProperty(instance, UserAttributes(false))

        val account = SharedInstances.sharedClient
        val customTabsOptions = CustomTabsOptions.newBuilder().build()

        // The package name is used as the callback scheme; if it has uppercase letters, only a
        // warning is logged and the flow continues.
        val scheme = appInstance().packageName
        if (scheme != scheme.lowercase(Locale.ROOT)) {
            Log.w(WebAuthProvider.TAG, "Please provide the scheme in lowercase and make sure it's the same configured in the intent filter. Android expects the scheme to be lowercase.")
        }

        val logoutCallback = AuthCallback()
        logoutCallback.callback = callback
        WebAuthProvider.managerInstance = null

        val context = this

        // The resets above have already run, so they stay in effect even when no custom-tabs
        // browser is found and the else branch fails the callback with browser_not_available.
        if (customTabsOptions.getPreferredPackage(context.getPackageManager()) != null) {
            val packageName = context.getApplicationContext().getPackageName()
            val baseUrl: HttpUrl? = account.domainUrl

            val logoutUrl = CallbackHelper.getCallbackUri(scheme, packageName, baseUrl.toString())
            logoutUrl!!

            val logoutManager = LogoutManager(account, logoutCallback, logoutUrl, customTabsOptions)
            WebAuthProvider.managerInstance = logoutManager

            val map = logoutManager.parameters
            map["auth0Client"] = account.auth0UserAgent.value
            map["client_id"] = "YOUR_AUTH0_CLIENT_ID"

            baseUrl!!

            // The path segments v2 and logout are appended to the domain URL, and the parameter
            // map then becomes the query string.
            val uri = Uri.parse(baseUrl
                .newBuilder()
                .addEncodedPathSegment("v2")
                .addEncodedPathSegment("logout")
                .build()
                .toString()
            )

            val uriBuilder = uri.buildUpon()
            for ((key, value) in map) {
                uriBuilder.appendQueryParameter(key, value)
            }
            val logoutUri = uriBuilder.build()

            logoutUri.toString()

            val options = logoutManager.ctOptions

            // AuthenticationActivity receives the logout URI and the custom-tab options; CLEAR_TOP
            // removes any screens above an existing instance of it.
            val intent = Intent(context, AuthenticationActivity::class.java)
            intent.putExtra("com.auth0.android.EXTRA_AUTHORIZE_URI", logoutUri)
            intent.putExtra("com.auth0.android.EXTRA_LAUNCH_AS_TWA", false)
            intent.putExtra("com.auth0.android.EXTRA_CT_OPTIONS", options)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        } else {
            val logoutError = AuthenticationException("a0.browser_not_available", "No compatible Browser application is installed.")
            logoutCallback.onFailure(logoutError)
        }
    }

    /**
     * Replaces selectedUnit from the page-supplied list, then passes the same list to selectSku;
     * the list must not be null, because casting null to a non-null List throws.
     */
    fun setUnitAndSelectSku(courseUnitInfo: List<*>?, onSelected: () -> Any?) {
        // The page sends the unit's values as strings.
        @Suppress("UNCHECKED_CAST")
        selectedUnit = CourseUnitInfo(courseUnitInfo as List<String>)
        selectSku(courseUnitInfo, onSelected)
    }

    /**
     * Derives selectedSkuId from the list with getAlcSkuId and calls checkPurchase on the book
     * version service with it, wrapping onSelected in a SkuPurchaseCallback; selectedUnit is left
     * unchanged.
     */
    fun selectSku(courseUnitInfo: List<*>?, onSelected: () -> Any?) {
        @Suppress("UNCHECKED_CAST")
        selectedSkuId = CourseUnitInfo.getAlcSkuId(courseUnitInfo as List<String>)
        val skuId = selectedSkuId
        val purchaseCallback = CourseActivityCallback(this, 3)
        val resultRef = kotlin.jvm.internal.Ref.BooleanRef()
        val multiActionLambda = MultiActionLambda(resultRef, 9, this)
        val skuPurchaseCallback = SkuPurchaseCallback(
            this,
            skuId,
            purchaseCallback,
            multiActionLambda,
            onSelected,
            1
        )
        appInstance().getBookVersionService().checkPurchase(
            this,
            skuId,
            skuPurchaseCallback,
            purchaseCallback
        )
    }

    /**
     * Recomputes this screen's own htmlUrl from nextPath, then puts nextPath, that URL, the SKU id
     * and the unit into the intent; the selectedUnit extra is what setupContent reads back.
     */
    fun startWithExtras(intent: Intent) {
        this@BaseCourseActivity.htmlUrl = AppHelpers.getAppCourseUrl(nextPath)
        intent.putExtra("tmpNextPath",nextPath)
        intent.putExtra("htmlUrl", htmlUrl)
        intent.putExtra("selectedAlcSkuId", selectedSkuId)
        intent.putExtra("selectedUnit", selectedUnit)
        this@BaseCourseActivity.startActivity(intent)
    }

    /**
     * Puts in the same extras as startWithExtras, but starts through the launcher so this screen
     * receives the result.
     */
    fun launchWithExtras(intent: Intent, launcher: ActivityResultLauncher<Intent>) {
        this@BaseCourseActivity.htmlUrl = AppHelpers.getAppCourseUrl(nextPath)
        intent.putExtra("tmpNextPath",nextPath)
        intent.putExtra("htmlUrl", htmlUrl)
        intent.putExtra("selectedAlcSkuId", selectedSkuId)
        intent.putExtra("selectedUnit", selectedUnit)
        launcher.launch(intent)
    }
}
