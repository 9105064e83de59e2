// Kind 3 and the default kind of the merged DispatchLambda: Compose's pull-refresh indicator
// layer updates (graphics-layer alpha/scale from the refresh state, and its clipping flag) -
// library internals, moved here unchanged, out of the build. DispatchLambda keeps kinds 0, 1, 2
// and 4.
package app.audiodownload

    // the default kind's constructor:
    /**
     * Fixes kind to 5, the else branch, which passes true only when contextFlag is false and the
     * target predicate returns true.
     */
    constructor(contextFlag: Boolean, target: () -> Boolean) : this(target, contextFlag, 5)

    // in DispatchLambda.invoke, when (kind):
            3 -> {
                val layer = arg as x0.M_2
                val state = target as W.l
                layer.l(state.e.d() - w0.f_2.b(layer.r))
                // The fraction is applied only when contextFlag is set and state.b() is false.
                if (contextFlag && !state.b()) {
                    var fraction = A.D_2.b.b(state.e.d() / state.g.d())
                    // Clamped to [0, 1]: for example -0.2 becomes 0 and 1.3 becomes 1.
                    if (fraction < 0.0f) {
                        fraction = 0.0f
                    }
                    if (fraction > 1.0f) {
                        fraction = 1.0f
                    }
                    layer.f(fraction)
                    layer.g(fraction)
                }
            }
            else -> (arg as x0.M_2).d(!contextFlag && (target as () -> Boolean).invoke())
