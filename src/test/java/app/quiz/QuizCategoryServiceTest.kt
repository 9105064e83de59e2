package app.quiz

import io.realm.RealmList
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryMain
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategorySub
import jp.co.valnerio.lanbelix.realm.models.DBQuizEntity
import jp.co.valnerio.lanbelix.realm.models.DBQuizInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class QuizCategoryServiceTest {

    // In a category with one free quiz and two paid ones, a user without the book may take the
    // free quiz only (the paid ones count as forbidden); with the book all three are open.
    @Test
    fun aFreeUserGetsTheFreeQuizzesOnly() {
        val repository = Repository(RuntimeEnvironment.getApplication())
        repository.initialize { }
        fun quiz(id: String, free: Boolean) = DBQuizEntity(id = id, alcSkuId = "SKU1", format = "T1", isEnabled = free)
        val sub = DBQuizCategorySub("Part 1").apply {
            items.addAll(listOf(quiz("SKU1_1", true), quiz("SKU1_2", false), quiz("SKU1_3", false)))
        }
        val info = DBQuizInfo(alcSkuId = "SKU1", items = RealmList(DBQuizCategoryMain("Listening", 0, RealmList(sub))))
        repository.database.runInTransaction({ info }, false)

        val service = QuizCategoryService(repository)
        val free = service.findCategoryInfo("SKU1", "Listening", "Part 1", false).progress
        assertEquals(1, free.totalWithRights)
        assertEquals(2, free.forbidden)
        val purchased = service.findCategoryInfo("SKU1", "Listening", "Part 1", true).progress
        assertEquals(3, purchased.totalWithRights)
        assertEquals(0, purchased.forbidden)
    }
}
