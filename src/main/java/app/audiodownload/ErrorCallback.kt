package app.audiodownload

import app.quiz.Resource
import app.quiz.ResultState
import kotlin.jvm.internal.Lambda

class ErrorCallback(private val viewModel: ListenViewModel, private val branch: Int) : Lambda<Unit>(1), (Exception) -> Unit {

    /**
     * Branches 0, 1 and 2 post to eventLiveData; any other branch posts to audioState.
     * setValue must run on the main thread.
     */
    override fun invoke(error: Exception) {
        when (branch) {
            1 -> viewModel.eventLiveData.setValue(
                Resource(ResultState.ERROR, null, error)
            )

            2 -> viewModel.eventLiveData.setValue(
                Resource(ResultState.ERROR, null, error)
            )

            0 -> viewModel.eventLiveData.setValue(
                Resource(ResultState.ERROR, null, error)
            )
            else -> viewModel.audioState.setValue(
                Resource(ResultState.ERROR, null, error)
            )
        }
    }
}
