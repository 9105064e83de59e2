/*
 * Coroutine body, launched on IO by the READ tile, that logs the Braze reading event with the root
 * view's context unless Braze is disabled.
 */
package booktop

import androidx.constraintlayout.widget.ConstraintLayout
import com.braze.Braze
import kotlinx.coroutines.CoroutineScope

class StudyReadingLogCoroutine(val fragment: BookTopFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!Braze.isDisabled) {
            val context = (fragment.binding!!.root as ConstraintLayout).context
            Braze.getInstance(context).logCustomEvent("lanbelix_study_reading")
        }
    }
}
