/*
 * Holds one mark-sheet exam session: the question data split into listening and reading, a
 * per-question answer record list that parallels each data list by position, timing fields, and
 * scoring. The secondary constructor fills both pairs of lists from a subtitle's item indexes.
 * setResultAt then tallies correct counts and marks the session as scored. The derived rate
 * properties and the server payload read those counts. getMarkSheetExamResult recomputes scores on
 * its own into a result object, broken down by part, level and ability code.
 */
package jp.co.valnerio.lanbelix.domain.entity

import androidx.core.text.HtmlCompat

import app.quiz.MarkSheetExamResult
import app.quiz.ReadingPartResult

import android.text.Spanned

import app.util3.AppUtils

import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.math.ceil
import kotlin.math.floor

import mathutil.roundRate

import org.json.JSONObject

/**
 * Only alcSkuId is in the primary constructor, so the generated equals, hashCode and copy consider
 * just that value, and a copy starts with every other field at its default.
 */
data class MarkSheetExam(val alcSkuId: String) {

	var dbMarkSheetExamPk:String? = null				// DB主键

	var title: String = ""
	var titleNo: Int = 0						// タイトル
	var subtitle: String = ""
	var subtitleNo: Int = 0
	var subtitleUniqueCode: String = ""
	/**
	 * Starts at the listening step; the secondary constructor moves it to reading when no
	 * listening questions were found.
	 */
	var examStep = ExamStepType.LISTENING.step
	var abilityCodeList: Map<String, Int> = mutableMapOf() // 能力指标

	var listeningDataItem = mutableListOf<MarkSheetDataItem>()
	var readingDataItem = mutableListOf<MarkSheetDataItem>()

	var readingPartTimeLimit: Map<String, Int> = linkedMapOf()		// 阅读Part的答题时间设定
	var listeningTime: Int = 0							// 听力用时
	var readingTime: Int = 0							// (用时) 记录时间
	var readingTimePosition: Int = 0
	var readingTimeLimit: Int = 0						// 阅读的答题时间设定
	var readingStartTime: Long = 0						// 読解の開始時刻 (ms)
	var writingStartTime: Long = 0						// 記述メモの開始時刻 (ms)
	var writingTime: Int = 0							// 記述メモの用時
	var totalItem: Int = 0								// 記述問題の数

	var listeningExamItem = mutableListOf<MarkSheetExamItem>()
	var readingExamItem = mutableListOf<MarkSheetExamItem>()

	var selectedMark: Boolean = false
	var answers: Map<String, String> = mapOf()
	var flagsUsed: List<Int> = listOf()					// 使用的标志

	var readingTimePerQuestion: Map<String, String> = mapOf()

	var resultAt: Date? = null

	var resultListeningCorrectCount: Int = 0				// 听力部分的正确数
	var resultLReadingCorrectCount: Int = 0					// 阅读部分的正确数
	val resultCorrectCount: Int
		get() = resultListeningCorrectCount + resultLReadingCorrectCount // 全部正确数
	val resultItemCount: Int									// 全部问题数
		get() = listeningDataItem.size + readingDataItem.size
	val resultCorrectRate: Double								// 正确率
		get() = (resultCorrectCount.toDouble() / resultItemCount.toDouble() * 100).roundRate()
	// 向下取整的正确率
	val resultCorrectRateToInt: Int
		get() = floor(resultCorrectRate).toInt()

	constructor(
		alcSkuId: String,
		titleData: MarkSheetDataTitle,
		subtitleData: MarkSheetDataSubtitle,
		itemData: Map<String, MarkSheetDataItem>
		) : this(alcSkuId) {
		titleNo = titleData.titleNo
		title = titleData.title
		subtitleNo = subtitleData.subtitleNo
		subtitle = subtitleData.subtitle
		subtitleUniqueCode = subtitleData.subtitleUniqueCode
		abilityCodeList = subtitleData.abilityCodeList

		// Each index is looked up as a string key, and missing keys are skipped. Data items and
		// answer records are added together, so both lists keep the same length and order, which
		// the scoring loops rely on when they pair them by position.
		subtitleData.itemList.listening.forEach { index ->
			val sItem = itemData[index.toString()]
			if (sItem != null) {
				listeningDataItem.add(sItem)
				listeningExamItem.add(MarkSheetExamItem(sItem.no, sItem.quizNo))	// 添加结果记录用的内容
			}
		}
		// 听力0问题的情况下，开始阅读
		if (examStep == ExamStepType.LISTENING.step &&
			listeningDataItem.size == 0) {
			examStep = ExamStepType.READING.step
		}

		subtitleData.itemList.reading.forEach { index ->
			val sItem = itemData[index.toString()]
			if (sItem != null) {
				readingDataItem.add(sItem)
				readingExamItem.add(MarkSheetExamItem(sItem.no, sItem.quizNo))		// 添加结果记录用的内容
			}
		}
		// For example, a limit of 600 in the source data is stored as 600000.
		readingTimeLimit = subtitleData.itemList.readingTimeLimit * 1000		// 秒→毫秒变换
		readingPartTimeLimit = subtitleData.itemList.readingPartTimeLimit
	}

	/**
	 * Stamps the current time, switches to the scored step and recounts from zero, so repeated
	 * calls give the same counts rather than adding up.
	 */
	fun setResultAt() {
		resultAt = Date()
		examStep = ExamStepType.SCORED.step
		resultListeningCorrectCount = 0
		listeningDataItem.forEachIndexed { i, item -> 	// 听力
			val mItem = listeningExamItem[i]
			// Each data item is compared with the answer record at the same index.
			if (item.choicesCorrect == mItem.answer) {
				resultListeningCorrectCount++
			}
		}
		resultLReadingCorrectCount = 0
		readingDataItem.forEachIndexed { i, item ->    // 阅读
			val mItem = readingExamItem[i]
			if (item.choicesCorrect == mItem.answer) {
				resultLReadingCorrectCount++
			}
		}
	}

	// 返回JSON格式的答案 只限答案
	fun getAnswersJsonString(): String {
		val answers = mutableMapOf<String, String>()
		listeningExamItem.filter { it.answer.isNotBlank() }.forEach { answers[it.no.toString()] = it.answer }
		readingExamItem.filter { it.answer.isNotBlank() }.forEach { answers[it.no.toString()] = it.answer }
		val json = JSONObject(answers.toMap())
		return json.toString()
	}

	// 返回当前考试步骤的名称
	fun getExamTypeString(): String {
		return ExamStepType.entries.find { it.step == examStep }?.stepName ?: ""
	}

	// JSON格式的标记使用记录
	fun getFlagsUsedJsonString(): String {
		val flagList = mutableListOf<Int>()

		val lflagItem = listeningExamItem.filter { it.intuition && it.answer.isNotBlank() }
		lflagItem.forEach { flagList.add(it.no) }

		val rflagItem = readingExamItem.filter { it.intuition && it.answer.isNotBlank() }
		rflagItem.forEach { flagList.add(it.no) }

		return flagList.toString()
	}

	// 制作阅读每个问题的时间记录用json
	fun getReadingTimePerQuestionJson(): String {
		val readingTime = mutableMapOf<String, Int>()
		//"{"17":10,"18":18}"
		readingExamItem.filter { it.time > 0 && it.answer.isNotBlank() }.forEach { readingTime[it.no.toString()] = it.time }
		val json = JSONObject(readingTime.toMap())
		return json.toString()
	}

	// 计算考试成绩
	fun getMarkSheetExamResult():MarkSheetExamResult {
		// Listening totals go to overallResult and partResultMap, and reading totals go to
		// sectionResult and sectionResults. The level and ability maps are shared by both
		// sections.
		var result = MarkSheetExamResult(alcSkuId, subtitleUniqueCode)

		result.answerCount = listeningExamItem.size + readingExamItem.size

		// 听力问题
		val allList = result.partResultMap
		val subList = result.sectionResults
		val levelList = result.answerMap
		val allMarkList = result.markMap

		result.overallResult.perfectScore = listeningExamItem.size
		listeningDataItem.forEachIndexed { i, item ->
			val lItem = listeningExamItem[i]
			val ans = if (item.choicesCorrect == lItem.answer) 1 else 0 // 正确答案则+1分,不正确则保持0分
			// result.timeSpentSeconds receives each 0 or 1 score here, so it ends as the total
			// correct count, which is read back below as correctCount.
			result.timeSpentSeconds += ans

			// 听力全体数据
			result.overallResult.correctCount += ans
			result.overallResult.timeSpentSeconds += lItem.time

			// Part别
			if (!allList.containsKey(item.part)) {
				// A bucket is created the first time a part appears, so perfectScore counts the
				// questions in that part.
				allList[item.part] = ReadingPartResult()
			}
			allList[item.part]?.let {
				it.perfectScore++
				it.correctCount += ans
				it.timeSpentSeconds += lItem.time
			}

			// 级别
			if (!item.levelCode.isNullOrEmpty()) {
				if (!levelList.containsKey(item.levelCode)) {
					// The level code is known to be non-empty here, so the non-null assertion
					// holds.
					levelList[item.levelCode!!] = ReadingPartResult()
				}
				levelList[item.levelCode]?.let {
					it.perfectScore++
					it.correctCount += ans
					it.timeSpentSeconds += lItem.time
				}
			}

			// 能力别
			if (item.abilityCodeList.isNotEmpty()) {
				// A question with several ability codes is counted once in every one of those
				// buckets.
				item.abilityCodeList.forEach { mark ->
					if (!allMarkList.containsKey(mark)) {
						allMarkList[mark] = ReadingPartResult()
					}
					allMarkList[mark]?.let {
						it.perfectScore++
						it.correctCount += ans
						it.timeSpentSeconds += lItem.time
					}
				}
			}
		}

		// 阅读问题
		result.sectionResult.perfectScore = readingExamItem.size
		readingDataItem.forEachIndexed { i, item ->
			val lItem = readingExamItem[i]
			val ans = if (item.choicesCorrect == lItem.answer) 1 else 0 // 正确答案则+1分,不正确则保持0分
			// As in the listening loop, this adds the 0 or 1 score to the running correct total.
			result.timeSpentSeconds += ans

			// 阅读全体数据
			result.sectionResult.correctCount += ans
			result.sectionResult.timeSpentSeconds += lItem.time

			// Part别
			if (!subList.containsKey(item.part)) {
				subList[item.part] = ReadingPartResult()
			}
			subList[item.part]?.let {
				it.perfectScore++
				it.correctCount += ans
				it.timeSpentSeconds += lItem.time
			}

			// 级别
			if (!item.levelCode.isNullOrEmpty()) {
				if (!levelList.containsKey(item.levelCode)) {
					levelList[item.levelCode!!] = ReadingPartResult()
				}
				levelList[item.levelCode]?.let {
					it.perfectScore++
					it.correctCount += ans
					it.timeSpentSeconds += lItem.time
				}
			}

			// 能力别
			if (item.abilityCodeList.isNotEmpty()) {
				item.abilityCodeList.forEach { mark ->
					if (!allMarkList.containsKey(mark)) {
						allMarkList[mark] = ReadingPartResult()
					}
					allMarkList[mark]?.let {
						it.perfectScore++
						it.correctCount += ans
						it.timeSpentSeconds += lItem.time
					}
				}
			}
		}

		// answerCount comes from the answer record lists. For example, 30 correct out of 40 gives
		// 75.0 before roundRate.
		val totlalCount = result.answerCount
		val correctCount = result.timeSpentSeconds

		// 总分正确率
		result.scoreRate = (correctCount / totlalCount.toDouble() * 100).roundRate()

		// 听/读
		result.overallResult.scoreRate = (result.overallResult.correctCount / result.overallResult.perfectScore.toDouble() * 100).roundRate()
		result.sectionResult.scoreRate = (result.sectionResult.correctCount / result.sectionResult.perfectScore.toDouble() * 100).roundRate()

		// Part别
		allList.forEach { (_, v) ->
			v.scoreRate = (v.correctCount / v.perfectScore.toDouble() * 100).roundRate()
		}
		// Reading parts get their rates in a separate map from the listening parts, so equal part
		// keys in the two sections do not merge.
		subList.forEach { (_, v) ->
			v.scoreRate = (v.correctCount / v.perfectScore.toDouble() * 100).roundRate()
		}

		// 级别
		levelList.forEach { (_, v) ->
			v.scoreRate = (v.correctCount / v.perfectScore.toDouble() * 100).roundRate()
		}

		// 能力别
		allMarkList.forEach { (_, v) ->
			v.scoreRate = (v.correctCount / v.perfectScore.toDouble() * 100).roundRate()
		}

		return result
	}

	// 创建保存到服务器的数据
	fun getMarkSheetExamResultServer(uuid: String): MarkSheetExamResultServer {

		// Needs dbMarkSheetExamPk and resultAt to be set, for example by setResultAt, or the
		// non-null assertions throw. The counts and rate it sends come from the properties that
		// setResultAt fills.
		val alg = MarkSheetExamResultServerLog(
			uuid = uuid,
			id = dbMarkSheetExamPk!!,
			alcSkuId = alcSkuId,
			titleNo = titleNo,
			subtitleNo = subtitleNo,
			listeningDataItem = listeningDataItem,
			readingDataItem = readingDataItem,
			listeningExamItem = listeningExamItem,
			readingExamItem = readingExamItem,
			resultAt = AppUtils.formatDateJapan("yyyy-MM-dd HH:mm:ss", resultAt!!).trim(),
			itemCount = resultItemCount,
			correctCount = resultCorrectCount,
			correctRate = resultCorrectRate
		)
		return MarkSheetExamResultServer(dbMarkSheetExamPk!!, alg)
	}

	// 适合阅读时间显示的时间
	fun getReadingAnswerTime(): Spanned {
		// readingTime is treated as milliseconds. For example, 125000 gives 2 minutes, and 125 −
		// 120 = 5 seconds. The digits are wrapped in doubled big tags to enlarge them.
		val min = TimeUnit.MILLISECONDS.toMinutes(readingTime.toLong())
		val sec = TimeUnit.MILLISECONDS.toSeconds(readingTime.toLong()) - TimeUnit.MINUTES.toSeconds(min)
		return HtmlCompat.fromHtml(String.format("<big><big>%d</big></big>分<big><big>%d</big></big>秒", min, sec), HtmlCompat.FROM_HTML_MODE_COMPACT)
	}

	// 返回您的正确率（不足1时向上取整）
	fun getYourCorrectAnswerRate(): Int {
		// A nonzero rate below 1 rounds up, so 0.4 shows as 1. An exact 0 stays 0, and larger
		// rates are floored, so 77.8 shows as 77.
		return if (resultCorrectRate == 0.0) {
			0
		} else if (resultCorrectRate < 1.0) {
			ceil(resultCorrectRate).toInt()
		} else {
			resultCorrectRateToInt
		}
	}
}
