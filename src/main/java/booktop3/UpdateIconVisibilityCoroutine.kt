/*
 * Switches the play area between a loading state and a ready state. When enable is true, it picks
 * one drawable, shows the loading icon and progress bar, and hides the play icon. When it is
 * false, it picks the other drawable and does the reverse. It touches views, so it has to run on
 * the main thread, and binding!! throws once the binding is null.
 */
package booktop3

import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import app.permission3.setVisible
import com.google.android.material.progressindicator.LinearProgressIndicator

suspend fun updateIconVisibilityCoroutine(
    enable: Boolean,
    fragment: BookTopPageFragment
) {
    val icon = if(enable) 2131231350 else 2131231359
    (fragment.binding!!.playIcon as ImageView).setImageDrawable(
        ResourcesCompat.getDrawable(fragment.resources, icon, null))
    (fragment.binding!!.loadingIcon as ImageView).setVisible(enable)
    (fragment.binding!!.progressBar as LinearProgressIndicator).setVisible(enable)
    (fragment.binding!!.playIcon as ImageView).setVisible(enable.not())
}
