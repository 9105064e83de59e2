/*
 * Lists the exam stages, each with a step number and name.
 */
package jp.co.valnerio.lanbelix.domain.entity

enum class ExamStepType(val step: Int, val stepName: String) {
    LISTENING(0, "listening"),
    READING(1, "reading"),
    SCORED(2, "finished");
}
