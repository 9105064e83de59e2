/*
 * Handles JavaScript alerts from the reading web view without showing a dialog; the message
 * "message_didFinishReading" marks reading as finished unless the fragment's readingState is hide.
 */
package app.quiz3

import android.view.View
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import jp.co.valnerio.lanbelix.R

class FinishedReadingChromeClient(private val fragment: RapidReadingQuizFragment) :
                                                        WebChromeClient() {
    // 終了
    override fun onJsAlert(
        view: WebView, url: String, message: String,
        result: JsResult
    ): Boolean {
        if (message == "message_didFinishReading") {
            if (fragment.readingState === ContentVisibility.hide) {
                result.cancel()
                return true
            }
            fragment.finishedLabel.visibility = View.VISIBLE
            fragment.showFinished()
            fragment.longSentenceWebViewWrap.setBackgroundResource(R.drawable.speedreading_bg_text)
        }
        // Cancelling and returning true consumes every alert, including unrecognised messages.
        result.cancel()
        return true
    }

}
