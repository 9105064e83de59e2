package booktop.quiz

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.quiz.Resource
import app.quiz2.QuizCategoryRepository
import app.quiz2.QuizPurchaseManager
import app.quiz2.TrialPolicy
import app.startup.StartupStep
import booktop.ViewModelFactory
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopQuizDisplayEntity
import timber.log.Timber

/**
 * The book top's quiz-tab model, built by [ViewModelFactory] variant 7 (BookTopQuizFragment and its loaders
 * call it BookTopViewModel): one book's quiz categories as a [Resource], loaded after the book's quiz files
 * are downloaded (QuizLoadAction). Its last three services are the factory's sync steps (quiz usage, sync, study
 * history), typed as the main screen types them.
 */
class QuizViewModel(
    val app: MyApplication,
    val quizRepository: QuizCategoryRepository,
    val quizDownloader: QuizPurchaseManager,
    val subscriptionRepository: TrialPolicy,
    val quizUsageService: StartupStep,
    val syncService: StartupStep,
    val obmeVioService: StartupStep,
) : ViewModel() {
    val quizResource = MutableLiveData<Resource<BookTopQuizDisplayEntity>>()

    /** Brings the user's plan up to date from the store (a still-valid cached status is kept). */
    fun refreshSubscriptionType() = subscriptionRepository.checkSubscription(app, false, {}, { e -> if (e != null) Timber.e(e) })

    /** Runs the quiz-usage sync step, so the categories' progress includes answers made elsewhere. */
    suspend fun refreshQuizStatus() = quizUsageService.execute()

    /** Downloads what the book's quizzes still need, then loads them into [quizResource]. */
    fun fetchQuiz(skuId: String) = QuizLoadAction(this, skuId, 1)()

    companion object {
        /** The factory BookTopQuizFragment's viewModels uses (DefaultResultSupplier kind 5 hands it on as DEFAULT). */
        @JvmField
        val Factory = ViewModelFactory(7)

        @JvmField
        val DEFAULT = Factory
    }
}
