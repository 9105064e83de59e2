/*
 * Row data with two texts, a badge and a result flag, all defaulted.
 */
package jp.co.valnerio.lanbelix.domain.entity

data class QuizResultListEntity(
    var txt1: String = "",
    var txt2: String = "",
    var badge: String = "",
    var result: Boolean = false
)
