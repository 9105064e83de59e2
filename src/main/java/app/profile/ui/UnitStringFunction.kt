/*
 * Defines a one-argument function object that ignores its string and returns Unit, with two shared
 * instances differing only in id.
 */
package app.profile.ui

import kotlin.jvm.internal.Lambda

class UnitStringFunction(
    arity: Int,
    val id: Int
) : Lambda<Unit>(arity), Function1<String, Unit> {
    override fun invoke(p: String): Unit {
        // no-op
        return Unit
    }

    companion object {
        val unitLambdaZero = UnitStringFunction(1, 0)
        val unitLambdaOne = UnitStringFunction(1, 1)
    }
}
