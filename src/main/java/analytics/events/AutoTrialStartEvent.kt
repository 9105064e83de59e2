/*
 * Event pairing the key auto_trial_start with the start instant, written as uuuu/MM/dd.
 */
package analytics.events

import app.lifecycle.BaseActionProvider
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/**
 * The zone is fixed to UTC, so the same instant gives the same date string on every device.
 */
data class AutoTrialStartEvent(
    val startDate: Instant,
) : BaseActionProvider(
    "auto_trial_start",
    DateTimeFormatter.ofPattern("uuuu/MM/dd").withZone(ZoneOffset.UTC).format(startDate)
) {
    override fun toString(): String = "AutoTrialStart(autoTrialStartDate=$startDate)"
}
