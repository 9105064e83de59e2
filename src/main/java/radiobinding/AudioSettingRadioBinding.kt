package radiobinding

import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout

/**
 * The views of the rewind/forward setting screen (layout audio_setting_radio). The last argument is
 * a tag the builders pass; it is kept and not read.
 */
class AudioSettingRadioBinding(
    val rootLayout: ConstraintLayout,
    val backButton: ImageButton,
    val forwardTabs: TabLayout,
    val rewindTabs: TabLayout,
    val kind: Int,
) : ViewBinding {
    override fun getRoot(): View = rootLayout
}
