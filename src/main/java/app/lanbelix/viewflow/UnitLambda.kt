/*
 * Shared no-argument lambdas, told apart only by an int kind, used as default callbacks. invoke
 * returns a NONE state for kinds 10 and 22 and for anything outside 0..23, and Unit for every
 * other kind. The companion holds one instance for each kind from 0 to 24.
 */
package app.lanbelix.viewflow

import kotlin.jvm.internal.Lambda

// 既定のコールバックとして共有されるラムダ
class UnitLambda(arity: Int, private val type: Int) : Lambda<Any>(arity), () -> Any {
    /**
     * Kinds 10 and 22 are checked before the range, so the range does not swallow them. For
     * example, 22 gives PageState.NONE, 5 gives Unit, and 24 or -1 gives DisplayState.NONE.
     */
    override fun invoke(): Any = when (type) {
        10 -> SettingState.NONE
        22 -> PageState.NONE
        in 0..23 -> Unit
        else -> DisplayState.NONE
    }

    companion object {
        @JvmField val GUIDANCE_MARK_ERROR = UnitLambda(0, 0)
        @JvmField val GUIDANCE_TYPES_ERROR = UnitLambda(0, 1)
        @JvmField val GUIDANCE_CHECK_ERROR = UnitLambda(0, 2)
        @JvmField val GUIDANCE_DONE = UnitLambda(0, 3)
        @JvmField val EMPTY_4 = UnitLambda(0, 4)
        @JvmField val EMPTY_5 = UnitLambda(0, 5)
        @JvmField val EMPTY_6 = UnitLambda(0, 6)
        @JvmField val EMPTY_7 = UnitLambda(0, 7)
        @JvmField val EMPTY_8 = UnitLambda(0, 8)
        @JvmField val EMPTY_9 = UnitLambda(0, 9)
        @JvmField val SETTING_STATE = UnitLambda(0, 10)
        @JvmField val EMPTY_11 = UnitLambda(0, 11)
        @JvmField val EMPTY_12 = UnitLambda(0, 12)
        @JvmField val EMPTY_13 = UnitLambda(0, 13)
        @JvmField val EMPTY_14 = UnitLambda(0, 14)
        @JvmField val EMPTY_15 = UnitLambda(0, 15)
        @JvmField val EMPTY_16 = UnitLambda(0, 16)
        @JvmField val EMPTY_17 = UnitLambda(0, 17)
        @JvmField val EMPTY_18 = UnitLambda(0, 18)
        @JvmField val LOAD_FINISHED = UnitLambda(0, 19)
        @JvmField val EMPTY_20 = UnitLambda(0, 20)
        @JvmField val EMPTY_21 = UnitLambda(0, 21)
        @JvmField val PAGE_STATE = UnitLambda(0, 22)
        @JvmField val EMPTY_23 = UnitLambda(0, 23)
        @JvmField val DISPLAY_STATE = UnitLambda(0, 24)
    }
}
