package app.quiz

import app.common.AppHelpers
import app.model.BookKind
import app.userid.LoadLanbelixUserIdUseCase
import jp.co.valnerio.lanbelix.domain.repository.Repository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class QuizDownloadManagerTest {

    // The sample book's downloaded quiz file is imported into the database (the plain file is
    // removed) and its categories are then found with their quizzes.
    @Test
    fun aDownloadedQuizFileIsImportedIntoItsCategories() {
        val context = RuntimeEnvironment.getApplication()
        val repository = Repository(context)
        repository.initialize { }
        val target = File(AppHelpers.getSkuFileUri(context, BookKind.QUIZ_DATA, "7024001").path!!)
        target.parentFile!!.mkdirs()
        File("stubs/server/data/private/7024001/free/quiz/quiz.json").copyTo(target, overwrite = true)

        QuizDownloadManager(repository, LoadLanbelixUserIdUseCase(repository.kvStore)).importQuizData(context, "7024001")

        assertFalse(target.exists())
        val part1 = QuizCategoryService(repository).findCategoryInfo("7024001", "Sample quiz", "Part 1", false)
        assertEquals(2, part1.progress.totalWithRights)
        assertEquals(0, part1.progress.forbidden)
    }
}
