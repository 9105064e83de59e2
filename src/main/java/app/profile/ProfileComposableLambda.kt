package app.profile

import K.d_2
import K.y_2
import app.birthday.ListWrapper
import app.search.GuidanceViewModel
import app.walkthrough.DisplayWalkThroughImage
import app.walkthrough.ScreenObserveCoroutine
import c0.p_2
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity
import kotlin.jvm.internal.Lambda
import v3.j_2
import ui.motion.f_2
import java.time.Instant

/**
 * With kind 0, target is the activity and extra the date pattern. Any other kind expects a pager
 * state and a GuidanceViewModel. Other types throw ClassCastException at the casts.
 */
class ProfileComposableLambda(
	private val target: Any,
	private val kind: Int,
	private val extra: Any
) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {
	override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any = when (kind) {
		0 -> {
			val backStackEntry : f_2 = p0 as f_2
			val navController : j_2 = p1 as j_2
			val it : p_2 = p2 as p_2
			val idx : Int = (p3 as Number).toInt()
			// Under the same K() check, this a0 call is matched by Z at the end of the branch.
			if (c0.d_2.K()) c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity.onCreate.<anonymous>.<anonymous>.<anonymous> (ProfileInformationActivity.kt:124)")
			val activity = target as ProfileInformationActivity
			val profileInfoViewModel = activity.infoViewModel
			// string resources 2132017254 and 2132017253
			val localizedLabel: String =
				profileInfoViewModel.reformatBirthDate(Y8.l.e0(2132017254, it, 0), Y8.l.e0(2132017253, it, 0))
			// The same resource feeds both the label and the parsed date, so the two stay
			// consistent.
			val zonedBirthDate: Instant = (activity.infoViewModel.value as ProfileViewModel).parseBirthDate(Y8.l.e0(2132017254, it, 0))
			// The picked date goes to ProfileNavHostLambda kind 0, which formats it with extra.
			ListWrapper(localizedLabel, zonedBirthDate, ProfileBirthdayUpdate(activity, 11), ProfileNavHostLambda(activity, extra as String, 0), it, 64)
			if (c0.d_2.K()) c0.d_2.Z()
			Unit
		}
		else -> {
			val bkStackEntry : y_2 = p0 as y_2
			val ent : Int = (p1 as Number).toInt()
			val ipt : p_2 = p2 as p_2
			val idx : Int = (p3 as Number).toInt()
			if (c0.d_2.K()) c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.AutoTrialScreen.<anonymous>.<anonymous> (AutoTrialScreen.kt:84)")
			val image : Int =
				if (ent == 0) {
					R.drawable.walkthrough_autotrial_01
				} else {
					R.drawable.walkthrough_autotrial_02
				}
			DisplayWalkThroughImage(image, ipt, 0)
			val viewModel = extra as GuidanceViewModel
			val pagerState = target as d_2
			c0.d_2.g(pagerState, ScreenObserveCoroutine(pagerState, viewModel, null), ipt, 64)
			if (c0.d_2.K()) c0.d_2.Z()
			Unit
		}
	}
}
