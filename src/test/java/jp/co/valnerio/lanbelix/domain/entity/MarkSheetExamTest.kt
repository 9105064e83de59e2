/*
 * Builds a sample exam from a JSON fixture, marks answers by clicking the choice views of real
 * answer-sheet rows under Robolectric, then checks the exam's scoring and the DBMarkSheetExam
 * record made from it. Each test starts from a fresh sampleExam(), so no state carries between
 * tests. In the main test, examStep and readingTime are set on the exam before the reading marks,
 * and the later assertions depend on that order.
 */
package jp.co.valnerio.lanbelix.domain.entity

import android.view.LayoutInflater
import app.binding.PageHeaderBinding
import app.markresult.MarkSheetChoiceItem
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.File
import jp.co.valnerio.lanbelix.entity.invoke
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A sample mark-sheet exam answered on the answer sheet's rows through listening and reading, scored, and made into its saved record. */
@RunWith(RobolectricTestRunner::class)
class MarkSheetExamTest {

    private fun sampleExam(): MarkSheetExam {
        // The path is resolved against the working directory, and the read throws if the fixture
        // is not found there.
        val json = File("stubs/server/data/private/7024001/free/markSheetJson/mark_sheet.json").readText()
        val data = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            .adapter(MarkSheetData::class.java).fromJson(json)!!
        // Only the first title and its first subtitle are used, and an empty list throws
        // IndexOutOfBoundsException.
        val title = data.title[0]
        return MarkSheetExam("7024001", title, title.subtitleList[0], data.item)
    }

    /** Binds the question's answer-sheet row and taps the choice [answer]. */
    private fun mark(exam: MarkSheetExam, data: MarkSheetDataItem, item: MarkSheetExamItem, answer: String) {
        val app = RuntimeEnvironment.getApplication()
        // The last argument is a no-op callback, so only the click's effect on the exam itself is
        // observed.
        val row = MarkSheetChoiceItem(data, item, exam) {}
        val binding = row.initializeViewBinding(LayoutInflater.from(app).inflate(row.getLayout(), null)) as PageHeaderBinding
        row.bind(binding, 0)
        // first throws NoSuchElementException if none of the four views shows the answer text, so
        // a change to the fixture's choice labels fails here.
        listOf(binding.titleView, binding.subtitleView, binding.valueView, binding.labelView)
            .first { it.text == answer }.performClick()
    }

    @Test
    fun examThroughListeningAndReadingIsScoredAndRecorded() {
        val exam = sampleExam()
        // listening: 1 right of 2; reading: both right
        mark(exam, exam.listeningDataItem[0], exam.listeningExamItem[0], "B")
        mark(exam, exam.listeningDataItem[1], exam.listeningExamItem[1], "A")
        // The step changes before the reading marks are made; marking first and switching
        // afterwards would change what the section assertions below see.
        exam.examStep = ExamStepType.READING.step
        // readingTime is raised before each reading mark, so each reading answer is made at a
        // different time; the record's scoreDetail below is checked after these two marks.
        exam.readingTime = 12000
        mark(exam, exam.readingDataItem[0], exam.readingExamItem[0], "D")
        exam.readingTime = 24000
        mark(exam, exam.readingDataItem[1], exam.readingExamItem[1], "A")
        assertTrue(exam.selectedMark)

        // setResultAt runs before any result is read, as in the unanswered test below.
        exam.setResultAt()
        val result = exam.getMarkSheetExamResult()

        // Worked: 1 of 2 listening plus 2 of 2 reading gives 3 of 4 correct, and 3 / 4 × 100 =
        // 75.0. The overall and section rates expected below, 50.0 and 100.0, equal 1 of 2 and 2
        // of 2.
        assertEquals(3, exam.resultCorrectCount)
        assertEquals(75.0, exam.resultCorrectRate, 0.0)
        assertEquals(75.0, result.scoreRate, 0.0)
        assertEquals(50.0, result.overallResult.scoreRate, 0.0)
        assertEquals(100.0, result.sectionResult.scoreRate, 0.0)
        assertEquals(2, result.sectionResults["5"]!!.correctCount)

        // invoke builds the saved record from the scored exam and a user id.
        val record = DBMarkSheetExam.invoke(exam, "user-1")
        assertEquals(ExamStepType.SCORED.stepName, record.examType)
        // The expected code begins with the exam id passed in sampleExam.
        assertEquals("7024001-1-1", record.sheetCode)
        assertEquals("A", JSONObject(record.answers).getString("4"))
        assertEquals(12, JSONObject(record.scoreDetail).getInt("4"))
    }

    @Test
    fun aNewExamsRecordKeepsItsReadingTimeInSeconds() {
        // The sample's reading limit is 600 s; the record's correctCount holds the seconds left.
        val record = DBMarkSheetExam.invoke(sampleExam(), "user-1")
        assertEquals(600, record.correctCount)
    }

    @Test
    fun unansweredSectionLeavesRateAtZero() {
        val exam = sampleExam()
        // Nothing is marked before the result is taken, so the rate must come out as 0 and the
        // answers as an empty JSON object.
        exam.setResultAt()
        assertEquals(0, exam.getYourCorrectAnswerRate())
        assertEquals("{}", exam.getAnswersJsonString())
    }
}
