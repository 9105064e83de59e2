/*
 * Sets the splash status text to the trial-days string resource, formatted with the given day
 * count.
 */
package splash

import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.viewcontroller2.splash.SplashActivityV2

internal suspend fun trialStatusTextCoroutine(activity: SplashActivityV2, i: Int) {
    var binding =activity.binding
    binding.statusText.setText(activity.getString(R.string.splash_trial_status_days, Integer.valueOf(i)))
}
