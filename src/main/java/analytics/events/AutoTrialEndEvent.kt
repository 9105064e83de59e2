/*
 * Event pairing the key auto_trial_end with the expiry instant, formatted as a UTC calendar date.
 */
package analytics.events

import app.lifecycle.BaseActionProvider
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * Formatting uses UTC, so an instant late in a UTC day keeps that day even where local time has
 * already passed midnight.
 */
data class AutoTrialEndEvent(
    val expiryDate: Instant?,
) : BaseActionProvider(
    "auto_trial_end",
    DateTimeFormatter.ofPattern("uuuu/MM/dd").withZone(ZoneOffset.UTC).format(expiryDate)
) {
    override fun toString(): String = "AutoTrialEnd(autoTrialExpiryDate=$expiryDate)"
}
