/*
 * Acts as a one-argument callback chosen by kind. Kind 0 takes the birthday picked on screen,
 * sends it to Braze's current user and stores it as text in the key-value store. Any other kind
 * adds the profile routes to a navigation graph. The birthday route it adds creates a kind-0
 * instance with the same date pattern.
 */
package app.profile

import com.braze.enums.Month
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity
import timber.log.Timber
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Lambda

class ProfileNavHostLambda(
	private val activity: ProfileInformationActivity,
	private val dateFormat: String,
	private val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
	override fun invoke(arg: Any?): Any? = when (kind) {
		0 -> {
			val date : Date = arg as Date
			val profileInfoViewModel = activity.infoViewModel
			val c: Calendar = Calendar.getInstance()
			c.time = date
			// Calendar.MONTH is zero-based, so a pick of 15 March 2001 yields year 2001, month 2,
			// day 15.
			val year: Int = c.get(Calendar.YEAR)
			val month: Int = c.get(Calendar.MONTH)
			val day: Int = c.get(Calendar.DAY_OF_MONTH)
			c.set(Calendar.HOUR_OF_DAY, 0)
			c.set(Calendar.MINUTE, 0)
			c.set(Calendar.SECOND, 0)
			val user = profileInfoViewModel.braze.currentUser
			// With no current Braze user the call is skipped, and a month that Month.getMonth
			// returns null for falls back to January.
			user?.setDateOfBirth(year, Month.getMonth(month) ?: Month.JANUARY, day)
			try {
				// An invalid pattern throws here and is only logged below, so the store keeps its
				// old value even though Braze already got the date.
				val formatter = DateTimeFormatter.ofPattern(dateFormat)
				val localDateTime = LocalDateTime.ofInstant(
					c.toInstant(),
					ZoneId.systemDefault()
				)
				val dateString = formatter.format(localDateTime)
				profileInfoViewModel.kvStore.setString(dateString, RepositoryKvStore.DataKeys.LanbelixUserDateOfBirth)
			} catch (e: DateTimeParseException) {
				Timber.e(e)
			} catch (e: Exception) {
				Timber.e(e)
			}
			Unit
		}
		else -> {
			val builder : NavGraphBuilder = arg as NavGraphBuilder
			builder.composable("profileInformation") { ProfileScreenLambda(activity, 0).Content() }
			builder.composable("updateGender") { ProfileScreenLambda(activity, 1).Content() }
			builder.composable("updateNickname") { ProfileScreenLambda(activity, 2).Content() }
			builder.composable("updateBirthday") { ProfileComposableLambda(activity, 0, dateFormat).Content() }
			builder.composable("updateLearningLanguage") { ProfileScreenLambda(activity, 3).Content() }
			builder.composable("updateLearningObjectives") { ProfileScreenLambda(activity, 4).Content() }
			builder.composable("updateLearningGenres") { ProfileScreenLambda(activity, 5).Content() }
			builder.composable("updateLearningTime") { ProfileScreenLambda(activity, 6).Content() }
			Unit
		}
	}
}
