/*
 * A zero-argument function object that builds a SecondaryPagerSyncListener for QuizFragment4,
 * passing 0 when timerType is 0 and 1 for any other value.
 */
package app.quiz3

import kotlin.jvm.internal.Lambda

class TimerStateFactory(
    private val owner: QuizFragment4,
    private  val timerType: Int
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        return if (timerType == 0) {
            SecondaryPagerSyncListener(owner, 0)
        } else {
            SecondaryPagerSyncListener(owner, 1)
        }
    }
}
