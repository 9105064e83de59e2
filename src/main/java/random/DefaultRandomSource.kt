package random

import usecase.BaseAsyncUseCase
import java.util.Random

internal class DefaultRandomSource : RandomSource() {
    // holder whose get() yields the Random instance to use
    private val randomHolder = BaseAsyncUseCase(11)
    /**
     * The cast throws ClassCastException if the holder yields anything other than
     * java.util.Random.
     */
    override fun random(): java.util.Random = randomHolder.get() as Random
}
