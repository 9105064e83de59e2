// Kinds 1, 2, 3 and 5 of the merged ActionHandler (and the kind-1 constructor): Compose's
// animation frame step, a scroll consumption step, a draw step and a placement step (library
// internals), moved here unchanged, out of the build. ActionHandler keeps kinds 0 and 4.
package app.audiodownload

import kotlin.jvm.internal.Ref
import kotlin.math.roundToLong

    // constructor:
    constructor(state: D.k1_2, number: Float, onDelta: (Float) -> Unit) : this(1, number, state, onDelta)

    // in invoke:
        if (ordinal == 1) {
            // Kind 1 advances the animation by one frame, with p1 as the frame time. The change in
            // value goes to payload.
            val frameTime = (p1 as Number).toLong()
            val state = subject as D.k1_2
            // Long.MIN_VALUE means no frame has been seen yet. The first frame stores its own
            // time, so its elapsed time is 0.
            if (state.b == Long.MIN_VALUE) {
                state.b = frameTime
            }
            val current = state.e
            val initial = A.p_2(current)
            val scale = number
            val zero = D.k1_2.f
            val playTime: Long
            // A scale of zero cannot divide elapsed time, so the play time comes from state.a.b
            // given the current value, zero and velocity. Otherwise elapsed time is divided by
            // scale: 32 at scale 2.0 gives 16.
            if (scale == 0.0f) {
                val start = A.p_2(current)
                val velocity = state.c
                playTime = state.a.b(start, zero, velocity)
            } else {
                playTime = ((frameTime - state.b) / scale).roundToLong()
            }
            val velocity = state.c
            val next = (state.a.k(playTime, initial, zero, velocity) as A.p_2).a
            val lastVelocity = state.c
            state.c = state.a.g(playTime, initial, zero, lastVelocity) as A.p_2
            // Frame time, value and velocity are all stored before the callback, so the next frame
            // measures from this one.
            state.b = frameTime
            // diff is old minus new: moving from 10.0 to 7.5 passes 2.5.
            val diff = state.e - next
            state.e = next
            @Suppress("UNCHECKED_CAST")
            (payload as (Float) -> Any?).invoke(diff)
            return
        }
        if (ordinal == 2) {
            val animation = p1 as A.m
            val limit = number
            var clamped = 0.0f
            // Kind 2 clamps by the sign of limit; a limit of 0 leaves clamped at 0.
            if (limit > 0.0f) {
                clamped = o4.f_2.m((animation.e.value as Number).toFloat(), limit)
            } else if (limit < 0.0f) {
                clamped = o4.f_2.k((animation.e.value as Number).toFloat(), limit)
            }
            val consumed = subject as Ref.FloatRef
            val diff = clamped - consumed.element
            // animation.a() runs when payload's a returns something other than diff, or when
            // clamping changed the value.
            if (diff != (payload as D.j0_2).a(diff) || clamped != (animation.e.value as Number).toFloat()) {
                animation.a()
            }
            // The total grows by the full diff in every case: consumed 3.0 and clamped 5.0 give
            // diff 2.0 and a total of 5.0.
            consumed.element += diff
            return
        }
        if (ordinal == 3) {
            val drawScope = p1 as P0.H_2
            drawScope.a()
            val offset = number
            val shape = subject as x0.g_2
            val paint = payload as x0.l
            val drawContext = drawScope.a.b
            val savedSize = drawContext.i()
            drawContext.e().e()
            // The finally block restores the saved size even if drawing throws.
            try {
                val transform = drawContext.a as z0.c_2
                transform.d(offset, 0.0f)
                transform.b(0L, 45.0f)
                z0.e_2.u0(drawScope, shape, paint)
            } finally {
                A3.a_2.s(drawContext, savedSize)
            }
            return
        }
        // Kind 4 is kind 0 for the mark sheet, then posts AudioProgressTask on the UI thread.
        // the last kind (5):
        val placement = p1 as N0.S_2
        val animated = (payload as Y.v3_2).q
        /**
         * The animated value is used when present, else number. toInt truncates toward zero, so
         * 12.9 gives 12.
         */
        val value = (if (animated != null) (animated.d() as Number).toFloat() else number).toInt()
        N0.S_2.f(placement, subject as N0.T_2, value, 0)
