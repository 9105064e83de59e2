package app.quiz

import app.common.AppHelpers
import app.userid.LoadLanbelixUserIdUseCase
import booksync.KvStoreLastTimeBookSyncServerTimeEditor
import booksync.KvStoreLastTimeBookSyncServerTimeLoader
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.entity.setJsonData
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BookUsageRepositoryTest {

    // A quiz's answers are saved as its one usage row (a first right answer scores 0.5, a wrong one
    // then halves it) and come back among the book's recent usages; a book's place is saved as its
    // JSON and read back.
    @Test
    fun quizAnswersAndTheBooksPlaceAreSavedAndReadBack() {
        val repository = Repository(RuntimeEnvironment.getApplication())
        repository.initialize { }
        val usages = usagesOf(repository)
        repository.database.runInTransaction({ DBQuizEntity(id = "S1_7", alcSkuId = "S1") }, false)
        val quiz = QuizEntity(alcSkuId = "S1", quizId = 7)

        usages.saveQuizResults(listOf(QuizSelectionAndAnserEntity(quiz, selectedAnswer = "a", correctAnswer = "a")))
        assertEquals(0.5, usages.getQuizUsages("S1", Date(0)).single().score, 0.0001)
        usages.saveQuizResults(listOf(QuizSelectionAndAnserEntity(quiz, selectedAnswer = "b", correctAnswer = "a")))
        val usage = usages.getQuizUsages("S1", Date(0)).single()
        assertEquals(7, usage.quizId)
        assertEquals(0.25, usage.score, 0.0001)
        assertEquals(listOf("S1"), usages.getUsedSkuIds())

        val place = BookUsageEntity("S1")
        place.read.currentPageNumber = 12
        usages.saveBookUsage(place)
        assertEquals(12, usages.getBookUsage("S1").read.currentPageNumber)
    }

    // A stored place whose other parts don't read (here a null mark-sheet part) still gives back the book's place.
    @Test
    fun aBooksPlaceIsReadBackWhenAnotherPartOfItsJsonDoesNotRead() {
        val repository = Repository(RuntimeEnvironment.getApplication())
        repository.initialize { }
        val usages = usagesOf(repository)
        val json = """{"alcSkuId":"S1","read":{"currentPageNumber":12},"markSheet":null}"""
        repository.database.runInTransaction({ DBBookUsage().apply { alcSkuId = "S1"; setJsonData(json) } }, false)

        assertEquals(12, usages.getBookUsage("S1").read.currentPageNumber)
    }

    // A book's sync time is stored as the time given.
    @Test
    fun aBooksSyncTimeIsStoredAsGiven() {
        val repository = Repository(RuntimeEnvironment.getApplication())
        repository.initialize { }
        usagesOf(repository).updateLastSyncTime("S1", Date(1600000000000))
        val stored = KvStoreLastTimeBookSyncServerTimeLoader(repository.kvStore)(AppHelpers.isCourseOrLibraryMode())
        assertEquals("1600000000000", stored["S1"])
    }

    // Quizzes equal by book and quiz id hash alike, so a set keeps one of them.
    @Test
    fun quizzesEqualByIdAreOneInASet() {
        assertEquals(1, setOf(QuizEntity("S1", 7), QuizEntity("S1", 7, question = "Q")).size)
    }

    private fun usagesOf(repository: Repository): BookUsageRepository {
        val kvStore = repository.kvStore
        return BookUsageRepository(repository, LoadLanbelixUserIdUseCase(kvStore),
            KvStoreLastTimeBookSyncServerTimeEditor(kvStore), KvStoreLastTimeBookSyncServerTimeLoader(kvStore))
    }
}
