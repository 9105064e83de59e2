package app.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.profile.ui.UpdateBirthdayScreen
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity
import java.time.Instant

/**
 * The birthday route: target is the activity and extra the date pattern the picked day is stored
 * in. (Its other kind, an auto-trial walkthrough page, is app.walkthrough.AutoTrialPageLambda.)
 */
class ProfileComposableLambda(
	private val target: Any,
	private val kind: Int,
	private val extra: Any
) {
	@Composable
	fun Content() {
		val activity = target as ProfileInformationActivity
		val profileInfoViewModel = activity.infoViewModel
		val localizedLabel: String =
			profileInfoViewModel.reformatBirthDate(stringResource(R.string.profile_birth_date_format_out), stringResource(R.string.profile_birth_date_format_in))
		// The same resource feeds both the label and the parsed date, so the two stay
		// consistent.
		val zonedBirthDate: Instant? = activity.infoViewModel.parseBirthDate(stringResource(R.string.profile_birth_date_format_out))
		// The picked date goes to ProfileNavHostLambda kind 0, which formats it with extra.
		UpdateBirthdayScreen(localizedLabel, zonedBirthDate, ProfileActionLambda(activity, 11), ProfileNavHostLambda(activity, extra as String, 0))
	}
}
