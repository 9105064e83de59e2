/*
 * Builds the walkthrough's route graph by registering seven named routes, in a fixed order, on the
 * builder that invoke receives. Each route's content is a BackPressedCallback around a listener
 * made from the captured activity. Five routes use DialogListener with kinds 0 to 4, and two use
 * DelegateFactory with the activity and the controller in opposite orders.
 */
package app.walkthrough

import composable.BackPressedCallback
import jp.co.valnerio.lanbelix.ui.toc.walkthrough.WalkthroughActivity
import kotlin.jvm.internal.Lambda
import navhost.RouteGraphs
import navigation.RouteController
import navigation.RouteGraphBuilder
import walkthrough.DelegateFactory
import walkthrough.DialogListener

/**
 * The walkthrough's navigation graph (the kind 9 of app.data.MultiBranchLambda, moved here unchanged
 * beside the walkthrough, which is not in the build yet): captured is the WalkthroughActivity and
 * context the nav controller.
 */
class WalkthroughRoutesLambda(
    @JvmField val captured: Any?,
    @JvmField val context: Any?,
) : Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * The argument must be a RouteGraphBuilder and captured a WalkthroughActivity, or these casts
     * throw ClassCastException.
     */
    override fun invoke(o1: Any?): Any? {
        val p = o1 as RouteGraphBuilder
        val activity = captured as WalkthroughActivity
        val dialogListener = DialogListener(activity, 0)
        RouteGraphs.composable(p, "walkthroughIntroduction", BackPressedCallback(dialogListener, true, -1828445985))
        val dialogListener2 = DialogListener(activity, 1)
        RouteGraphs.composable(p, "pushNotificationAuthorization", BackPressedCallback(dialogListener2, true, 1609609686))
        val dialogListener3 = DialogListener(activity, 2)
        RouteGraphs.composable(p, "attributePermission", BackPressedCallback(dialogListener3, true, -149750185))
        // context is cast only here, after three routes are registered, so a wrong type fails
        // partway through the graph.
        val controller = context as RouteController
        val dialogListener4 = DelegateFactory(activity, controller)
        RouteGraphs.composable(p, "attributeCollection", BackPressedCallback(dialogListener4, true, -1909110056))
        val dialogListener5 = DialogListener(activity, 3)
        RouteGraphs.composable(p, "confirmPurchaseStatus", BackPressedCallback(dialogListener5, true, 626497369))
        val dialogListener6 = DialogListener(activity, 4)
        RouteGraphs.composable(p, "endOnboaring", BackPressedCallback(dialogListener6, true, -1132862502))
        // The controller comes first here, the reverse of the attributeCollection listener.
        val dialogListener7 = DelegateFactory(controller, activity)
        RouteGraphs.composable(p, "autoTrialPresent", BackPressedCallback(dialogListener7, true, 1402744923))
        return Unit
    }
}
