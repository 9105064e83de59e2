/*
 * Posts a LOADING resource with no data or error to quizResource; it is passed as the loading
 * callback when quiz versions load.
 */
package booktop.quiz

import app.quiz.Resource
import app.quiz.ResultState

class LoadingStateSetter(
    private val viewModel: QuizViewModel,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        // リソース呼び出し開始時にローディングステータスを設定
        when (mode) {
            0 -> viewModel.quizResource.postValue(Resource(ResultState.LOADING, null, null))
            else -> viewModel.quizResource.postValue(Resource(ResultState.LOADING, null, null))
        }
    }
}
