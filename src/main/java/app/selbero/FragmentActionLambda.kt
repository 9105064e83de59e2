/*
 * Performs one SelbeRoFragment action chosen by variant, taking no argument: it shows the
 * downloading indicator, presses back, or starts the quiz-version load with FragmentCallbackLambda
 * variants as its callbacks. Variants 0 to 3 return Unit, and any other variant returns the
 * fragment.
 */
package app.selbero

import app.selbero.UnitConsumer.Companion.BOOLEAN_HANDLER
import app.download.ReviewActivity
import app.permission3.dismissIndicator
import app.permission3.withIndicatorState
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType

class FragmentActionLambda(private val fragment: SelbeRoFragment, private val variant: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                (fragment.activity as? ReviewActivity)?.withIndicatorState(
                    "downloading", BOOLEAN_HANDLER
                )
            }
            1 -> fragment.activity?.onBackPressedDispatcher?.onBackPressed()
            // Shows the indicator and passes its Boolean on to FragmentCallbackLambda variant 3,
            // which alerts only on false.
            2 -> (fragment.activity as? ReviewActivity)?.withIndicatorState(
                "downloading",
                { result: Boolean -> FragmentCallbackLambda(fragment, 3)(result); Unit }
            )
            3 -> {
                // FREE plans skip the quiz-version load, so the indicator is dismissed and the
                // page loads at once.
                if (fragment.viewModel.subscription.type == SubscriptionType.FREE) {
                    (fragment.activity as? ReviewActivity)?.dismissIndicator()
                    fragment.loadSelbeRo()
                    return Unit
                }
                // requireContext below throws when the fragment is not attached, so a detached
                // fragment stops here.
                if (!fragment.isAdded) return Unit
                fragment.viewModel.quizPurchaseManager.loadAllQuizVersions(
                    fragment.requireContext(),
                    { FragmentCallbackLambda(fragment, 0)(it) },
                    { FragmentCallbackLambda(fragment, 1)(it) },
                    { FragmentCallbackLambda(fragment, 2)(it) },
                    { FragmentActionLambda(fragment, 2)() },
                    { FragmentCallbackLambda(fragment, 4)(it) }
                )
            }
            else -> return fragment
        }
        return Unit
    }
}
