/*
 * Shows the fragment's btn, or makes it invisible while keeping its layout space.
 */
package app.player.ui

import android.view.View

internal class VisibilityCoroutine(private val fragment: LoadingDialogFragment, private val visible: Boolean) {
    fun run() {
        val button = fragment.btn
        button.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}
