/*
 * A callable with two modes chosen by its constructor: mode 0 turns a frame time into scaled play
 * time for an AnimationHost, and mode 1 scales a packed pair and stores it in a state holder.
 */
package app.lanbelix.actions

class OffsetUpdateAction private constructor(val mode: Int, val localScale: Float, val localHost: Any) :
    (Any?) -> Any {

    constructor(holder: AnimationHost, boundScale: Float) : this(0, boundScale, holder)

    constructor(boundScale: Float, pacedMsState: c0.V) : this(1, boundScale, pacedMsState)

    override fun invoke(v: Any?): Any {
        when (mode) {
            0 -> {
                val nanos = (v as Number).toLong()
                val that = localHost as AnimationHost
                if (!that.isSeeking()) {
                    val start = that.startTimeNanos
                    // Long.MIN_VALUE marks an unset start, so the first frame's time becomes the
                    // start and the running flag turns on.
                    if (start.d() == Long.MIN_VALUE) {
                        start.i(nanos)
                        (that.stateHolder.runningFlag as c0.c0_2).setValue(true)
                    }
                    val offsetNanos = nanos - start.d()
                    (if (localScale == 0.0f) offsetNanos
                    else od.a_2.a0(offsetNanos.toDouble() / localScale)).let {
                        that.updatePlayTime(it)
                        that.advanceTo(it, localScale == 0.0f)
                    }
                }
            }

            else -> {
                val m = (v as w0.f_2).a
                val newSx = localScale * w0.f_2.d(m)
                val newSy = localScale * w0.f_2.b(m)
                val giver = localHost as c0.V
                // Writes only when either scaled component differs from the stored one.
                if (w0.f_2.d((giver.getValue() as w0.f_2).a) != newSx || w0.f_2.b((giver.getValue() as w0.f_2).a) != newSy) {
                    val packed = V3.a_2.o(newSx, newSy)
                    giver.setValue(w0.f_2(packed))
                }
            }
        }
        return Unit
    }
}
