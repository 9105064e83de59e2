package app.audiosettings

import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ScrollView

/**
 * Once the setting list is laid out, scrolls it to the selected button and stops listening.
 * kind: 0 repeat screen, 1 speed screen (both scroll the same way).
 */
class ScrollLayoutListener(
    private val observer: ViewTreeObserver,
    private val button: Button,
    private val scrollView: ScrollView,
    private val kind: Int,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (observer.isAlive) observer.removeOnGlobalLayoutListener(this)
        scrollView.smoothScrollTo(0, button.top)
    }
}
