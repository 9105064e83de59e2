package app.audiodownload

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.browser.BrowserCallback
import app.browser.BrowserFragment
import app.course.CourseLoginCallback
import app.quiz.Resource
import app.guidance.GuidancePage
import app.webview.SearchFragment
import java.io.IOException
import java.io.StringWriter
import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity
import jp.co.valnerio.lanbelix.ui.maintenance.MaintenanceActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseGuidanceActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseLoginActivity
import jp.co.valnerio.lanbelix.viewcontroller.course.SelbeRoActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * [kind] ごとに処理を切り替えるコールバック。
 */
class DispatchLambda(
    private val target: Any,
    private val contextFlag: Boolean,
    private val kind: Int
) : Function1<Any?, Unit> {

    /**
     * target and arg are cast per kind; a mismatched pairing throws ClassCastException.
     */
    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> {
                val resource = arg as Resource<*>
                val fragment = target as ListenFragment
                // contextFlag is passed on as forceReload.
                fragment.lifecycleScope.launch(
                    Dispatchers.Main,
                    block = TopAudioStateCollector(resource, fragment, contextFlag)
                )
            }
            1 -> {
                val list = arg as List<*>
                val fragment = target as BrowserFragment
                // The list is stored even when contextFlag is false; only the page update depends
                // on the flag.
                fragment.favoriteList = list
                if (contextFlag) {
                    // お気に入り一覧を JSON にシリアライズする
                    var json: String? = null
                    try {
                        val settings = g8.d_2()
                        val favorites = fragment.favoriteList
                        val writer = StringWriter()
                        // An IOException keeps whatever was written so far; any other failure
                        // leaves json null and no script runs.
                        try {
                            val encoder = g8.e_2(writer, settings.a, settings.b, settings.c, settings.d)
                            encoder.f(favorites)
                            encoder.h()
                            encoder.b.flush()
                        } catch (e: IOException) {
                        }
                        json = writer.toString()
                    } catch (e: Throwable) {
                    }
                    if (json != null) {
                        // json goes in as a bare literal argument to setFavorites.
                        val script = "setFavorites($json);"
                        fragment.webView.evaluateJavascript(script, BrowserCallback(11))
                    }
                }
            }
            // Same as kind 1, for SearchFragment.
            2 -> {
                val list = arg as List<*>
                val fragment = target as SearchFragment
                fragment.favoriteList = list
                if (contextFlag) {
                    // お気に入り一覧を JSON にシリアライズする
                    var json: String? = null
                    try {
                        val settings = g8.d_2()
                        val favorites = fragment.favoriteList
                        val writer = StringWriter()
                        try {
                            val encoder = g8.e_2(writer, settings.a, settings.b, settings.c, settings.d)
                            encoder.f(favorites)
                            encoder.h()
                            encoder.b.flush()
                        } catch (e: IOException) {
                        }
                        json = writer.toString()
                    } catch (e: Throwable) {
                    }
                    if (json != null) {
                        val script = "setFavorites($json);"
                        fragment.webView.evaluateJavascript(script, BrowserCallback(11))
                    }
                }
            }
            4 -> {
                val entity = arg as MaintenanceMessageEntity?
                val activity = target as CourseLoginActivity
                // A maintenance message takes priority: the task is cleared and this activity
                // finished, so guidance is never checked.
                if (entity != null) {
                    val intent = Intent(activity, MaintenanceActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    intent.putExtra("maintenance_message_key", entity)
                    activity.startActivity(intent)
                    activity.finish()
                } else if (contextFlag) {
                    // Without a message, navigation happens only when contextFlag is set; pending
                    // guidances open CourseGuidanceActivity, otherwise SelbeRoActivity, both
                    // with tmpNextPath and htmlUrl.
                    activity.guidances = activity.repositories.guidance()
                        .findGuidances(GuidancePage.COURSE_TOP_PAGE, CourseLoginCallback(activity, 1))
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
}
