package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import jp.co.valnerio.lanbelix.entity.invoke
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A sample mark-sheet exam answered through listening and reading, scored, and made into its saved record. */
@RunWith(RobolectricTestRunner::class)
class MarkSheetExamTest {

    private fun sampleExam(): MarkSheetExam {
        val json = File("stubs/server/data/private/7024001/free/markSheetJson/mark_sheet.json").readText()
        val data = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            .adapter(MarkSheetData::class.java).fromJson(json)!!
        val title = data.title[0]
        return MarkSheetExam("7024001", title, title.subtitleList[0], data.item)
    }

    @Test
    fun examThroughListeningAndReadingIsScoredAndRecorded() {
        val exam = sampleExam()
        // listening: 1 right of 2; reading: both right
        exam.listeningExamItem[0].answer = "B"
        exam.listeningExamItem[1].answer = "A"
        exam.readingExamItem[0].answer = "D"
        exam.readingExamItem[1].answer = "A"
        exam.readingExamItem[1].time = 12

        exam.setResultAt()
        val result = exam.getMarkSheetExamResult()

        assertEquals(3, exam.resultCorrectCount)
        assertEquals(75.0, exam.resultCorrectRate, 0.0)
        assertEquals(75.0, result.scoreRate, 0.0)
        assertEquals(50.0, result.overallResult.scoreRate, 0.0)
        assertEquals(100.0, result.sectionResult.scoreRate, 0.0)
        assertEquals(2, result.sectionResults["5"]!!.correctCount)

        val record = DBMarkSheetExam.invoke(exam, "user-1")
        assertEquals(ExamStepType.SCORED.stepName, record.examType)
        assertEquals("7024001-1-1", record.sheetCode)
        assertEquals("A", JSONObject(record.answers).getString("4"))
        assertEquals(12, JSONObject(record.scoreDetail).getInt("4"))
    }

    @Test
    fun unansweredSectionLeavesRateAtZero() {
        val exam = sampleExam()
        exam.setResultAt()
        assertEquals(0, exam.getYourCorrectAnswerRate())
        assertEquals("{}", exam.getAnswersJsonString())
    }
}
