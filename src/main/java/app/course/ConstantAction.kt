/*
 * Provides shared, argument-free function objects keyed by an index. The companion creates one
 * instance for each index from 0 to 17 so callers can reuse them. Invoking one returns a
 * view-model factory for indices 0, 2 and 15, and Unit for every other index.
 */
package app.course

import booktop.ViewModelFactory
import booktop.quiz.QuizViewModel
import app.filter.FilterViewModel

class ConstantAction(private val index: Int) : Function0<Any?> {

    companion object {
        val ACTION_ZERO = ConstantAction(0)
        val ACTION_ONE = ConstantAction(1)
        val ACTION_TWO = ConstantAction(2)
        val ACTION_THREE = ConstantAction(3)
        val ACTION_FOUR = ConstantAction(4)
        val ACTION_FIVE = ConstantAction(5)
        val ACTION_SIX = ConstantAction(6)
        val ACTION_SEVEN = ConstantAction(7)
        val ACTION_EIGHT = ConstantAction(8)
        val ACTION_NINE = ConstantAction(9)
        val ACTION_TEN = ConstantAction(10)
        val ACTION_ELEVEN = ConstantAction(11)
        val ACTION_TWELVE = ConstantAction(12)
        val ACTION_THIRTEEN = ConstantAction(13)
        val ACTION_FOURTEEN = ConstantAction(14)
        val ACTION_FIFTEEN = ConstantAction(15)
        val ACTION_SIXTEEN = ConstantAction(16)
        val ACTION_SEVENTEEN = ConstantAction(17)
    }

    override fun invoke(): Any? {
        // For example, ACTION_TEN falls to the else branch and returns Unit. That makes it a
        // callback with no effect.
        return when (index) {

            0 -> QuizViewModel.Factory
            2 -> FilterViewModel.Factory

            // Unlike indices 0 and 2, this branch builds a new ViewModelFactory on each call.
            15 -> ViewModelFactory(6)

            else -> Unit
        }
    }

}
