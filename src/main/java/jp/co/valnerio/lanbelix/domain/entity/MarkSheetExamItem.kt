/*
 * Tracks a mutable answer, intuition flag and time for each numbered quiz, and reset() restores
 * their defaults.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class MarkSheetExamItem(
    val no: Int,
    val quizNo: String
) {
    var answer: String = ""
    var intuition: Boolean = false
    var time: Int = 0

    fun reset() {
        answer = ""
        intuition = false
        time = 0
    }
}
