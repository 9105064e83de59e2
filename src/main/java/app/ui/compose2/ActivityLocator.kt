/*
 * Looks up an E_2 for the current composition in three steps: the LocalActivity composition local,
 * then a walk up from the current View, then the base-context chain of the current Context. The
 * first step that gives a non-null value wins, and the later steps are skipped.
 */
package app.ui.compose2

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import c0.P_2
import c0.p_2
import c0.x_2
import e.E_2
import e.F_2

object ActivityLocator {
    /**
     * The provider given here is EMPTY_PROVIDER, whose invoke returns null.
     */
    @JvmField
    val LocalActivity = x_2(
        P_2.f,
        IdProvider.EMPTY_PROVIDER
    )

    @JvmStatic
    fun currentActivity(composer: p_2): E_2? {
        composer.S(-2068013981)
        var activity = (composer.k(LocalActivity) as E_2?)
        composer.S(1680121597)
        // The view walk runs only when the composition local holds null.
        if (activity == null) {
            val view = composer.k(AndroidCompositionLocals_androidKt.f) as View
            // Walks up from the view and takes the first value the mapper yields
            activity = generateSequence<Any>(view, F_2.i).mapNotNull(F_2.j).firstOrNull() as E_2?
        }
        composer.p(false)
        // This step is reached only when both earlier lookups gave null.
        if (activity == null) {
            var context =
                (composer.k(AndroidCompositionLocals_androidKt.b) as Context?)
            // Unwraps base contexts until one is an E_2 or the chain reaches a context that is not
            // a ContextWrapper.
            while (context != null && context is ContextWrapper) {
                if (context is E_2) {
                    break
                }
                context = context.baseContext
            }
            // Only a wrapper in the chain counts as a match
            activity = (context as? ContextWrapper) as E_2?
        }
        composer.p(false)
        return activity
    }
}
