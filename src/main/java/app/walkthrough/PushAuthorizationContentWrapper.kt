/*
 * Holds fixed screen arguments and ignores the incoming changed value in favour of the stored
 * changedFlags and defaultFlags.
 */
package app.walkthrough

import screen.PushNotificationAuthorizationScreen

// Restarts the screen with the arguments captured at the first composition.
internal class PushAuthorizationContentWrapper(
    private val enabled: Boolean,
    private val onEnableNotifications: () -> Unit,
    private val changedFlags: Int,
    private val defaultFlags: Int,
) : Function2<c0.p_2, Int, Unit> {
    override fun invoke(
        composer: c0.p_2,
        changed: Int,
    ) {
        // c0.d_2.b0 receives changedFlags with its lowest bit forced on, and defaultFlags passes
        // through unchanged.
        PushNotificationAuthorizationScreen(
            enabled,
            onEnableNotifications,
            composer,
            c0.d_2.b0(changedFlags or 1),
            defaultFlags,
        )
    }
}
