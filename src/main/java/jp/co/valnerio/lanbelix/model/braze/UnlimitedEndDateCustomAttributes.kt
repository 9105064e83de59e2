/*
 * Stores the given end-date string as a custom attribute of the current Braze user, or returns
 * false when there is none.
 */
package jp.co.valnerio.lanbelix.model.braze

import com.braze.Braze

private const val LANBELIX_UNLIMITED_END_DATE_KEY = "lanbelix_unlimited_end_date"

data class UnlimitedEndDateCustomAttributes(
    val braze: Braze,
    val endDate: String,
) {

    fun setCustomAttribute() =
        if (braze.currentUser == null) {
            false
        } else {
            // The string is passed as-is, with no date parsing.
            braze.currentUser!!.setCustomAttribute(LANBELIX_UNLIMITED_END_DATE_KEY, endDate)
        }
}
