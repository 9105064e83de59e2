/*
 * Builds a scrolling Modifier during composition. A ScrollSemanticsElement made from all five
 * captured values goes through io.sentry.config.a_2.Q together with g, an orientation, the flags
 * and g.c. The result is then chained with a ScrollingLayoutElement built from g, h and k, and
 * composer.R and composer.p(false) bracket the body.
 */
package androidx.compose.foundation

import B.H0_2
import D.Z_2
import D.c0_2
import androidx.compose.ui.Modifier
import c0.p_2
import kotlin.jvm.internal.Lambda

class e_2(
    @JvmField val g: H0_2,
    @JvmField val h: Boolean,
    @JvmField val i: Z_2?,
    @JvmField val j: Boolean,
    @JvmField val k: Boolean,
) : Lambda<Modifier>(3), Function3<Modifier, p_2, Int, Modifier> {
    override fun invoke(
        modifier: Modifier,
        composer: p_2,
        i: Int
    ): Modifier {
        composer.R(1478351300)
        if (c0.d_2.K()) {
            c0.d_2.a0("androidx.compose.foundation.scroll.<anonymous> (Scroll.kt:276)")
        }
        // k picks the axis, with true giving Vertical and false giving Horizontal; the same k also
        // reaches ScrollingLayoutElement, so both pieces are built for one axis.
        val scrolling = io.sentry.config.a_2.Q(
            ScrollSemanticsElement(g, h, this.i, j, k),
            g,
            if (k) c0_2.Vertical else c0_2.Horizontal,
            j,
            h,
            this.i,
            g.c,
            null,
            composer,
            0,
            64
        ).then(
            ScrollingLayoutElement(
                g,
                h,
                k
            )
        )
        if (c0.d_2.K()) {
            c0.d_2.Z()
        }
        composer.p(false)
        return scrolling
    }
}
