/*
 * Runs the page's auth0Login script in the login screen's WebView with the given token, but only
 * when a web view exists.
 */
package app.course

import app.browser.EvaluationCallback
import jp.co.valnerio.lanbelix.viewcontroller.course.CourseLoginActivity

class Auth0LoginScriptInjector(
    private val activity: CourseLoginActivity
) : suspend (String?) -> Unit {
    override suspend fun invoke(token: String?) {
        // Null, blank and the literal text "null" are all skipped.
        if (token != null && !token.isBlank() && token != "null") {
            val webView = activity.webView
            webView?.evaluateJavascript(
                "auth0Login('${token}');",
                EvaluationCallback(11)
            )
        }
    }
}
