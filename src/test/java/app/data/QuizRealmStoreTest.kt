/*
 * Writes a template test's used date through the repository database's updateUsedDate. It then
 * clears Realm's static map of open files by reflection, so a second Repository reopens the
 * database file. The reloaded DBQuizInfo is looked up by alcSkuId. Its primary category used date
 * must hold the quiz list, the user as remark, and the mode, course and exact date.
 */
package app.data

import app.quiz.QuizCategoryUsedDateFactory
import app.quiz.QuizUsedDateUpdater
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.QuizCategoryUsedInfo.QuizCategoryMode
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.entity.latestDateAndMode
import jp.co.valnerio.lanbelix.realm.models.DBQuizInfo
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QuizRealmStoreTest {
    private fun openRepository(): Repository {
        val repository = Repository(RuntimeEnvironment.getApplication())
        // The callback gets null on success; error starts non-null, so a callback that is never
        // called also fails assertNull.
        var error: Exception? = Exception("not called")
        repository.initialize { error = it }
        assertNull(error)
        return repository
    }

    // A template test's used date and quiz types are written with the book's quiz info, and a new
    // start of the app (the database file read again) finds them.
    @Test
    fun usedDateIsSavedWithTheQuizInfoAndReadAfterARestart() {
        val store = openRepository().database
        val info = DBQuizInfo().apply { alcSkuId = "SKU1" }
        val date = Date()
        store.updateUsedDate(
            info,
            false,
            "user1",
            QuizUsedDateUpdater(Any(), CourseType.TOEIC, QuizCategoryMode.TEMPLATE, listOf("T1", "T3"), date),
            QuizCategoryUsedDateFactory("SKU1", "user1"),
        )

        // Forget the open database files, as a new process would.
        val open = Class.forName("io.realm.RealmStore").getDeclaredField("open")
        // The field is private; without clearing it, the second open would reuse the open instance
        // instead of reading the file.
        open.isAccessible = true
        (open.get(null) as MutableMap<*, *>).clear()

        // The database is indexed by class, field name and value; the !! fails the test if nothing
        // was saved.
        val saved = openRepository().database[DBQuizInfo::class.java, "alcSkuId", "SKU1"]!!
        val used = saved.primaryCategoryUsedDate!!
        assertEquals(listOf("T1", "T3"), used.quizzes.toList())
        assertEquals("user1", used.remark)
        val latest = used.latestDateAndMode!!
        assertEquals(QuizCategoryMode.TEMPLATE, latest.mode)
        assertEquals(CourseType.TOEIC, latest.courseType)
        // The date must come back exactly, milliseconds included.
        assertEquals(date, latest.date)
    }
}
