// The kinds of the merged lambda app.ui.screens.ActionMapper that are libraries' internals (Compose
// semantics ids, a navigation destination's enter/exit transition lookup, packed IntSize/IntOffset
// mapping), moved here unchanged. Nothing in the app builds these kinds; this file stays out of the
// build.
package app.ui.screens

import app.toc.support.AppUtils
import scaffold.ScaffoldHelper

internal class ActionMapper(private val kind: Int, val mapper: (Any?) -> Any?) :
    Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (this.kind) {
            4 -> {
                val key = p1 as n0.k_2
                // The counter is read and incremented under the lock, so concurrent calls get
                // distinct ids; the value before the increment is used.
                val id = synchronized(n0.m.b) { n0.m.d++ }
                return n0.f_2(id, key, mapper)
            }
            5 -> {
                val it = p1 as oe.v_2
                return mapper(it).toString()
            }
            6 -> {
                val scope = p1 as z.i_2
                val destination = (scope.c() as v3.j_2).b
                val navDestination = destination as x3.h_2
                // First transition provided by the destination or one of its parents wins
                var composableResult: ui.motion.E_2? = null
                // Destinations of type x3.f_2 never supply a transition.
                for (dest in AppUtils.asDescriptorFlow(navDestination)) {
                    val transition = when (dest) {
                        is x3.h_2 -> dest.q?.invoke(scope) as ui.motion.E_2?
                        is x3.f_2 -> null
                        else -> null
                    }
                    if (transition != null) {
                        composableResult = transition
                        break
                    }
                }
                // mapper runs only when no destination in the chain gave a transition.
                val mappedResult = composableResult ?: mapper?.invoke(scope) as ui.motion.E_2?
                return mappedResult
            }
            7 -> {
                val offset = p1 as l1.j_2
                // High 32 bits hold the width, low 32 bits the height
                val height = (offset.a and 0xffffffffL).toInt()
                // Width passes through unchanged, and only the height goes through mapper. If the
                // height is 20 and mapper doubles it, 40 is packed.
                val px = ScaffoldHelper.packIntPair((offset.a shr 32).toInt(), (mapper(height) as Number).toInt())
                return l1.j_2(px)
            }
            8 -> {
                val offset = p1 as l1.j_2
                val height = (offset.a and 0xffffffffL).toInt()
                val px = ScaffoldHelper.packIntPair((offset.a shr 32).toInt(), (mapper(height) as Number).toInt())
                return l1.j_2(px)
            }
            9 -> {
                val offset = p1 as l1.j_2
                val height = (offset.a and 0xffffffffL).toInt()
                // Kinds 9 and up put 0 in the first slot and keep only the mapped height.
                val px = AppUtils.packInts(0, (mapper(height) as Number).toInt())
                return l1.h_2(px)
            }
            else -> {
                val offset = p1 as l1.j_2
                val height = (offset.a and 0xffffffffL).toInt()
                val px = AppUtils.packInts(0, (mapper(height) as Number).toInt())
                return l1.h_2(px)
            }
        }
    }
}
