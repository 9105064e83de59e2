/*
 * Builds the analytics event for the automatic trial's expiry: the name auto_trial_expire, with
 * the expiry formatted as uuuu/MM/dd in UTC, so the day does not depend on the device's zone.
 */
package tracking

import app.lifecycle.BaseActionProvider
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

data class AutoTrialExpireEvent(
    val expireDate: Instant,
) : BaseActionProvider(
    "auto_trial_expire",
    DateTimeFormatter.ofPattern("uuuu/MM/dd").withZone(ZoneOffset.UTC).format(expireDate)
) {
    override fun toString(): String = "AutoTrialExpire(autoTrialExpireDate=$expireDate)"
}
