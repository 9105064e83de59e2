/*
 * Activity kinds; NONE is the default vcType in ObmeVioSendEntity.
 */
package jp.co.valnerio.lanbelix.domain.entity

enum class ObmeVioType {
    READ, LISTEN, QUIZ, MARKSHEET, WORD_LIST, AI_MEMORIZATION, NONE
}
