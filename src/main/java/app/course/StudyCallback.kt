/*
 * Holds ten shared callbacks chosen by kind. Kind 0 returns its argument as a String, and kinds 1
 * through 9 only cast the argument to the expected type and return Unit.
 */
package app.course

import jp.co.valnerio.lanbelix.domain.entity.ObmeVioSendEntity

internal class StudyCallback(private val kind: Int) : (Any?) -> Any {
    override fun invoke(arg: Any?) = when (kind) {
        // A wrong argument type throws ClassCastException, while the Exception kinds accept null.
        0 -> arg as String
        1 -> { arg as Boolean; Unit }
        2 -> { arg as Boolean; Unit }
        3 -> { arg as Boolean; Unit }
        4 -> { arg as ObmeVioSendEntity; Unit }
        5 -> { arg as ObmeVioSendEntity; Unit }
        6 -> { arg as Exception?; Unit }
        7 -> { arg as ObmeVioSendEntity; Unit }
        8 -> { arg as Exception?; Unit }
        9 -> { arg as Exception?; Unit }
        else -> {}
    }

    companion object {
        val identity = StudyCallback(0)
        val onFlagA = StudyCallback(1)
        val onFlagB = StudyCallback(2)
        val onFlagC = StudyCallback(3)
        val onStudyA = StudyCallback(4)
        val onStudyB = StudyCallback(5)
        val onErrorA = StudyCallback(6)
        val onStudyEntry = StudyCallback(7)
        val onErrorB = StudyCallback(8)
        val onErrorC = StudyCallback(9)
    }
}
