package jp.co.valnerio.lanbelix.ui.toc.coupon

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.coupon.CouponActivateStatus
import app.coupon.CouponComposableContent
import app.coupon.CouponNavAction

/**
 * The coupon screen's routes: couponGuidance (activate), couponStart (it started), couponInvalid
 * (why it did not) and couponEnd (it ended). A coupon-end request opens at couponEnd; an
 * activation's outcome moves on from the guidance, popping it.
 */
@Composable
fun CouponScreen(activity: CouponActivity, couponEnd: String) {
    val navController = rememberNavController()
    val state by activity.viewModel.uiState.collectAsState()
    LaunchedEffect(state.couponActivateStatus) {
        when (state.couponActivateStatus) {
            CouponActivateStatus.UNKNOWN -> Unit
            CouponActivateStatus.SUCCESS -> navController.navigate("couponStart", CouponNavAction.navigateFirst)
            else -> navController.navigate("couponInvalid", CouponNavAction.navigateSecond)
        }
    }
    NavHost(navController, startDestination = if (couponEnd.isBlank()) "couponGuidance" else "couponEnd") {
        composable("couponGuidance") { CouponComposableContent(activity, 0).Content() }
        composable("couponStart") { CouponComposableContent(activity, 1).Content() }
        composable("couponInvalid") { CouponComposableContent(activity, 2).Content() }
        composable("couponEnd") { CouponComposableContent(activity, 3).Content() }
    }
}
