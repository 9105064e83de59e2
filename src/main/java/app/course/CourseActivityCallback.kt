/*
 * Handles values passed back to a course activity; the id chooses how the untyped value is read.
 * For id 0 the value is a Boolean, and CourseLoginActivity is opened unless the activity is
 * already that one. For id 1 it is a CacheType that sets the web view's cache behaviour. For id 2
 * it is a Boolean, and a fixed alert is shown when it is false. For any other id it is an
 * Exception, which is shown as an error dialog from a coroutine on the main dispatcher.
 */
package app.course

import android.content.Intent
import android.webkit.WebSettings
import app.util4.DialogUtils as CommonAlertDialog
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseLoginActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import util.CacheType

class CourseActivityCallback(
    private val activity: BaseCourseActivity,
    private val id: Int,
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (id) {
            0 -> {
                // The value must be of the type its id expects, because each branch casts it
                // before use.
                o as Boolean
                activity.apply {
                    if (this !is CourseLoginActivity) {
                        val gotoLogin = Intent(this, CourseLoginActivity::class.java).apply {
                            // CLEAR_TOP brings back an existing login activity in the task and
                            // closes the activities above it, instead of stacking a second one.
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        }
                        startActivity(gotoLogin)
                    }
                }
            }
            1 -> {
                o as CacheType
                when (o) {
                    // With CacheType.None the view prefers cached content. Any other CacheType
                    // restores normal loading and clears the cache, including disk files.
                    CacheType.None -> {
                        activity.binding.webView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                    }
                    else -> {
                        activity.binding.webView.apply {
                            settings.cacheMode = WebSettings.LOAD_DEFAULT
                            clearCache(true)
                        }
                    }
                }
            }
            2 -> {
                o as Boolean
                if (!o) {
                    CommonAlertDialog.showAlert(
                        activity,
                        "\u30d0\u30c3\u30af\u30b0\u30e9\u30f3\u30c9\u51e6\u7406\u4e2d\u306e\u5b8c\u4e86\u3092\u304a\u5f85\u3061\u304f\u3060\u3055\u3044\u3002",
                        "", "OK"
                    ) {}
                }
            }
            else -> {
                val error = o as Exception
                GlobalScope.launch(Dispatchers.Main) {
                    CommonAlertDialog.showError(activity, error) {}
                }
            }
        }
    }
}
