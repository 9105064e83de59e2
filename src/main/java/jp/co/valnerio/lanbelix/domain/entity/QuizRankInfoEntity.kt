/*
 * Mutable holder for three text fields, each defaulting to empty.
 */
package jp.co.valnerio.lanbelix.domain.entity

class QuizRankInfoEntity {
    var title: String = ""
    var message: String = ""
    var img: String = ""
}
