/*
 * Checks that a downloaded quiz file copied into the book's quiz-data path is imported into the
 * Repository's database and then deleted. QuizCategoryService then counts the category's quizzes.
 * QuizCategoryRepository is wired with a SubscriptionManager, a BookStore, the same
 * QuizDownloadManager and the same service, and returns that category's quiz sets. Every object
 * shares one Repository and one user-id use case, so the import has to run before the category
 * lookups and before loadQuizSets. A second test passes no limits to TaggedWrapper.limitQuizSets.
 */
package app.quiz

import app.common.AppHelpers
import app.model.BookKind
import app.multi.TaggedWrapper
import app.quiz2.QuizCategoryRepository
import app.userid.LoadLanbelixUserIdUseCase
import codehistory.EditCodeHistoryUseCase
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSetEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.module.LanbelixApiV1Module
import jp.co.valnerio.lanbelix.network.module.LanbelixApiV2Module
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule
import jp.co.valnerio.lanbelix.network.request.subscription.PostStartSubscriptionTrialRequestImpl
import jp.co.valnerio.lanbelix.network.request.v1.status.GetStatusRequestImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class QuizDownloadManagerTest {

    // The sample book's downloaded quiz file is imported into the database (the plain file is
    // removed); its category then counts its quizzes, and the quiz repository (as the component
    // graph builds it) hands a free user that category's quizzes.
    @Test
    fun aDownloadedQuizFileIsImportedAndItsQuizzesLoad() {
        val context = RuntimeEnvironment.getApplication()
        val repository = Repository(context)
        repository.initialize { }
        // The path comes from AppHelpers.getSkuFileUri for QUIZ_DATA. The later existence check
        // shows that importQuizData consumes this file, so the stub JSON has to land exactly here.
        val target = File(AppHelpers.getSkuFileUri(context, BookKind.QUIZ_DATA, "7024001").path!!)
        target.parentFile!!.mkdirs()
        // The stub path is relative to the working directory. overwrite = true stops File.copyTo
        // from throwing when a copy is left over from an earlier run.
        File("stubs/server/data/private/7024001/free/quiz/quiz.json").copyTo(target, overwrite = true)
        val userId = LoadLanbelixUserIdUseCase(repository.kvStore)
        val downloads = QuizDownloadManager(repository, userId)

        downloads.importQuizData(context, "7024001")

        // The import removes the plain file once its contents are in the database.
        assertFalse(target.exists())
        val service = QuizCategoryService(repository)
        // The false flag means the user does not own the book. Two quizzes with rights and none
        // forbidden means both of Part 1's quizzes are open even to a free user.
        val part1 = service.findCategoryInfo("7024001", "Sample quiz", "Part 1", false)
        assertEquals(2, part1.progress.totalWithRights)
        assertEquals(0, part1.progress.forbidden)

        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        // One Retrofit instance on the V2 simple client backs both the status request and the
        // trial request of the SubscriptionManager.
        val retrofit = NetworkClientModule.provideRetrofitForLanbelixApiV2WithSimple(
            moshi, NetworkClientModule.provideOkhttpClientForApiV2WithSimple(moshi))
        val subscriptions = SubscriptionManager(repository, userId, EditCodeHistoryUseCase(repository.kvStore),
            GetStatusRequestImpl(LanbelixApiV1Module.provideStatusService(retrofit)),
            PostStartSubscriptionTrialRequestImpl(LanbelixApiV2Module.provideSubscriptionTrialService(retrofit)))
        // The same downloads and service instances are passed in, so the repository reads the data
        // just imported rather than an empty store.
        val quizzes = QuizCategoryRepository(subscriptions, BookStore(repository, userId), downloads,
            TaggedWrapper(repository, 7), service)
        // loadQuizSets answers a pair of error and sets. A null error means the sets loaded.
        val (error, sets) = quizzes.loadQuizSets("7024001", "Sample quiz", "Part 1")
        assertNull(error)
        // Quiz numbers are flattened across all sets in set order, so this also checks the order
        // of the quizzes.
        assertEquals(listOf("Q1", "Q3"), sets.flatMap { it.arrQuiz }.map { it.quizNumberStr })
    }

    // With neither a quiz nor a set limit, the quiz sets are kept as given.
    @Test
    fun quizSetsWithNoLimitAreKept() {
        // sets.toList() is evaluated before limitQuizSets runs, so the expected value is a
        // snapshot of the input. If the call changed the list, the assertion would catch it.
        val sets = mutableListOf(QuizSetEntity("S1", "Sample quiz", "Part 1", 1, mutableListOf(QuizEntity("S1", 1))))
        assertEquals(sets.toList(), TaggedWrapper.limitQuizSets(sets, null, null))
    }
}
