package app.audiodownload

import com.google.android.material.progressindicator.LinearProgressIndicator

suspend fun updateProgress(fragment: BookAudioFragment, progress: Float) {
    val binding = fragment.binding!!
    // toInt truncates, e.g. 42.9 becomes 42.
    val value = progress.toInt()
    (binding.progressBar as LinearProgressIndicator).setProgress(value)
}
