package transitions

import android.app.Activity
import jp.co.valnerio.lanbelix.R

/**
 * The API 34 form of the course settings screen's slide transitions (overrideActivityTransition),
 * with the animations its older-API branch passes to overridePendingTransition.
 */
object SupportTransitions {
    fun overrideOpenTransition(activity: Activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, R.anim.slide_left_enter, R.anim.slide_left_exit)
    }

    fun overrideCloseTransition(activity: Activity) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, R.anim.slide_left_exit, R.anim.slide_back_exit)
    }
}
