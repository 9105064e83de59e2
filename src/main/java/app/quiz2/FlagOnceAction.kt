/*
 * Kind 0 always sets the shared flag and runs the action; other kinds run it only while the flag
 * is false, so repeated calls run it once.
 */
package app.quiz2

import kotlin.jvm.internal.Ref

class FlagOnceAction(val flag: Ref.BooleanRef, val action: () -> Unit, val kind: Int) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                flag.element = true
                action()
            }
            else -> {
                if (!flag.element) {
                    flag.element = true
                    action()
                }
            }
        }
    }
}
