/*
 * Suspends on the view model's data repository fetch and returns its result.
 */
package booktop.quiz

class FetchDataCoroutine(
    private val viewModel: QuizViewModel,
) {

    suspend operator fun invoke() = viewModel.dataRepository.fetch()
}
