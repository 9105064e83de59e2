/*
 * Attaches click, checked-change and LiveData observers to a fragment's views when its lifecycle
 * reaches onCreate. A MyPageFragment is handled first, whatever kind is. Otherwise kind 0 wires a
 * PreferenceFragment's cards and switch, and kind 1 wires a SettingsFragment's items, back button
 * and switch. Any other kind registers an InquiryFragment's view-model observers. Each switch gets
 * a CheckedChangeListener built with the same kind number, so the two classes must agree on that
 * numbering. Every branch reads binding with !!, so the binding must already exist when onCreate
 * runs.
 */
package app.plan

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.apitest.MyPageFragment
import app.audiodownload.ObserverAdapter
import app.inquiry.ui.InquiryObserver
import app.settings.SettingsFragment
import jp.co.valnerio.lanbelix.ui.inquiry.InquiryFragment
import jp.co.valnerio.lanbelix.ui.tob.preference.PreferenceFragment

// Wires up a fragment's views once it is created; kind picks the fragment.
class LifecycleClickBinder(
    val fragment: Fragment,
    val kind: Int,
) : DefaultLifecycleObserver {
    /**
     * A lifecycle observer added late still receives onCreate, because the owner replays events up
     * to its current state.
     */
    override fun onCreate(owner: LifecycleOwner) {
        // MyPageFragment passes kind 1 too: each of its cards goes to its one click handler.
        if (fragment is MyPageFragment) {
            val binding = fragment.binding!!
            // One listener serves all fourteen cards, so any per-card behaviour has to come from
            // the View passed to it.
            listOf(binding.studyPerDayCard, binding.studyPerDayDetailCard, binding.studyReminderCard, binding.profileCard,
                binding.switchCard, binding.howToCard, binding.helpArticlesCard, binding.inquiryCard, binding.licenseCard,
                binding.privacyCard, binding.termsCard, binding.subscriptionCard, binding.courseLoginCard, binding.shadowingCard,
            ).forEach { it.setOnClickListener(fragment.fragmentCallback) }
            // Returning skips the kind switch, whose casts would throw for a MyPageFragment; with
            // kind 1 it would be cast to SettingsFragment.
            return
        }
        when (kind) {
            0 -> {
                val fragment = fragment as PreferenceFragment
                fragment.binding!!.accountCard.setOnClickListener(fragment.callback)
                fragment.binding!!.downloadCard.setOnClickListener(fragment.callback)
                fragment.binding!!.storageCard.setOnClickListener(fragment.callback)
                fragment.binding!!.noticeCard.setOnClickListener(fragment.callback)
                fragment.binding!!.helpCard.setOnClickListener(fragment.callback)
                fragment.binding!!.termsCard.setOnClickListener(fragment.callback)
                fragment.binding!!.faqCard.setOnClickListener(fragment.callback)
                fragment.binding!!.privacyCard.setOnClickListener(fragment.callback)
                fragment.binding!!.inquiryCard.setOnClickListener(fragment.callback)
                fragment.binding!!.versionCard.setOnClickListener(fragment.callback)
                fragment.binding!!.licenseCard.setOnClickListener(fragment.callback)
                fragment.binding!!.logoutCard.setOnClickListener(fragment.callback)
                // Kind 0 selects the PreferenceFragment branch of CheckedChangeListener, which
                // updates the view model.
                fragment.binding!!.playSeSwitch.setOnCheckedChangeListener(CheckedChangeListener(fragment, 0))
            }
            1 -> {
                // This sets night mode for the whole app, not just this fragment, and AppCompat
                // may recreate activities that are already running to apply it.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
                val fragment = fragment as SettingsFragment
                fragment.binding!!.accountItem.setOnClickListener(fragment.clickListener)
                fragment.binding!!.termsItem.setOnClickListener(fragment.clickListener)
                fragment.binding!!.privacyItem.setOnClickListener(fragment.clickListener)
                fragment.binding!!.licenseItem.setOnClickListener(fragment.clickListener)
                fragment.binding!!.noticeItem.setOnClickListener(fragment.clickListener)
                fragment.binding!!.downloadItem.setOnClickListener(fragment.clickListener)
                fragment.binding!!.versionItem.setOnClickListener(fragment.clickListener)
                fragment.binding!!.faqItem.setOnClickListener(fragment.clickListener)
                fragment.binding!!.tutorialItem.setOnClickListener(fragment.clickListener)
                fragment.binding!!.inquiryItem.setOnClickListener(fragment.clickListener)
                fragment.binding!!.helpItem.setOnClickListener(fragment.clickListener)
                fragment.binding!!.logoutItem.setOnClickListener(fragment.clickListener)
                // The back button shares clickListener with the items, so that listener also
                // handles navigating back.
                fragment.binding!!.backButton.setOnClickListener(fragment.clickListener)
                fragment.binding!!.storageItem.setOnClickListener(fragment.clickListener)
                fragment.binding!!.playSeSwitch.setOnCheckedChangeListener(CheckedChangeListener(fragment, 1))
            }
            else -> {
                val fragment = fragment as InquiryFragment
                // Each LiveData gets its own InquiryObserver index, 0 to 5, in this order, all
                // wrapped in ObserverAdapter kind 2. Because the observations are bound to owner,
                // they are removed when that lifecycle is destroyed.
                fragment.viewModel.responseCode.observe(owner, ObserverAdapter(2, InquiryObserver(fragment, 0)))
                fragment.viewModel.isLoading.observe(owner, ObserverAdapter(2, InquiryObserver(fragment, 1)))
                fragment.viewModel.nameError.observe(owner, ObserverAdapter(2, InquiryObserver(fragment, 2)))
                fragment.viewModel.contentError.observe(owner, ObserverAdapter(2, InquiryObserver(fragment, 3)))
                fragment.viewModel.emailEmptyError.observe(owner, ObserverAdapter(2, InquiryObserver(fragment, 4)))
                fragment.viewModel.emailFormatError.observe(owner, ObserverAdapter(2, InquiryObserver(fragment, 5)))
            }
        }
    }
}
