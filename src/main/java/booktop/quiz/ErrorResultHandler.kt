/*
 * Serves as the error callback for quiz loading. It posts an ERROR resource with no data and the
 * given exception to quizResource, which the fragment observes.
 */
package booktop.quiz

import app.quiz.Resource
import app.quiz.ResultState

class ErrorResultHandler(
    private val viewModel: QuizViewModel,
    private val mode: Int,
) : (Exception) -> Unit {
    override fun invoke(result: Exception) {
        // リソース呼び出しが失敗したらエラーステータスを設定
        when (mode) {
            0 -> viewModel.quizResource.postValue(Resource(ResultState.ERROR, null, result))
            else -> viewModel.quizResource.postValue(Resource(ResultState.ERROR, null, result))
        }
    }
}
