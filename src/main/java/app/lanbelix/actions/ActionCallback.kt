package app.lanbelix.actions

import app.audiodownload.ListenViewModel
import app.quiz.Resource
import app.quiz.ResultState

/**
 * No-argument callback shared by several call sites; [kind] selects the behaviour for [target].
 */
class ActionCallback(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            // The listen tab's book download has begun again: the tab shows its loading state.
            13 -> (target as ListenViewModel).audioState.postValue(Resource(ResultState.LOADING, null, null))
        }
    }
}
