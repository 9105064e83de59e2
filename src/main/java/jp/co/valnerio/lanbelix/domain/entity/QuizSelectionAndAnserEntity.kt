/*
 * Holds one quiz attempt: the learner's answer, the correct answer, their comments, star score,
 * study time and extra option JSON. The getters derive display text and correctness from these
 * fields. isCorrect chooses its comparison by quiz type, and only the default branch uses the
 * HTML-stripped forms. Option JSON objects build up as comma-joined text that is wrapped in
 * brackets only when read.
 */
package jp.co.valnerio.lanbelix.domain.entity

import androidx.core.text.HtmlCompat

import java.io.Serializable

data class QuizSelectionAndAnserEntity (
    var quiz: QuizEntity,
    var modeV1: QuizViewEntity.TypeV1 = QuizViewEntity.TypeV1.WORD,   // QuizViewのView種類
    var modeV2: QuizViewEntity.TypeV2 = QuizViewEntity.TypeV2.EN_JA,  // QuizViewのView種類
    var selectedAnswer: String = "",     //  選択内容 for 1択、テキスト入力、グループ、並び替え
    var correctAnswer: String = "-",     //  正解内容 for 1択、テキスト入力、グループ、並び替え
    var selectedAnswerComment: String = "",     // 選択コメント
    var correctAnswerComment: String = "",      // 正解コメント
    var starCount: Int = 0,
    var studyTimeSec: Double = 0.0,
    var showResult: Boolean = true,
    var optionJsonString: String = ""
): Serializable {
    fun addOptionJsonStringObject(json: String) {
        // An empty buffer takes the object with no separator. Adding "{a}" and then "{b}" gives
        // "{a},{b}", which optionJsonStringWrapped returns as "[{a},{b}]".
        if(optionJsonString.length == 0) {
            optionJsonString = json
        }
        else {
            optionJsonString = optionJsonString + "," + json
        }

    }

    val optionJsonStringWrapped: String get() = "[" + optionJsonString + "]"
    val scoreComment: String get() {
            var result = ""
            // A starCount outside 0..3 matches no branch, so the comment is an empty string.
            when (starCount) {
                0 -> result = "☆☆☆ Try again"
                1 -> result = "★☆☆ Good!"
                2 -> result = "★★☆ Great!"
                3 -> result = "★★★ Excellent!"
            }
            return result
        }

    val selectedAnswerKeyRemoved: String get() {
        var replaceText = this.selectedAnswer
        // unknownKey sits in the companion object, so its value is shared by every instance.
        // Setting it to "" turns off removal, and with "___" the text "go ___ home" becomes "go
        // home".
        if (unknownKey != "") replaceText = replaceText.replace(unknownKey, "")
        return replaceText
    }

    val correctAnswerWithoutHtml: String get() = HtmlCompat.fromHtml(this.correctAnswer, HtmlCompat.FROM_HTML_MODE_COMPACT).toString()

    val selectedAnswerWithoutHtml: String get() = HtmlCompat.fromHtml(this.selectedAnswer, HtmlCompat.FROM_HTML_MODE_COMPACT).toString()

    val isCorrect: Boolean get() {
        var result: Boolean = false

        if (this.quiz.quizType == QuizEntity.QuizType.EX) {
            // For EX, spaces are removed from both sides and case is ignored, so "Go Home" matches
            // "gohome".
            result = this.selectedAnswer.replace(" ", "").equals(this.correctAnswer.replace(" ", ""), true)
        } else if (quiz.quizType == QuizEntity.QuizType.M4) {
            var selected = this.selectedAnswer
            // For M4, parentheses are stripped from the selection only, and the comparison is
            // exact and case-sensitive: "(b)" matches "b".
            selected = selected.replace("(", "")
            selected = selected.replace(")", "")
            result = selected.equals(this.correctAnswer)
        } else {
            // Other types compare the rendered text, so markup and entities do not change the
            // result.
            result = this.selectedAnswerWithoutHtml.equals(this.correctAnswerWithoutHtml)
        }

        return result
    }

    companion object {
        // Selected Answerから削除したいキーワードを記載する。削除しない場合は空文字にする。
        var unknownKey: String  = "___"
    }
}
