/*
 * Builds a clickable Modifier during composition. It takes a remembered interaction source from
 * the composer and passes it with g to d_2.a, then chains a ClickableElement that gets the same
 * source plus h, i, j and the callback k, so both pieces share one source. composer.R opens the
 * body, and composer.p(false) closes it before the result is returned.
 */
package androidx.compose.foundation

import B.f0_2
import F.j_2
import W0.h_2
import androidx.compose.ui.Modifier
import c0.p_2
import kotlin.jvm.internal.Lambda

class b_2(
    @JvmField val g: f0_2?,
    @JvmField val h: Boolean,
    @JvmField val i: String?,
    @JvmField val j: h_2?,
    @JvmField val k: () -> Unit,
) : Lambda<Modifier>(3), Function3<Modifier, p_2, Int, Modifier> {
    override fun invoke(
        modifier: Modifier,
        composer: p_2,
        i: Int
    ): Modifier {
        composer.R(-1525724089)
        if (c0.d_2.K()) {
            c0.d_2.a0("androidx.compose.foundation.clickableWithIndicationIfNeeded.<anonymous> (Clickable.kt:375)")
        }
        // Creates and remembers an interaction source when none is stored yet
        val remembered = composer.G()
        // The cast to j_2 throws ClassCastException if the remembered slot holds a value of some
        // other type.
        val interactionSource = (if (remembered === c0.l.a) A3.a_2.d(composer) else remembered) as j_2
        val clickable = d_2.a(Modifier, interactionSource, g).then(
            ClickableElement(
                interactionSource,
                null,
                h,
                this.i,
                j,
                k
            )
        )
        if (c0.d_2.K()) {
            c0.d_2.Z()
        }
        composer.p(false)
        return clickable
    }
}
