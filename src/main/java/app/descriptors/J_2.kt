package app.descriptors

/**
 * Lazily computes a value from [b] for [a].
 */
class J_2(
    val a: Cd.c_2,
    storage: ne.o_2,
    val b: (Any?) -> Any?
) {
    /**
     * Computes b(a) through storage, which must be an ne.l, or the cast throws.
     */
    val c = ne.i_2(storage as ne.l, { b(a) }, 0)

    companion object
}
