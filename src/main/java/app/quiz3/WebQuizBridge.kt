/*
 * Exposes clickBtn and clickMainScreen to the page's JavaScript. WebView calls these methods on a
 * background thread, so each posts its work to the main dispatcher through GlobalScope.
 */
package app.quiz3

import android.util.TypedValue
import android.webkit.JavascriptInterface
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WebQuizBridge(val view: DictationFragment) {
    @JavascriptInterface
    fun clickBtn() {
        @Suppress("UNCHECKED_CAST")
        GlobalScope.launch(Dispatchers.Main, block = SkipCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    @JavascriptInterface
    fun clickMainScreen() {
        GlobalScope.launch(Dispatchers.Main) {
            // diff is how much shorter the question area is than the root view. For example, with
            // a root of 2000 px, an area of 1900 px and 200 dp equal to 400 px at density 2, diff
            // is 100, so the keyboard is shown.
            val diff = (view.areaQuestion.rootView.height - view.areaQuestion.height).toFloat()
            val context = view.requireContext()
            val value = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                200f,
                context.resources.displayMetrics
            )
            // 画面との高さの差が200dp未満ならキーボードを表示する
            if (diff < value) {
                view.showKeyboard()
            }
        }
    }
}
