package app.quiz2

import kotlin.jvm.internal.Ref

class FlagSetterAction(val flag: Ref.BooleanRef, val action: () -> Unit, val kind: Int) : (Boolean, Any?) -> Unit {

    /**
     * The flag is set before the action runs, so the action reads the new value; the Int argument
     * is ignored.
     */
    override fun invoke(checked: Boolean, unused: Any?) {
        flag.element = checked
        action()
    }
}
