package app.walkthrough

import K.d_2
import K.y_2
import app.search.GuidanceViewModel
import c0.p_2
import jp.co.valnerio.lanbelix.R
import kotlin.jvm.internal.Lambda

/**
 * A page of the auto-trial walkthrough (the kind of ProfileComposableLambda other than 0, moved here
 * unchanged): target is the pager state and extra the GuidanceViewModel.
 */
class AutoTrialPageLambda(
	private val target: Any,
	private val extra: Any
) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {
	override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any {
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
			return Unit
	}
}
