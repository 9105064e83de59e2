/*
 * Calls one of four composables chosen by wrapperType. paramA is cast to the type that composable
 * expects, and paramB and the changed mask, with its lowest bit set, go along with it.
 */
package app.ui.screens

import app.toc.support.AppUtils
import c0.p_2

class ComposableWrapperLambda(
    private val paramA: Any,
    private val paramB: Boolean,
    private val changed: Int,
    private val wrapperType: Int,
) : Function2<p_2, Int, Unit> {

    /**
     * Takes the same values in a different order, with paramA typed as a function, and forwards
     * them.
     */
    constructor(paramB: Boolean, paramA: Function<*>, changed: Int, wrapperType: Int) :
        this(paramA, paramB, changed, wrapperType)

    override fun invoke(composer: p_2, flags: Int) {
        when (wrapperType) {
            // Types 0 and 1 pass the mask through c0.d_2.b0; a paramA of the wrong type throws
            // ClassCastException.
            0 -> {
                val changedFlags = c0.d_2.b0(changed or 0x1)
                AppUtils.BookImage(paramA as String, paramB, composer, changedFlags)
            }

            1 -> {
                val changedFlags = c0.d_2.b0(changed or 0x1)
                O.V.h(paramA as S.K_2, paramB, composer, changedFlags)
            }

            // Types 2 and up skip c0.d_2.b0, and any wrapperType other than 0, 1 or 2 falls to the
            // last branch.
            2 -> {
                val changedFlags = changed or 0x1
                com.bumptech.glide.c_2.a(paramB, paramA as () -> Unit, composer, changedFlags)
            }

            else -> {
                val changedFlags = changed or 0x1
                com.bumptech.glide.d_2.d(paramB, paramA as Function2<p_2, Int, Unit>, composer, changedFlags)
            }
        }
    }
}
