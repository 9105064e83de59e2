/*
 * Maps activation outcomes to messages and draws the four coupon routes through one shared page
 * layout: a text block above a column of buttons. The start and invalid routes read
 * CouponViewModel.uiState, so they redraw when it changes. The entry and end routes take only
 * callbacks.
 */
package app.coupon

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import jp.co.valnerio.lanbelix.R

/** The message the coupon screens show for an activation outcome. */
val CouponActivateStatus.messageRes: Int
    get() = when (this) {
        // The when is an expression over the enum, so it must list every constant; adding a status
        // breaks the build until it gets a message here.
        CouponActivateStatus.SUCCESS -> R.string.coupon_status_success
        CouponActivateStatus.EXPIRED -> R.string.coupon_status_expired
        CouponActivateStatus.ACTIVATE_COUNT_LIMIT -> R.string.coupon_status_activate_count_limit
        CouponActivateStatus.HAS_USED_SAME_COUPON_PAST -> R.string.coupon_status_has_used_same_coupon_past
        CouponActivateStatus.ALREADY_COUPON_IN_USER_STATUS -> R.string.coupon_status_already_coupon
        CouponActivateStatus.ALREADY_SUBSCRIBED_IN_USER_STATUS -> R.string.coupon_status_already_subscribed
        // UNKNOWN has no message of its own and shows the same text as INVALID.
        CouponActivateStatus.INVALID, CouponActivateStatus.UNKNOWN -> R.string.coupon_status_invalid
    }

@Composable
private fun CouponPage(text: String, vararg buttons: Pair<String, () -> Any?>) {
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(text)
        // Buttons appear in the order passed. The wrapper lambda drops the callback's result so
        // that a () -> Any? fits Button's onClick.
        buttons.forEach { (label, onClick) -> Button(onClick = { onClick() }) { Text(label) } }
    }
}

/** The guidance route: what the coupon gives, with the button that activates it. */
@Composable
fun CouponEntryScreen(onActivate: () -> Any?, onClose: () -> Any?) {
    CouponPage(
        stringResource(R.string.coupon_guidance),
        stringResource(R.string.coupon_activate) to onActivate,
        stringResource(R.string.dialog_close) to onClose,
    )
}

/** The start route: the coupon started, and until when it runs. */
@Composable
fun CouponStartRoute(onClose: () -> Any?, viewModel: CouponViewModel) {
    // collectAsState subscribes to the flow, and reading state through the delegate makes this
    // route recompose on each new value.
    val state by viewModel.uiState.collectAsState()
    // The success line and the date line are joined by a newline, and expiredDateForDisplay fills
    // the format argument of the date string.
    CouponPage(
        stringResource(R.string.coupon_status_success) + "\n" + stringResource(R.string.coupon_date, state.expiredDateForDisplay),
        stringResource(R.string.ok) to onClose,
    )
}

/** The invalid route: why the coupon did not start. */
@Composable
fun CouponInvalidScreenRoute(onClose: () -> Any?, viewModel: CouponViewModel) {
    val state by viewModel.uiState.collectAsState()
    // The message is picked again from state.couponActivateStatus on each recomposition, so a
    // status change after the route opens updates the text.
    CouponPage(
        stringResource(state.couponActivateStatus.messageRes),
        stringResource(R.string.dialog_close) to onClose,
    )
}

/** The end route: the coupon has ended. */
@Composable
fun CouponResultRoute(onConfirm: () -> Any?, onClose: () -> Any?) {
    // Confirm comes first, then close; each button calls only its own callback and nothing else
    // here reacts to the tap.
    CouponPage(
        stringResource(R.string.coupon_ended),
        stringResource(R.string.ok) to onConfirm,
        stringResource(R.string.dialog_close) to onClose,
    )
}
