/*
 * One function type whose branch is chosen by g, with companion instances h to l for codes 0 to 4.
 * Each branch casts p1 first, so an argument of the wrong type throws ClassCastException.
 */
package app.descriptors

import org.jetbrains.kotlin.name.ClassId

class q_2(val g: Int) : (Any) -> Any? {
    override fun invoke(p1: Any): Any? {
        when (g) {
            0 -> {
                p1 as ClassId
                return 0
            }
            1 -> {
                return (p1 as B_2).n()
            }
            2 -> {
                p1 as j_2
                return p1 is b_2
            }
            3 -> {
                p1 as j_2
                return p1 !is i_2
            }
            else -> {
                p1 as j_2
                return (p1 as b_2).typeParameters.asSequence()
            }
        }
    }

    companion object {
        val h = q_2(0)
        val i = q_2(1)
        val j = q_2(2)
        val k = q_2(3)
        val l = q_2(4)
    }
}
