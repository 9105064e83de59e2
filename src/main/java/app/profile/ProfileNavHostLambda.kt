package app.profile

import com.braze.enums.Month
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity
import timber.log.Timber
import v3.x_2
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Lambda

/**
 * One class serves two callbacks picked by kind: 0 stores a chosen birth date, any other value
 * registers the profile routes on the builder passed in.
 */
class ProfileNavHostLambda(
	private val activity: ProfileInformationActivity,
	private val dateFormat: String,
	private val kind: Int
) : Lambda<Any?>(1), Function1<Any?, Any?> {
	override fun invoke(p0: Any?): Any? = when (kind) {
		0 -> {
			val date : Date = p0 as Date
			val profileInfoViewModel = activity.infoViewModel
			val c: Calendar = Calendar.getInstance()
			c.time = date
			val year: Int = c.get(Calendar.YEAR)
			// Calendar.MONTH is zero-based, so May is 4 here; JANUARY is used when Month.getMonth
			// returns null.
			val month: Int = c.get(Calendar.MONTH)
			val day: Int = c.get(Calendar.DAY_OF_MONTH)
			// Hour, minute and second are zeroed, so a pattern with time fields shows 00:00:00 for
			// the chosen day.
			c.set(Calendar.HOUR_OF_DAY, 0)
			c.set(Calendar.MINUTE, 0)
			c.set(Calendar.SECOND, 0)
			// With no current user, the Braze update is skipped, but the stored string below is
			// still written.
			val user = profileInfoViewModel.braze.currentUser
			user?.setDateOfBirth(year, Month.getMonth(month) ?: Month.JANUARY, day)
			// An invalid dateFormat makes ofPattern throw; that is logged and the stored value
			// stays as it was.
			try {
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
			val builder : x_2 = p0 as x_2
			od.a_2.l(builder, "profileInformation", k0.a_2(ProfileScreen(activity, 0), true, -386924404))
			od.a_2.l(builder, "updateGender", k0.a_2(ProfileScreen(activity, 1), true, -871298877))
			od.a_2.l(builder, "updateNickname", k0.a_2(ProfileScreen(activity, 2), true, 1292003332))
			// Only this route gets dateFormat, which ProfileComposableLambda passes on to the kind
			// 0 date callback.
			od.a_2.l(builder, "updateBirthday", k0.a_2(ProfileComposableLambda(activity, 0, dateFormat), true, -839661755))
			od.a_2.l(builder, "updateLearningLanguage", k0.a_2(ProfileScreen(activity, 3), true, 1323640454))
			od.a_2.l(builder, "updateLearningObjectives", k0.a_2(ProfileScreen(activity, 4), true, -808024633))
			od.a_2.l(builder, "updateLearningGenres", k0.a_2(ProfileScreen(activity, 5), true, 1355277576))
			od.a_2.l(builder, "updateLearningTime", k0.a_2(ProfileScreen(activity, 6), true, -776387511))
			Unit
		}
	}
}
