package app.search

import androidx.navigation.NavOptionsBuilder

/**
 * The navigation options of the attribute page's last step (ConfirmPurchaseStatus): the picked
 * attribute pages leave the back stack, so back from the following pages does not pick again.
 */
object ConfirmPurchaseNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo("attributeCollection") { inclusive = true }
    }
}
