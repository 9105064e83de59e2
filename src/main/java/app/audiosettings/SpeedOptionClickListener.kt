package app.audiosettings

import android.view.View
import jp.co.valnerio.lanbelix.viewcontroller.audio.AudioSettingSpeedActivity

class SpeedOptionClickListener(
    private val activity: AudioSettingSpeedActivity,
    private val index : Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // index 14 closes the screen, every other index is a speed option
        when(index){
            // Other indices force-unwrap the view, so a click with a null view throws.
            14 -> activity.finish()
            else -> activity.onSpeedSelected(view!!)
        }
    }
}
