/*
 * Sets the listen fragment's progress indicator, truncating the float toward zero, so 42.9 becomes
 * 42.
 */
package app.audiodownload

import com.google.android.material.progressindicator.LinearProgressIndicator

suspend fun updateProgress(fragment: ListenFragment, progress: Float) {
    val binding = fragment.binding!!
    val value = progress.toInt()
    (binding.progressIndicator as LinearProgressIndicator).setProgress(value)
}
