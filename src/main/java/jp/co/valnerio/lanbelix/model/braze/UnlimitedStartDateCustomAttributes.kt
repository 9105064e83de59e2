/*
 * Stores the given start-date string as a custom attribute of the current Braze user, or returns
 * false when there is none.
 */
package jp.co.valnerio.lanbelix.model.braze

import com.braze.Braze

private const val LANBELIX_UNLIMITED_START_DATE_KEY = "lanbelix_unlimited_start_date"

data class UnlimitedStartDateCustomAttributes(
    val braze: Braze,
    val startDate: String,
) {

    fun setCustomAttribute() =
        if (braze.currentUser == null) {
            false
        } else {
            // The string is passed as-is, with no date parsing.
            braze.currentUser!!.setCustomAttribute(LANBELIX_UNLIMITED_START_DATE_KEY, startDate)
        }
}
