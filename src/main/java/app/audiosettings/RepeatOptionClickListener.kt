package app.audiosettings

import android.view.View
import jp.co.valnerio.lanbelix.viewcontroller.audio.AudioSettingRepeatActivity

class RepeatOptionClickListener(
    private val activity: AudioSettingRepeatActivity,
    private val index : Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // indices 0 to 4 are repeat options, any other index closes the screen
        when(index){
            // The view is force-unwrapped, so a click delivered with a null view throws.
            0, 1, 2, 3, 4 -> activity.onRepeatOptionClicked(view!!)
            else -> activity.finish()
        }
    }
}
