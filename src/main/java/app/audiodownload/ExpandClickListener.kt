/*
 * Starts a download on click only when not all audio is downloaded and the toggle icon is visible.
 */
package app.audiodownload

import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ExpandClickListener(
    private val owner: ListenFragment,
    private val isEnabled: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!isEnabled && owner.binding!!.imageToggle.visibility == View.VISIBLE) {
            owner.syncAudio(true)
            owner.lifecycleScope.launch(
                Dispatchers.IO,
                block = { runDownloadPolicy(owner, StateActionCallback(owner, 0)) }
            )
        }
    }
}
