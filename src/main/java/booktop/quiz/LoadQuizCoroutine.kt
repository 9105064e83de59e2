/*
 * Builds the quiz screen state for one skuId and posts it to quizResource. It reads the plan and
 * then checks whether every resource of the queried quizzes is already downloaded. It then loads
 * the quiz info and the last used category. The first error, or missing quiz info, is posted as
 * ERROR and ends the run. Only when both lookups succeed is SUCCESS posted, with a display entity
 * built from the plan, skuId, download check and quiz.
 */
package booktop.quiz

import app.quiz.QuizDownloadManager
import app.error.errorMessage
import app.quiz.Resource
import app.quiz.ResultState
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as ErrorLevel
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopQuizDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.Quiz
import timber.log.Timber
import java.util.LinkedHashSet

class LoadQuizCoroutine(
    private val viewModel: QuizViewModel,
    private val skuId: String,
) {

    suspend operator fun invoke() {
        val type = viewModel.subscriptionRepository.getPlan2()
        val repository = viewModel.quizRepository
        val checker = repository.downloadManager
        val context = viewModel.app
        val resultState = viewModel.quizResource

        // 全て回答可能かチェック
        val isAllCanAnswa = try {
            val available = repository.accountSettings.isPurchased(skuId, true)
            QuizDownloadManager.collectResources(repository.quizSetLocalSource.queryAllQuizzes(skuId, available))
                .toCollection(LinkedHashSet())
                .filter { !checker.isResourceDownloaded(context, skuId, available, it) }
                .isEmpty()
        } catch (e: Exception) {
            Timber.e(e)
            false
        }

        // Each lookup returns a pair with the error first and the value second; an error wins even
        // if a value is present.
        val result = repository.getQuizInfo(skuId)
        val quizInfo = result.second

        val error = result.first
        if (error != null) {
            resultState.postValue(Resource(ResultState.ERROR, null, error))
            return
        }

        if (quizInfo == null) {
            resultState.postValue(
                Resource(
                    ResultState.ERROR,
                    null,
                    Exception(
                        errorMessage(
                            ErrorLevel.WARNING, ErrorCode.quizInfoNotFound
                        )
                    )
                )
            )
            return
        }

        // プロダクトコードでQuizインフォメーション取得
        val resultCont = repository.getLastUsedCategoryInfo(
            context,
            skuId
        )

        val contError = resultCont.first
        if (contError != null) {
            resultState.postValue(Resource(ResultState.ERROR, null, contError))
            return
        }

        // The category list is copied with toList before it goes into the posted state.
        val quiz = Quiz(resultCont.second, quizInfo.mainCategories.toList())
        val bookTopQuizDisplayEntity =
            BookTopQuizDisplayEntity(
                type.rawValue,
                skuId,
                isAllCanAnswa,
                quiz
            )
        resultState.postValue(Resource(ResultState.SUCCESS, bookTopQuizDisplayEntity, null))
    }
}
