@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.walkthrough

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.search.GuidanceViewModel
import app.search.PageSelectionViewModel
import app.typography.AppTypography
import app.typography.HighlightColor
import app.typography.TextColor
import app.ui.compose.LanbelixButton
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.ui.toc.walkthrough.WalkthroughActivity

/**
 * The walkthrough; its compiler-lowered forms stand beside it
 * (CheckedChangeListenerHolder kind 22 for the screen, WalkthroughRoutesLambda for the route
 * graph, PushNotificationLambda, AutoTrialScreenKt and AutoTrialPageLambda for the pages), which
 * stay out of the build; the attribute page is AttributeCollectionScreen.
 */
@Composable
fun WalkthroughScreen(activity: WalkthroughActivity) {
    val navController = rememberNavController()
    val backStackEntry by navController.currentBackStackEntryAsState()
    // The view model's steps are collected for as long as the screen is shown.
    LaunchedEffect(navController) {
        activity.walkthroughViewModel.events.collect { event ->
            walkthroughStep(event, navController, activity)
        }
    }
    NavHost(navController = navController, startDestination = "walkthroughIntroduction") {
        composable("walkthroughIntroduction") {
            WalkthroughIntroductionScreen(
                onPrimaryClick = { navController.navigate("pushNotificationAuthorization") },
                onSecondaryClick = { navController.navigate("pushNotificationAuthorization") },
            )
        }
        composable("pushNotificationAuthorization") {
            PushNotificationAuthorizationScreen(onNext = { navController.navigate("attributePermission") })
        }
        composable("attributePermission") {
            AttributePermissionScreen(onNext = { navController.navigate("attributeCollection") })
        }
        composable("attributeCollection") {
            // The picks' view model is the activity's, so it outlives the page (ConfirmPurchaseStatus
            // runs after it is left).
            val pageViewModel: PageSelectionViewModel =
                viewModel(viewModelStoreOwner = activity, factory = PageSelectionViewModel.spectialOfferViewModelFactory)
            AttributeCollectionScreen(pageViewModel, navController)
        }
        composable("confirmPurchaseStatus") {
            // Nothing is shown here; the walkthrough goes on to its last page, and back does not
            // return to this step.
            LaunchedEffect(Unit) {
                navController.navigate("endOnboaring") { popUpTo("confirmPurchaseStatus") { inclusive = true } }
            }
        }
        composable("endOnboaring") {
            EndOnboardingScreen(onNext = { navController.navigate("autoTrialPresent") })
        }
        composable("autoTrialPresent") {
            val guidanceViewModel: GuidanceViewModel =
                viewModel(viewModelStoreOwner = activity, factory = GuidanceViewModel.factory)
            AutoTrialScreen(navController, guidanceViewModel)
        }
    }
    // Back stays in the walkthrough: it goes to the previous page, and on the first page it does
    // nothing.
    BackHandler(true) {
        if (backStackEntry?.destination?.route != "walkthroughIntroduction") {
            navController.popBackStack()
        }
    }
}

/** The steps the walkthrough's view model sends (SpecialOfferViewModel.events), by name. */
private fun walkthroughStep(event: String, navController: NavController, activity: WalkthroughActivity) {
    when (event) {
        "stepOne" -> navController.navigate("attributeCollection")
        "stepThree" -> navController.navigate("autoTrialPresent")
        // Closes the walkthrough with a plain close flag.
        "callback" -> {
            activity.setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("closeInitialGuidance", true)
            })
            activity.finish()
        }
    }
}

@Composable
private fun WalkthroughPage(content: @Composable () -> Unit, button: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            content()
        }
        button()
    }
}

@Composable
fun WalkthroughIntroductionScreen(onPrimaryClick: () -> Unit, onSecondaryClick: () -> Unit) {
    WalkthroughPage(
        content = {},
        button = {
            // The two labels are written by number in the lowered body.
            LanbelixButton(stringResource(id = 2132018123), onPrimaryClick, 56.dp, true, false)
            TextButton(onClick = onSecondaryClick) { Text(stringResource(id = 2132018122)) }
        },
    )
}

@Composable
fun PushNotificationAuthorizationScreen(onNext: () -> Unit) {
    // The request is made only from API 33, where POST_NOTIFICATIONS is a runtime permission; either
    // answer goes on to the next page.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { onNext() }
    WalkthroughPage(
        content = {
            // The heading's middle segment is in the accent colour, on its own line.
            val heading = stringResource(R.string.walkthrough_auto_trial_12)
            val accent = stringResource(R.string.walkthrough_auto_trial_10)
            val rest = stringResource(R.string.walkthrough_auto_trial_11)
            Text(
                buildAnnotatedString {
                    withStyle(SpanStyle(color = TextColor)) { append(heading + "\n") }
                    withStyle(SpanStyle(color = HighlightColor)) { append(accent) }
                    append(" ")
                    withStyle(SpanStyle(color = TextColor)) { append(rest) }
                },
                style = AppTypography.body,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(16.dp))
            Image(painterResource(R.drawable.walkthrough_auto_trial_image), "")
            Spacer(Modifier.height(16.dp))
            Text(stringResource(R.string.walkthrough_push_point_1), style = AppTypography.body)
            Text(stringResource(R.string.walkthrough_push_point_2), style = AppTypography.body)
            Text(stringResource(R.string.walkthrough_push_point_3), style = AppTypography.body)
            Text(stringResource(R.string.walkthrough_push_point_4), style = AppTypography.body)
            Spacer(Modifier.height(16.dp))
            Text(
                stringResource(R.string.walkthrough_auto_trial_13) + "\n" + stringResource(R.string.walkthrough_auto_trial_9),
                style = AppTypography.caption,
                textAlign = TextAlign.Center,
            )
        },
        button = {
            LanbelixButton(stringResource(R.string.profile_attribute_skip), {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                } else {
                    onNext()
                }
            }, 56.dp, true, false)
        },
    )
}

@Composable
fun AttributePermissionScreen(onNext: () -> Unit) {
    WalkthroughPage(
        content = {
            Text(stringResource(R.string.walkthrough_push_title), style = AppTypography.title, textAlign = TextAlign.Center)
            Spacer(Modifier.height(16.dp))
            Image(painterResource(R.drawable.walkthrough_push_image), "")
            Spacer(Modifier.height(16.dp))
            Text(stringResource(R.string.walkthrough_push_body), style = AppTypography.body, textAlign = TextAlign.Center)
        },
        button = { LanbelixButton(stringResource(R.string.profile_attribute_skip), onNext, 56.dp, true, false) },
    )
}

@Composable
fun EndOnboardingScreen(onNext: () -> Unit) {
    WalkthroughPage(
        content = {
            Image(painterResource(R.drawable.walkthrough_push_bell), "", modifier = Modifier.size(240.dp))
            Spacer(Modifier.height(16.dp))
            Text(stringResource(R.string.walkthrough_push_message), style = AppTypography.title, textAlign = TextAlign.Center)
        },
        button = { LanbelixButton(stringResource(R.string.profile_attribute_skip), onNext, 56.dp, true, false) },
    )
}

/**
 * Two pages of images; the button runs the guidance view model's pager effect, which moves to the
 * second page and, from it, records the finished walkthrough for the trial service and closes.
 */
@Composable
fun AutoTrialScreen(navController: NavController, viewModel: GuidanceViewModel) {
    val pagerState = rememberPagerState(initialPage = 0) { 2 }
    Column(modifier = Modifier.fillMaxSize()) {
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
            DisplayWalkThroughImage(
                if (page == 0) R.drawable.walkthrough_autotrial_01 else R.drawable.walkthrough_autotrial_02
            )
            // Each page change reaches the view model's guidance state.
            LaunchedEffect(pagerState) { ScreenObserveCoroutine(pagerState, viewModel)(this) }
        }
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            LanbelixButton(
                stringResource(R.string.profile_attribute_skip),
                { viewModel.startPagerEffect(navController, pagerState) },
                56.dp,
                true,
                false,
            )
        }
    }
}

@Composable
fun DisplayWalkThroughImage(image: Int) {
    Image(painterResource(image), "", modifier = Modifier.fillMaxSize())
}
