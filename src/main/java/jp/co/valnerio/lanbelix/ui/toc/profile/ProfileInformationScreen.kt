package jp.co.valnerio.lanbelix.ui.toc.profile

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import app.profile.ProfileNavHostLambda
import app.profile.ProfileUpdateHandler
import app.profile.ProfileViewModel
import jp.co.valnerio.lanbelix.R
import profile.ProfileInformationViewModel

/**
 * The profile screens: the information list and its seven update screens as routes of one NavHost
 * (ProfileNavHostLambda); the requests of ProfileViewModel2 move between them (ProfileUpdateHandler).
 * Birth dates are stored in the pattern profile_birth_date_format_out.
 */
@Composable
fun ProfileInformationScreen(profileViewModel: ProfileInformationViewModel, infoViewModel: ProfileViewModel) {
    val activity = LocalContext.current as ProfileInformationActivity
    val navController = rememberNavController()
    val dateFormat = stringResource(R.string.profile_birth_date_format_out)
    LaunchedEffect(navController) {
        activity.informationViewModel.stateFlow.collect(ProfileUpdateHandler(navController))
    }
    MaterialTheme {
        NavHost(navController, startDestination = "profileInformation") {
            ProfileNavHostLambda(activity, dateFormat, 1)(this)
        }
    }
}
