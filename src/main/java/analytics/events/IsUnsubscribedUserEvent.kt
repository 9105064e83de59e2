/*
 * Event carrying the unsubscribe instant under the key is_unsubscribed_user, as a UTC uuuu/MM/dd
 * string.
 */
package analytics.events

import app.lifecycle.BaseActionProvider
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

data class IsUnsubscribedUserEvent(
    val unsubscribedDate: Instant?,
) : BaseActionProvider(
    "is_unsubscribed_user",
    unsubscribedDate?.let {
        /**
         * Runs only for a non-null date; a null date passes null as the value instead of being
         * formatted.
         */
        DateTimeFormatter.ofPattern("uuuu/MM/dd").withZone(ZoneOffset.UTC).format(unsubscribedDate)
    },
) {
    override fun toString(): String = "IsUnsubscribedUser(isUnsubscribedUser=$unsubscribedDate)"
}
