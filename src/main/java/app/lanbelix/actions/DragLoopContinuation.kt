package app.lanbelix.actions

// Advances the host once per frame, at the context's duration scale, while the scope stays active.
suspend fun dragLoopContinuation(owner: AnimationHost, scope: Ce.A_2) {
    with(scope) {
        // The scale is read once before looping, so every frame reuses it.
        val scale = MotionScales.durationScale(coroutineContext)
        while (Ce.D_2.s(this)) {
            c0.d_2.I(kotlin.coroutines.coroutineContext).a0(OffsetUpdateAction(owner, scale))
        }
    }
}
