/*
 * Lists three kinds of study action: read, listen and quiz.
 */
package jp.co.valnerio.lanbelix.domain.entity

enum class StudyActionType {
    READ,
    LISTEN,
    QUIZ
}
