package app.ui.component

import androidx.lifecycle.lifecycleScope
import booktop3.BookTopPageFragment
import booktop3.BookTopPageLoader
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import kotlin.jvm.internal.Lambda

/**
 * The page-list tab's subscription-status observer (LiveDataFunctionObserver kind 3, from
 * BookTopObserver kind 1): with the user's plan known, each page-list state is drawn by a
 * BookTopPageLoader for that plan and the book's purchase flag.
 */
class FlagLambda(
    val fragment: BookTopPageFragment,
    val type: String,
    val isPurchased: Boolean,
) : Lambda<Unit>(1), (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val plan = (p1 as SubscriptionType?)?.rawValue ?: type
        fragment.subscriptionViewModel.value.bookTopPageState.observe(fragment.viewLifecycleOwner) { state ->
            BookTopPageLoader(state, fragment, plan, isPurchased).load(fragment.lifecycleScope)
        }
    }
}
