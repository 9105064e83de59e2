/*
 * Binds the browser layout's root and its close and back buttons; inflate builds the root without
 * a parent and looks both buttons up by id.
 */
package layouts

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import jp.co.valnerio.lanbelix.R

/** The views of the in-app browser screen (layout browser; its WebView is found by id). */
class AudioSettingSpeedBinding(
    val root: ConstraintLayout,
    val closeButton: ImageButton,
    val backButton: ImageButton,
) : ViewBinding {
    override fun getRoot(): View = root

    companion object {
        fun inflate(inflater: LayoutInflater): AudioSettingSpeedBinding {
            val root = inflater.inflate(R.layout.browser, null, false) as ConstraintLayout
            // A missing button id fails here with a NullPointerException instead of later, on
            // first use.
            return AudioSettingSpeedBinding(root, root.findViewById<ImageButton>(R.id.browser_close)!!, root.findViewById<ImageButton>(R.id.browser_back)!!)
        }
    }
}
