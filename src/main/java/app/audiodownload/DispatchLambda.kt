/*
 * Routes one callback value by kind. Kind 0 launches TopAudioStateCollector for a Resource on a
 * ListenFragment. Kinds 1 and 2 store a favorites list on a browser or search fragment and, when
 * contextFlag is set, push it to the page as JSON through setFavorites. Kind 4 reacts to a
 * maintenance message on the course login screen. target and arg are cast to the types each kind
 * expects, so a mismatched pair throws ClassCastException, and any other kind does nothing.
 */
package app.audiodownload

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.browser.BrowserFragment
import app.browser.EvaluationCallback
import app.course.CourseLoginErrorHandler
import app.quiz.Resource
import app.webview.SearchFragment
import com.google.firebase.encoders.json.JsonDataEncoderBuilder
import app.quiz2.ListenUiState as GuidancePage
import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity
import jp.co.valnerio.lanbelix.ui.maintenance.MaintenanceActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseGuidanceActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseLoginActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.SelbeRoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException
import java.io.StringWriter

/**
 * [kind] ごとに処理を切り替えるコールバック。
 */
class DispatchLambda(
    private val target: Any,
    private val contextFlag: Boolean,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                // For kind 0, contextFlag becomes TopAudioStateCollector's forceReload, which
                // later decides whether LoadUsageCoroutine calls updateUsage.
                val resource = arg as Resource<*>
                val fragment = target as ListenFragment
                fragment.lifecycleScope.launch(
                    Dispatchers.Main,
                    block = TopAudioStateCollector(resource, fragment, contextFlag)
                )
            }
            1 -> {
                val list = arg as List<*>
                val fragment = target as BrowserFragment
                fragment.favoriteList = list
                if (contextFlag) {
                    // Serializes the field just assigned, so the page gets this same list; with
                    // contextFlag false the list is only stored.
                    favoritesJson(fragment.favoriteList)?.let {
                        // The JSON text is inserted unquoted as the call's argument, so the page
                        // evaluates it as a JavaScript literal; EvaluationCallback(11) gets the
                        // script's result.
                        fragment.browserView.evaluateJavascript("setFavorites($it);", EvaluationCallback(11))
                    }
                }
            }
            2 -> {
                val list = arg as List<*>
                val fragment = target as SearchFragment
                fragment.favoriteList = list
                if (contextFlag) {
                    favoritesJson(fragment.favoriteList)?.let {
                        // Same as kind 1, except that the page is the search fragment's web view.
                        fragment.getSearchWebView().evaluateJavascript("setFavorites($it);", EvaluationCallback(11))
                    }
                }
            }
            4 -> {
                // A null entity skips the maintenance screen and leads to the contextFlag check.
                val entity = arg as MaintenanceMessageEntity?
                val activity = target as CourseLoginActivity
                if (entity != null) {
                    val intent = Intent(activity, MaintenanceActivity::class.java)
                    // NEW_TASK with CLEAR_TASK clears the existing task, so MaintenanceActivity
                    // becomes its root and back cannot return to login; finish() also ends this
                    // activity.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    intent.putExtra("maintenance_message_key", entity)
                    activity.startActivity(intent)
                    activity.finish()
                } else if (contextFlag) {
                    // Without a message, navigation happens only when contextFlag is set; pending
                    // guidances open CourseGuidanceActivity, otherwise SelbeRoActivity, both
                    // with tmpNextPath and htmlUrl.
                    activity.guidances = activity.appInstance().guidanceService()
                        .unshownPages(GuidancePage.SELBERO_PAGE, CourseLoginErrorHandler(activity, 1))
                    if (!activity.guidances.isEmpty()) {
                        val intent = Intent(activity, CourseGuidanceActivity::class.java)
                        intent.putExtra("tmpNextPath", activity.tmpNextPath)
                        intent.putExtra("htmlUrl", activity.htmlUrl)
                        activity.startActivity(intent)
                    } else {
                        val intent = Intent(activity, SelbeRoActivity::class.java)
                        intent.putExtra("tmpNextPath", activity.tmpNextPath)
                        intent.putExtra("htmlUrl", activity.htmlUrl)
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }

    // お気に入り一覧を JSON にシリアライズする: null when serialization fails, and then no script
    // runs; an IOException keeps whatever was written so far.
    private fun favoritesJson(favorites: List<*>): String? = try {
        val writer = StringWriter()
        try {
            JsonDataEncoderBuilder().build().encode(favorites, writer)
        } catch (e: IOException) {
        }
        writer.toString()
    } catch (e: Throwable) {
        null
    }
}
