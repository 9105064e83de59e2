/*
 * Registers a global-layout listener on the scroll view's tree observer, giving it the repeat
 * button at index, so the work runs after layout.
 */
package app.audiosettings

import android.widget.Button
import jp.co.valnerio.lanbelix.viewcontroller.audio.AudioSettingRepeatActivity

suspend fun RepeatScrollCoroutine(activity: AudioSettingRepeatActivity, index: Int) {
    val scroll = activity.binding.scrollView
    // index must be a valid position in repeatButtons.
    val btn = activity.repeatButtons[index] as Button
    scroll.viewTreeObserver.addOnGlobalLayoutListener(
        ScrollLayoutListener(
            scroll.viewTreeObserver,
            btn,
            scroll,
            0
        )
    )
}
