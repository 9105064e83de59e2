/*
 * Runs the search page's submit from the native box: on Enter it executes five jQuery snippets in
 * the fragment's WebView, showing sections, hiding the error, top and clear elements, then
 * submitting the form.
 */
package app.webview

import android.view.KeyEvent
import android.view.View
import app.browser.EvaluationCallback

class EnterKeyListener(private val fragment: SearchFragment) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        // Acting only on key-down runs the scripts once per press; true consumes Enter, while
        // other keys return false.
        return if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            fragment.getSearchWebView()
                .evaluateJavascript("$('section').show();", EvaluationCallback(11))
            fragment.getSearchWebView()
                .evaluateJavascript("$('#onError').hide();", EvaluationCallback(11))
            fragment.getSearchWebView()
                .evaluateJavascript("$('#search-top').hide();", EvaluationCallback(11))
            fragment.getSearchWebView()
                .evaluateJavascript("$('#search-clear').hide();", EvaluationCallback(11))
            fragment.getSearchWebView()
                .evaluateJavascript("$('form').submit();", EvaluationCallback(11))
            true
        } else {
            false
        }
    }
}
