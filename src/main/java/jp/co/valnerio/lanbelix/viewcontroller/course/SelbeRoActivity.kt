/*
 * Shows the course top page in a web view. It builds the page URL from the "htmlUrl" extra plus
 * the stored course and recommended filters, then wires result launchers, a web view client and
 * menu handling. When visible, it sets the region to TO_B_COURSE, which CourseUnitListActivity
 * checks before building its menu. Most screen changes go to the page as JavaScript calls, such as
 * coupon visibility, app version, menu opening and filter sorting. Resuming sends the current
 * filters again and fetches unread news for the region's target type.
 */
package jp.co.valnerio.lanbelix.viewcontroller.course

import android.content.Intent
import android.net.Uri
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.MenuProvider
import app.course.ConstantAction
import app.course.CourseActivityInjector as CourseActivityBase
import app.course.SelbeRoActionBarUpdater
import app.course.SelbeRoResultHandler
import app.course.SelbeRoSupportBarHider
import app.course.StudyCallback
import app.course.selbeRoUrl
import dagger.hilt.android.AndroidEntryPoint
import dialog.ErrorDialogBuilder
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import kotlinx.coroutines.CoroutineExceptionHandler
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.model.AppConfig
import app.remoteconfig.checkForcedUpdate
import app.model.Logger
import timber.log.Timber
import userdata.UserDataViewModel
import ui.webclient.DispatchingWebViewClient

@AndroidEntryPoint
class SelbeRoActivity : CourseActivityBase(1), MenuProvider {

    companion object {
        const val DEFAULT_CODE = 0x0

        @JvmStatic
        fun openExternalUrl(activity: SelbeRoActivity, url: String) {
            // Any failure to start the viewer, such as no app handling ACTION_VIEW, is only
            // logged.
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(intent)
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }

        // Query value for the current region: the first region is consumer, the others business.
        @JvmStatic
        fun targetType(): String {
            return when (AppConfig.defaultRegion.ordinal) {
                0 -> "toC"
                1, 2 -> "toB"
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    lateinit var requestForSelbeRoLauncher: ActivityResultLauncher<Intent>
    lateinit var requestFromCourseSettingLauncher: ActivityResultLauncher<Intent>
    var optionsMenu: Menu? = null
    val viewModel: UserDataViewModel by viewModels()
    var favoritesMenuItem: MenuItem? = null

    override fun setupContent() {
        val baseUri = Uri.parse(intent.getStringExtra("htmlUrl")).buildUpon()

        // When nothing is stored, the list falls back to the view model's default filter; the
        // values are joined with commas.
        val courseFilterTypeParams =
            viewModel.listRepository.getList(
                RepositoryKvStore.DataKeys.CourseFilter,
                String::class.java,
                arrayOf(viewModel.defaultFilter.value)
            ).toList().joinToString(",")

        val newReleasedFilterTypeParams =
            viewModel.listRepository.getList(
                RepositoryKvStore.DataKeys.RecommendedBookFilter,
                String::class.java,
                arrayOf(viewModel.defaultFilter.value)
            ).toList().joinToString(",")

        // For example, stored filters ["a","b"] end up as filters=a%2Cb, because the builder
        // encodes each value; p_1 is added with an empty value.
        baseUri.appendQueryParameter("p_1", "")
        baseUri.appendQueryParameter("features", "favorites")
        baseUri.appendQueryParameter("filters", courseFilterTypeParams)
        baseUri.appendQueryParameter("recommendedFilters", newReleasedFilterTypeParams)
        htmlUrl = baseUri.toString()

        // htmlUrl is set before the base setup runs.
        super.setupContent()

        // The two launchers differ only in the integer passed to SelbeRoResultHandler. AndroidX
        // accepts such registrations only before the activity is started.
        requestFromCourseSettingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            SelbeRoResultHandler(this, 0).onActivityResult(result)
        }

        requestForSelbeRoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            SelbeRoResultHandler(this, 1).onActivityResult(result)
        }

        val backDrawable = R.drawable.ic_about_color
        supportActionBar?.setHomeAsUpIndicator(backDrawable)
        // The empty observer only keeps unreadNews observed while this lifecycle is active.
        viewModel.unreadNews.observe(
            this
        ) { }
        webView?.webViewClient = DispatchingWebViewClient(this, DispatchingWebViewClient.KIND_COURSETOPACTIVITY)
    }

    override fun onVisible() {
        super.onVisible()
        // Set each time the screen becomes visible, so CourseUnitListActivity compares against
        // this value.
        AppConfig.defaultRegion = Logger.TO_B_COURSE
        checkForcedUpdate(
            this,
            ConstantAction.ACTION_ELEVEN,
            ConstantAction.ACTION_TWELVE, StudyCallback.onErrorC
        )
        // Runs on every visibility change as well as on page load, so coupon visibility follows
        // plan changes.
        updateCouponMessage()
    }

    override fun onPageReady() {
        // Stores the hide flag first, so later updateCouponMessage calls keep the message hidden.
        appInstance().getRepository().kvStore.setBool(true, RepositoryKvStore.DataKeys.CourseHideCouponMessage)
        webView?.evaluateJavascript("hideCouponMessage();") {}
    }

    override fun onPageFinished(wv: WebView) {
        pageLoaded = true
        val versionName = "7.5.67"
        val versionCode = 314
        // Produces "7.5.67 (314)", which is passed to the page as a quoted JavaScript argument.
        val appVersion = String.format(
            "%s (%d)", versionName, versionCode
        )
        wv.evaluateJavascript(
            "setAppVersion('$appVersion')"
        ) {}
        // Runs on the main thread in GlobalScope, so it is not cancelled with the activity.
        GlobalScope.launch(Dispatchers.Main) {
            SelbeRoSupportBarHider(this@SelbeRoActivity, null).invokeSuspend(Unit)
        }
        updateCouponMessage()
    }

    override fun showProcessingError(query: String, resultChain: List<*>) {
        // Returns early when ensureLoaded() is true; otherwise it resolves the query through
        // selbeRoUrl.
        if (ensureLoaded()) return
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            Timber.e(throwable)
        }
        // Failures in selbeRoUrl are only logged through the handler.
        lifecycleScope.launch(Dispatchers.Main + exceptionHandler) {
            selbeRoUrl(this@SelbeRoActivity, query, resultChain)
        }
    }

    override fun onLoginStateChanged(loggedIn: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            SelbeRoActionBarUpdater(loggedIn, this@SelbeRoActivity, null).invokeSuspend(Unit)
        }
    }

    fun updateCouponMessage() {
        val kvStore = appInstance().getRepository().kvStore
        // The message is shown only for the COUPON plan while the stored flag is false; the flag
        // defaults to false, and every other case hides it.
        if (appInstance().getSubscriptionService().getPlan2() == SubscriptionType.COUPON) {
            if (kvStore.getBool(RepositoryKvStore.DataKeys.CourseHideCouponMessage, false)) {
                webView?.evaluateJavascript("hideCouponMessage();") {}
            } else {
                webView?.evaluateJavascript("showCouponMessage();") {}
            }
        } else {
            webView?.evaluateJavascript("hideCouponMessage();") {}
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Exceptions from either branch are logged and shown in an error dialog that cannot be
        // dismissed by cancelling; the method still returns false.
        try {
            val itemId = menuItem.itemId
            if (itemId == android.R.id.home) {
                webView?.evaluateJavascript("openMenu();") {}
            } else if (itemId == 2131362975) {
                startActivity(Intent(this, NewsActivity::class.java))
            }
        } catch (e: Throwable) {
            Timber.e(e)
            val errorDialog = ErrorDialogBuilder(this)
            errorDialog.setError(e)
            errorDialog.cancelable = false
            errorDialog.show()
        }
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed here and never reaches the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returns false for every item, so this override takes no action on the selected item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        // Refetches unread news and sends the current filters to the page each time the screen
        // resumes, so filter changes made elsewhere take effect. For example, ["a"] and ["b","c"]
        // produce sortCourseList('a', 'b,c');.
        viewModel.fetchUnreadNews(targetType())
        val courseFilterList = viewModel.listRepository.getList(
            RepositoryKvStore.DataKeys.CourseFilter,
            String::class.java,
            arrayOf(viewModel.defaultFilter.value)
        ).toList()
        val recommendedFilterList = viewModel.listRepository.getList(
            RepositoryKvStore.DataKeys.RecommendedBookFilter,
            String::class.java,
            arrayOf(viewModel.defaultFilter.value)
        ).toList()
        val script = "sortCourseList('${courseFilterList.joinToString(",")}', '${recommendedFilterList.joinToString(",")}');"
        webView?.evaluateJavascript(script) {}
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Keeps the menu and its news item in fields, and triggers an unread-news fetch whenever
        // the menu is created.
        menuInflater.inflate(2131689481, menu)
        optionsMenu = menu
        favoritesMenuItem = menu.findItem(2131362975)
        viewModel.fetchUnreadNews(targetType())
    }
}
