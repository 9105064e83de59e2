/*
 * Switches the audio fragment's controls between playing and idle. While playing, the stop icon
 * and progress bar are visible and the state icon is hidden. When idle, the state icon shows and
 * the other two are hidden. `binding` is re-read with `!!` at each step, so it must stay non-null
 * for the whole call.
 */
package app.audiodownload

import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import app.permission3.setVisible
import com.google.android.material.progressindicator.LinearProgressIndicator

suspend fun updatePlayIcon(playing: Boolean, fragment: BookAudioFragment) {
    val resId = if (playing) 2131231350 else 2131231359
    val binding = fragment.binding!!
    val resources = fragment.resources
    // The drawable is chosen and set even when playing, although the icon is hidden a few steps
    // later.
    val icon = ResourcesCompat.getDrawable(resources, resId, null)
    (binding.stateIcon as ImageView).setImageDrawable(icon)

    val stopBinding = fragment.binding!!
    setVisible(stopBinding.stopIcon as ImageView, playing)

    val progressBinding = fragment.binding!!
    setVisible(progressBinding.progressBar as LinearProgressIndicator, playing)

    val iconBinding = fragment.binding!!
    setVisible(iconBinding.stateIcon as ImageView, !playing)
}
