/*
 * Converts mark-sheet exams between the domain MarkSheetExam, the server response and the Realm
 * DBMarkSheetExam. invoke builds a new row from a domain exam. set overwrites a row from the
 * server and marks it sent. updateExam refreshes an existing row after a local change and stamps
 * updatedAt in Tokyo time.
 */
@file:JvmName("DBMarkSheetExamKt")

package jp.co.valnerio.lanbelix.entity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import jp.co.valnerio.lanbelix.domain.entity.ExamStepType
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExam
import jp.co.valnerio.lanbelix.network.response.GetMarkSheetExamResponse
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import timber.log.Timber

/**
 * Any examType that matches none of the three step names, including null, maps to the LISTENING
 * step.
 */
fun DBMarkSheetExam.getExamStepAsInt(): Int {
    return when {
        examType == ExamStepType.SCORED.stepName -> ExamStepType.SCORED.step
        examType == ExamStepType.READING.stepName -> ExamStepType.READING.step
        examType == ExamStepType.LISTENING.stepName -> ExamStepType.LISTENING.step
        else -> ExamStepType.LISTENING.step
    }
}

operator fun DBMarkSheetExam.Companion.invoke(exam: MarkSheetExam, userId: String): DBMarkSheetExam {
    val ret = DBMarkSheetExam()
    Timber.d("${exam}")
    // The id is assigned only when the exam carries a primary key; otherwise the row keeps
    // DBMarkSheetExam's default id.
    exam.dbMarkSheetExamPk?.let { ret.id = it }
    ret.title = exam.alcSkuId
    ret.memo = exam.title
    ret.score = exam.titleNo
    ret.sheetCode = exam.subtitleUniqueCode
    ret.totalQuestions = exam.subtitleNo
    ret.examType = exam.getExamTypeString()
    ret.answers = exam.getAnswersJsonString()
    ret.questionIds = exam.getFlagsUsedJsonString()
    // The limit is divided by 1000, so a readingTimeLimit of 90000 stores 90.
    ret.correctCount = exam.readingTimeLimit / 1000
    ret.scoreDetail = exam.getReadingTimePerQuestionJson()
    ret.userId = userId
    return ret
}

fun DBMarkSheetExam.set(response: GetMarkSheetExamResponse) {
    id = response.tid
    createdAt = response.createdAt
    updatedAt = response.updatedAt
    title = response.alcSkuId
    memo = response.title
    score = response.titleNo
    sheetCode = response.subtitle
    totalQuestions = response.subtitleNo
    examType = response.step
    answers = response.answersJson
    questionIds = response.flagsUsedJson
    correctCount = response.readingTimeSecondsLeft
    scoreDetail = response.readingTimePerQuestionJson
    userId = response.appUuid
    duration = response.modifiedAt
    // Rows filled from a server response are flagged as already sent.
    sent = true
}


fun DBMarkSheetExam.updateExam(exam: MarkSheetExam) {
    val currentDateTime = Date()
    // The formatter is created per call with Locale.JAPAN and the Asia/Tokyo zone, so the stamp
    // does not depend on the device zone.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN)
    dateFormat.timeZone = TimeZone.getTimeZone("Asia/Tokyo")

    updatedAt = dateFormat.format(currentDateTime)
    examType = exam.getExamTypeString()
    answers = exam.getAnswersJsonString()
    questionIds = exam.getFlagsUsedJsonString()
    // The remaining time is (limit - elapsed) / 1000, clamped below at zero. For example, 60000
    // and 20000 give 40, while 60000 and 75000 give -15, which becomes 0.
    val duration = (exam.readingTimeLimit - exam.readingTime) / 1000
    correctCount = when (duration < 0) {
        true -> 0
        else -> duration
    }
    scoreDetail = exam.getReadingTimePerQuestionJson()
}
