/*
 * LazyListLambda is a one-argument Kotlin Lambda whose attribute selects the behavior. With 0 it
 * does nothing and returns Unit. With any other value it casts its argument to H.h_2 and passes
 * the four PushNotificationSingletons items to H.h_2.P in order.
 */
package app.walkthrough

import kotlin.jvm.internal.Lambda

class LazyListLambda(
    section: Int,
    val attribute: Int
) : Lambda<Any?>(section), Function1<Any?, Any?> {

    companion object {
        @JvmField
        val noOpMapCallback = LazyListLambda(1, 0)

        @JvmField
        val pushNotificationItems = LazyListLambda(1, 1)
    }

    /**
     * With a nonzero attribute, an argument that is not an H.h_2 fails at the cast with
     * ClassCastException.
     */
    override fun invoke(p1: Any?): Any? {
        when (attribute) {
            0 -> return Unit

            else -> {
                // Adds the four notification items to the list
                val property = p1 as H.h_2
                H.h_2.P(property, PushNotificationSingletons.firstItem)
                H.h_2.P(property, PushNotificationSingletons.secondItem)
                H.h_2.P(property, PushNotificationSingletons.thirdItem)
                H.h_2.P(property, PushNotificationSingletons.fourthItem)
                return Unit
            }
        }
    }
}
