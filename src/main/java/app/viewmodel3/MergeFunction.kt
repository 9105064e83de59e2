/*
 * Provides two shared two-argument functions over bindings. mergeMaps rebuilds a saved-state map
 * from the second binding's entries, and passSecond returns the second argument. Both cast the
 * first argument to AudioSettingSpeedBinding and fail on any other type.
 */
package app.viewmodel3

import functions.Function2
import kotlin.jvm.internal.Lambda
import utilities.MapUtils

class MergeFunction(
    arity: Int,
    @JvmField val kind: Int
) : Lambda<Any?>(arity), Function2<Any?, Any?, Any?> {

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                val previous = first as AudioSettingSpeedBinding
                val next = second as ViewDataBinding
                // Starts from the existing saved states. Each entry marked shouldSave overwrites
                // its key, or removes the key when it collects nothing.
                val merged = MapUtils.toMutableMap(next.savedStates)
                for (state in next.entries.values) {
                    if (state.shouldSave) {
                        val value = state.registry.collectValues()
                        if (value.isEmpty()) {
                            merged.remove(state.key)
                        } else {
                            merged[state.key] = value
                        }
                    }
                }
                // An empty result is reported as null rather than as an empty map.
                return if (merged.isEmpty()) {
                    null
                } else {
                    merged
                }
            }

            else -> {
                val previous = first as AudioSettingSpeedBinding
                return second
            }
        }
    }

    companion object {
        @JvmField
        val mergeMaps = MergeFunction(
            2,
            0
        )
        @JvmField
        val passSecond = MergeFunction(
            2,
            1
        )
    }
}
