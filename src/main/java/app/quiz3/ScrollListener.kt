/*
 * Watches the long-sentence WebView's scrolling and calls showFinished once the content is loaded
 * and cannot scroll further down.
 */
package app.quiz3

import android.view.View

class ScrollListener(private val owner: RapidReadingQuizFragment):
    View.OnScrollChangeListener {
    override fun onScrollChange(view: View?, scrollX: Int, scrollY: Int,
                                oldScrollX: Int, oldScrollY: Int) {
        // check if we've reached the end of the WebView
        if(owner.readingState == ContentVisibility.loaded && !owner.longSentenceWebView.canScrollVertically(1)){
            // Runs on every scroll event that ends at the bottom while loaded.
            owner.showFinished()
        }
    }
}
