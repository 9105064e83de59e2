package app.permission3

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

/** Puts a screen's loading spinner in the middle of the container its content loads into. */
object ProgressViewUtils {
    @JvmStatic
    fun attach(progressBar: ProgressBar, container: ViewGroup) {
        container.addView(progressBar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }
}
