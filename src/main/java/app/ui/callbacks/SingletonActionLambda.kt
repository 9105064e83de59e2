/*
 * A zero-argument lambda whose result code picks its value: 0 returns BookListViewModel.factory,
 * and any other code returns Unit. The two shared instances cover both codes.
 */
package app.ui.callbacks

import kotlin.jvm.internal.Lambda
import booktop.LibraryViewModel as BookListViewModel

class SingletonActionLambda(
    action: Int,
    val result: Int
) : Lambda<Any>(action), Function0<Any> {
    override fun invoke(): Any {
        when (result) {
            0 -> return BookListViewModel.factory
            else -> return Unit
        }
    }

    companion object {
        @JvmField
        val ITEM_EMPTY = SingletonActionLambda(0, 0)

        @JvmField
        val ITEM_UNIT = SingletonActionLambda(0, 1)
    }
}
