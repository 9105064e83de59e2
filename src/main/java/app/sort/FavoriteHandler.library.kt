// The media track-selection factory merged into app.sort.FavoriteHandler (a library's internals:
// ExoPlayer's track-selection definitions built through Guava's ImmutableList), moved here unchanged;
// kept out of the build.
package app.sort

import M7.I_2
import M7.d0_2
import p2.g0_2

/**
 * Keeps the params, holder, flag and int array it is built with, and createTasks turns them into
 * one EvalJsonTask for each count in parent.a. All of a call's tasks share one StudyCallback, the
 * flag and payload[index]. They differ only in i and indices[i].
 */
class FavoriteHandler : TaskFactory {
    constructor(
        params: StudyParams,
        holder: FocusChangeListenerHolder,
        flag: Boolean,
        values: IntArray,
    ) {
        source = params
        target = holder
        this.flag = flag
        payload = values
    }

    override fun createTasks(
        index: Int,
        parent: g0_2,
        indices: IntArray
    ): d0_2 {
        val callback =
            StudyCallback(source as StudyParams)
        // index must lie within payload, and indices must hold at least parent.a entries.
        val task2 =
            (payload as IntArray)[index]
        val prev =
            I_2.B()
        repeat(parent.a) { i ->
            val v =
                indices[i]
            val parentView =
                target as FocusChangeListenerHolder
            prev.a(
                EvalJsonTask(
                    parent = index,
                    item = parent,
                    targetIndex = i,
                    parentView = parentView,
                    targetView = v,
                    prev = flag,
                    listener = callback,
                    actionState = task2
                )
            )
        }
        // The tasks come back in the order of i.
        return prev.h()
    }

}
