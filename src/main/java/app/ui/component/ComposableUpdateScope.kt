/*
 * Stores one call's arguments and, when invoked with a Composer, calls the matching composable
 * function again with them, choosing the callee by caseId. The primary constructor keeps target,
 * number, argument and flags as given. The two secondary constructors reorder their arguments and
 * fix caseId to 5 or 4. On invoke, the Int second argument is cast but never used; the stored
 * flags are what reach the callee.
 */
package app.ui.component

import H.i_2
import I.h_2
import K.u_2
import N0.Z_2
import Y.M0
import Y.g0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.lanbelix.actions.MultiLambda
import app.ui.content.ContentLayout
import app.util3.ErrorReporter

/**
 * 再コンポーズ時に元の Composable を同じ引数で呼び直す。caseId で呼び先を選ぶ。
 */
class ComposableUpdateScope(
    target: Any?,
    number: Int,
    argument: Any?,
    flags: Int,
    private val caseId: Int,
) : kotlin.jvm.internal.Lambda<Unit>(2), Function2<Any?, Any?, Unit> {

    /**
     * Puts first in target and second in argument with caseId 5, so in invoke first becomes the
     * header row and second the body passed to ContentLayout.apply.
     */
    constructor(number: Int, flags: Int, first: () -> Unit, second: () -> Unit) : this(first, number, second, flags, 5)

    /**
     * With caseId 4, number holds the value that case 4 turns into changed flags, while flags is
     * passed through unchanged as the last argument of Z_2.c.
     */
    constructor(modifier: Modifier, content: (Composer, Int) -> Unit, number: Int, flags: Int) : this(modifier, number, content, flags, 4)

    private val target: Any? = target
    private val number: Int = number
    private val argument: Any? = argument
    private val flags: Int = flags

    /**
     * Any caseId without its own case, including negatives and anything above 6, takes the else
     * branch. A stored value of the wrong type for the chosen case throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        val c = p1 as Composer
        p2 as Int
        when (caseId) {
            0 -> {
                @Suppress("UNCHECKED_CAST") val errors = target as ArrayList<String>
                val errorState = argument as MultiLambda
                // Bit 0 is set on the stored flags before updateChangedFlags, so stored flags 6
                // become 7. Cases 1, 2, 3, 5, 6 and the else branch do the same, and case 4 does
                // it to number.
                val changedBit0 = updateChangedFlags(flags or 1)
                ErrorReporter.showErrors(errors, number, errorState, c, changedBit0)
            }
            1 -> {
                val itemRenderer = target as i_2
                val itemIndex = number
                val itemActionSet = argument
                val changedBit0 = updateChangedFlags(flags or 1)
                itemRenderer.d(itemIndex, itemActionSet, c, changedBit0)
            }
            2 -> {
                val sectionRenderer = target as h_2
                val sectionIndex = number
                val sectionActionSet = argument
                val changedBit0 = updateChangedFlags(flags or 1)
                sectionRenderer.d(sectionIndex, sectionActionSet, c, changedBit0)
            }
            3 -> {
                val innerContent = target as u_2
                val resultIndex = number
                val resultActionSet = argument
                val changedBit0 = updateChangedFlags(flags or 1)
                innerContent.d(resultIndex, resultActionSet, c, changedBit0)
            }
            4 -> {
                val sectionModifier = target as Modifier
                @Suppress("UNCHECKED_CAST") val sectionHeaderContent = argument as (Composer, Int) -> Unit
                val changedBit0 = updateChangedFlags(number or 1)
                Z_2.c(sectionModifier, sectionHeaderContent, c, changedBit0, flags)
            }
            5 -> {
                @Suppress("UNCHECKED_CAST") val headerRow = target as () -> Unit
                @Suppress("UNCHECKED_CAST") val body = argument as () -> Unit
                val changedBit0 = updateChangedFlags(flags or 1)
                ContentLayout.apply(number, headerRow, body, c, changedBit0)
            }
            6 -> {
                val rowRenderer = target as g0_2
                val actionSet = argument as Modifier
                val changedBit0 = updateChangedFlags(flags or 1)
                rowRenderer.b(number, changedBit0, c, actionSet)
            }
            else -> {
                val toolbarModifier = target as Modifier
                @Suppress("UNCHECKED_CAST") val dispatcher = argument as (Int) -> Unit
                val changedBit0 = updateChangedFlags(flags or 1)
                M0.e(toolbarModifier, number, dispatcher, c, changedBit0)
            }
        }
    }
}
