/*
 * Lets the user pick rewind and forward skip times from two tab rows and writes each choice into
 * the inherited setting object as soon as a tab is selected. onCreate binds the views and fills
 * each tab row from the entity's full item list, in list order. It then selects the tab that
 * matches currentAudioSetting(), and only after that registers this activity as the listener for
 * both rows. onTabSelected uses a tab's position as an index into the matching list, so tab order
 * and list order must stay in step.
 */
package jp.co.valnerio.lanbelix.viewcontroller.audio

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBindings
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.audiosettings.AudioSettingActivity
import com.google.android.material.tabs.TabLayout
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity
import radiobinding.AudioSettingRadioBinding

class AudioSettingRadioActivity : AudioSettingActivity(0), TabLayout.OnTabSelectedListener {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: AudioSettingRadioBinding

    init {
        // Reset before the context-available listener is registered, so inject() starts from a
        // not-yet-injected state.
        injected = false
        addOnContextAvailableListener { inject() }
    }

    /**
     * Filled in onCreate; index i here corresponds to tab position i in rewindTabs, and
     * forwardTimes pairs with forwardTabs in the same way.
     */
    var rewindTimes = listOf<AudioSettingEntity.RewindTime>()
    var forwardTimes = listOf<AudioSettingEntity.ForwardTime>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bind the layout's views, failing on the first one that is missing
        val view = layoutInflater.inflate(2131558429, null, false)
        val backButton = ViewBindings.findChildViewById<View>(view, 2131362229) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362229))
        if ((ViewBindings.findChildViewById<View>(view, 2131362564) as TextView?) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362564))
        }
        if ((ViewBindings.findChildViewById<View>(view, 2131363246) as TextView?) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363246))
        }
        val forwardTabs = ViewBindings.findChildViewById<View>(view, 2131363298) as TabLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363298))
        val rewindTabs = ViewBindings.findChildViewById<View>(view, 2131363300) as TabLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363300))
        if ((ViewBindings.findChildViewById<View>(view, 2131363470) as TextView?) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363470))
        }
        val rootLayout = view as ConstraintLayout
        binding = AudioSettingRadioBinding(rootLayout, backButton, forwardTabs, rewindTabs, 1)
        setContentView(rootLayout)

        rewindTimes = AudioSettingEntity.RewindTime.allItems
        forwardTimes = AudioSettingEntity.ForwardTime.allItems

        // Clearing the row first makes tab positions start at 0 and match list indexes exactly.
        binding.rewindTabs.removeAllTabs()
        rewindTimes.forEach {
            binding.rewindTabs.addTab(binding.rewindTabs.newTab().apply {
                setText(it.text)
            }, binding.rewindTabs.tabCount == 0)
        }

        // If the stored rewind time is not in the list, indexOfFirst returns -1 and the first tab
        // is used instead.
        val rewindIndex = rewindTimes.indexOfFirst { it == currentAudioSetting().rewindTime }
            .let { if (it != -1) it else 0 }
        binding.rewindTabs.getTabAt(rewindIndex)?.select()

        binding.forwardTabs.removeAllTabs()
        forwardTimes.forEach {
            binding.forwardTabs.addTab(binding.forwardTabs.newTab().apply {
                setText(it.text)
            }, binding.forwardTabs.tabCount == 0)
        }

        val forwardIndex = forwardTimes.indexOfFirst { it == currentAudioSetting().forwardTime }
            .let { if (it != -1) it else 0 }
        // select() runs before any listener is attached, so these initial selections do not write
        // back into setting.
        binding.forwardTabs.getTabAt(forwardIndex)?.select()

        // One listener serves both rows; onTabSelected tells them apart by each tab's parent.
        binding.rewindTabs.addOnTabSelectedListener(this)
        binding.forwardTabs.addOnTabSelectedListener(this)

        binding.backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab gives position 0, but its parent is then null too, so the else branch ignores
        // it.
        val position = tab?.position ?: 0
        when (tab?.parent) {
            binding.rewindTabs -> setting.rewindTime = rewindTimes[position]
            binding.forwardTabs -> setting.forwardTime = forwardTimes[position]
            else -> {}
        }
    }

    /**
     * Only new selections matter, so leaving or re-tapping a tab needs no handling.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
