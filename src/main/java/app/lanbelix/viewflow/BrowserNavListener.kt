/*
 * Handles clicks for the browser screen's web view: kind 0 goes back only when there is history,
 * and any other kind reloads the page and scrolls it to the top.
 */
package app.lanbelix.viewflow

import android.view.View
import jp.co.valnerio.lanbelix.viewcontroller.BrowserActivity

// ブラウザ画面の戻る・再読み込みボタンのリスナー
class BrowserNavListener(private val activity: BrowserActivity, private val type: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                if (activity.browserView.canGoBack()) {
                    activity.browserView.goBack()
                }
            }
            else -> {
                activity.browserView.reload()
                activity.browserView.scrollTo(0, 0)
            }
        }
    }
}
