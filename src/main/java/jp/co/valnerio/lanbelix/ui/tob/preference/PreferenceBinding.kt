/*
 * Holds direct references to the settings layout's views, which bind looks up once so callers
 * don't search the tree again. bind throws if any listed ID is missing from the view it gets, so
 * every ID must exist in that layout. Three read-only properties return views already held here
 * under other names; they add no views of their own.
 */
package jp.co.valnerio.lanbelix.ui.tob.preference

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import jp.co.valnerio.lanbelix.R

/** The views of fragment_preference that the settings screen reads and sets. */
class PreferenceBinding(
    val root: View,
    val appVersion: TextView,
    val userName: TextView,
    val settingSwitch: SwitchCompat,
    val appVersionCard: View,
    val userNameCard: View,
    val accountCard: View,
    val emailCard: View,
    val passwordCard: View,
    val downloadCard: View,
    val storageCard: View,
    val switchCard: View,
    val noticeCard: View,
    val helpCard: View,
    val howToBizCard: View,
    val shadowingCard: View,
    val entryCard: View,
    val formCard: View,
    val termsCard: View,
    val faqCard: View,
    val privacyCard: View,
    val inquiryCard: View,
    val licenseCard: View,
    val logoutCard: View,
) {
    /** The same views under the names the card binder and the sign-on result use. */
    val playSeSwitch: SwitchCompat get() = settingSwitch
    /**
     * These aliases return the very same instances, so a change made through one name shows under
     * the other.
     */
    val versionCard: View get() = appVersionCard
    val changePasswordCard: View get() = passwordCard

    companion object {
        /**
         * The arguments must follow the constructor's parameter order exactly. Most are plain
         * View, so a swapped pair still compiles and binds the wrong card. PreferenceFragment
         * passes in the fragment_preference view it inflates.
         */
        fun bind(view: View) = PreferenceBinding(
            view,
            view.requireViewById(R.id.appVersion),
            view.requireViewById(R.id.userName),
            view.requireViewById(R.id.settingSwitch),
            view.requireViewById(R.id.appVersionCard),
            view.requireViewById(R.id.userNameCard),
            view.requireViewById(R.id.accountCard),
            view.requireViewById(R.id.emailCard),
            view.requireViewById(R.id.passwordCard),
            view.requireViewById(R.id.downloadCard),
            view.requireViewById(R.id.storageCard),
            view.requireViewById(R.id.switchCard),
            view.requireViewById(R.id.noticeCard),
            view.requireViewById(R.id.helpCard),
            view.requireViewById(R.id.howToBizCard),
            view.requireViewById(R.id.shadowingCard),
            view.requireViewById(R.id.entryCard),
            view.requireViewById(R.id.formCard),
            view.requireViewById(R.id.termsCard),
            view.requireViewById(R.id.faqCard),
            view.requireViewById(R.id.privacyCard),
            view.requireViewById(R.id.inquiryCard),
            view.requireViewById(R.id.licenseCard),
            view.requireViewById(R.id.logoutCard),
        )
    }
}
