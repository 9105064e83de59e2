package speedbinding

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/**
 * The views of the repeat setting screen (layout audio_setting_repeat). The last argument is a
 * tag the builders pass; it is kept and not read.
 */
class AudioSettingSpeedBinding(
    val rootLayout: ConstraintLayout,
    val fourthOptionButton: Button,
    val secondOptionButton: Button,
    val firstOptionButton: Button,
    val thirdOptionButton: Button,
    val fifthOptionButton: Button,
    val backButton: ImageButton,
    val scrollView: ScrollView,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootLayout
}
