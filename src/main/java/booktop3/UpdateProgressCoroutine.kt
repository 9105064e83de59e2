/*
 * Sets the progress bar to the value truncated toward zero, so 42.9 becomes 42. It throws if the
 * binding is already null.
 */
package booktop3

import com.google.android.material.progressindicator.LinearProgressIndicator

suspend fun updateProgressCoroutine(
    fragment: BookTopPageFragment,
    value: Float,
) {
    (fragment.binding!!.progressBar as LinearProgressIndicator).setProgress(value.toInt())
}
