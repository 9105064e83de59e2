/*
 * Registers a global-layout listener on the scroll view's tree observer, giving it the speed
 * button at index, so the work runs after layout.
 */
package app.audiosettings

import android.widget.Button
import jp.co.valnerio.lanbelix.viewcontroller.audio.AudioSettingSpeedActivity

suspend fun SpeedScrollCoroutine(activity: AudioSettingSpeedActivity, index: Int) {
    val scroll = activity.binding.scrollView
    // index must be a valid position in speedButtons.
    val btn = activity.speedButtons[index] as Button
    scroll.viewTreeObserver.addOnGlobalLayoutListener(
        ScrollLayoutListener(
            scroll.viewTreeObserver,
            btn,
            scroll,
            1
        )
    )
}
