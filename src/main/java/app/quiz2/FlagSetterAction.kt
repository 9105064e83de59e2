package app.quiz2

import kotlin.jvm.internal.Ref

class FlagSetterAction(val flag: Ref.BooleanRef, val action: () -> Unit, val kind: Int, val size: Ref.ObjectRef<Any?>? = null) : (Boolean, Any?) -> Unit {

    /** Also keeps the second argument (the version file's size) in [size]. */
    constructor(flag: Ref.BooleanRef, size: Ref.ObjectRef<Any?>, action: () -> Unit, kind: Int) : this(flag, action, kind, size)

    /**
     * The flag (and the size, where a Ref is given) is set before the action runs, so the action
     * reads the new value.
     */
    override fun invoke(checked: Boolean, sizeKB: Any?) {
        flag.element = checked
        size?.element = sizeKB
        action()
    }
}
