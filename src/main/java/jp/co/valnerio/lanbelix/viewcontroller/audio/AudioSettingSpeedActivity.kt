/*
 * Shows a screen of sixteen speed buttons, highlights the one matching the current audio setting's
 * speed, and, when onSpeedSelected is given a tapped view, stores the matching speed in setting
 * and closes the screen. onCreate inflates the layout, resolves every child view into a
 * ScreenBinding, and gives each button a SpeedOptionClickListener with its own code. It then fills
 * speedButtons in the same order as Speed.allItems, so list position i stands for speeds[i].
 * onSpeedSelected depends on that pairing and on speeds having been loaded in onCreate.
 */
package jp.co.valnerio.lanbelix.viewcontroller.audio

import android.os.Bundle
import androidx.viewbinding.ViewBindings
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.audiosettings.AudioSettingActivity
import app.audiosettings.SpeedOptionClickListener
import app.audiosettings.SpeedScrollCoroutine
import app.binding.ScreenBinding
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AudioSettingSpeedActivity: AudioSettingActivity(2) {
    companion object {
        /**
         * Fallback button position used when the current speed is not found in allItems; 0
         * highlights the first button.
         */
        private const val DEFAULT_INDEX = 0
    }

    lateinit var binding: ScreenBinding

    /**
     * Resets injected and defers inject() until the activity's context is available.
     */
    init {
        injected = false
        addOnContextAvailableListener { inject() }
    }

    /**
     * Empty until onCreate assigns Speed.allItems; its positions must line up one to one with
     * speedButtons.
     */
    private var speeds: List<AudioSettingEntity.Speed> = emptyList()

    /**
     * Filled once in onCreate; a button's position in this list is the index used into speeds.
     */
    val speedButtons = ArrayList<Button>()

    /**
     * Clears every highlight first, so at most one button stays selected, then finds the tapped
     * view's position by equality. Example: tapping binding.button3, the fourth button added,
     * gives selectedIndex 3, so setting.speed becomes speeds[3].
     */
    fun onSpeedSelected(view: View) {
        speedButtons.forEach { it.isSelected = false }
        var selectedIndex = -1

        for (i in 0 until speedButtons.size) {
            if (speedButtons[i] == view) {
                selectedIndex = i
                break
            }
        }

        // A view that is not in speedButtons, such as any other clickable, leaves the setting
        // unchanged.
        if (selectedIndex != -1) {
            setting.speed = speeds[selectedIndex]
            speedButtons[selectedIndex].isSelected = true
        }

        // Runs whether or not a button matched, so every call closes the screen.
        this.finish()
    }


    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val view = layoutInflater.inflate(2131558431, null, false)

        // Look up every required child view; the last ID asked for is reported if one is missing.
        var missingId = 2131362162
        // run yields null at the first missing view, and the elvis below turns that into an
        // exception naming the last ID tried.
        binding = run {
            val button = ViewBindings.findChildViewById<View>(view, missingId) as Button? ?: return@run null
            missingId = 2131362163
            val button1 = ViewBindings.findChildViewById<View>(view, missingId) as Button? ?: return@run null
            missingId = 2131362164
            val button2 = ViewBindings.findChildViewById<View>(view, missingId) as Button? ?: return@run null
            missingId = 2131362165
            val button3 = ViewBindings.findChildViewById<View>(view, missingId) as Button? ?: return@run null
            missingId = 2131362166
            val button4 = ViewBindings.findChildViewById<View>(view, missingId) as Button? ?: return@run null
            missingId = 2131362167
            val button5 = ViewBindings.findChildViewById<View>(view, missingId) as Button? ?: return@run null
            missingId = 2131362168
            val button6 = ViewBindings.findChildViewById<View>(view, missingId) as Button? ?: return@run null
            missingId = 2131362169
            val button7 = ViewBindings.findChildViewById<View>(view, missingId) as Button? ?: return@run null
            missingId = 2131362170
            val button8 = ViewBindings.findChildViewById<View>(view, missingId) as Button? ?: return@run null
            missingId = 2131362171
            val button9 = ViewBindings.findChildViewById<View>(view, missingId) as Button? ?: return@run null
            missingId = 2131362172
            val button10 = ViewBindings.findChildViewById<View>(view, missingId) as Button? ?: return@run null
            missingId = 2131362173
            val button11 = ViewBindings.findChildViewById<View>(view, missingId) as Button? ?: return@run null
            missingId = 2131362174
            val button12 = ViewBindings.findChildViewById<View>(view, missingId) as Button? ?: return@run null
            missingId = 2131362175
            val button13 = ViewBindings.findChildViewById<View>(view, missingId) as Button? ?: return@run null
            missingId = 2131362176
            val button14 = ViewBindings.findChildViewById<View>(view, missingId) as Button? ?: return@run null
            missingId = 2131362177
            val button15 = ViewBindings.findChildViewById<View>(view, missingId) as Button? ?: return@run null
            missingId = 2131362229
            val closeButton = ViewBindings.findChildViewById<View>(view, missingId) as ImageButton? ?: return@run null
            missingId = 2131363272
            val scrollView = ViewBindings.findChildViewById<View>(view, missingId) as ScrollView? ?: return@run null
            missingId = 2131363470
            // This TextView is only checked for presence and is not passed to ScreenBinding.
            ViewBindings.findChildViewById<View>(view, missingId) as TextView? ?: return@run null
            ScreenBinding(view as ConstraintLayout, button, button1, button2, button3, button4, button5,
                button6, button7, button8, button9, button10, button11, button12, button13,
                button14, button15, closeButton, scrollView)
        } ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        // Called only after the binding succeeded, so a missing view fails before anything is
        // shown.
        this.setContentView(view)

        // The codes do not follow button order: button1 gets 15, button2 gets 16, and button3
        // through button15 get 1 to 13.
        binding.button.setOnClickListener(SpeedOptionClickListener(this, 0))
        binding.button1.setOnClickListener(SpeedOptionClickListener(this, 15))
        binding.button2.setOnClickListener(SpeedOptionClickListener(this, 16))
        binding.button3.setOnClickListener(SpeedOptionClickListener(this, 1))
        binding.button4.setOnClickListener(SpeedOptionClickListener(this, 2))
        binding.button5.setOnClickListener(SpeedOptionClickListener(this, 3))
        binding.button6.setOnClickListener(SpeedOptionClickListener(this, 4))
        binding.button7.setOnClickListener(SpeedOptionClickListener(this, 5))
        binding.button8.setOnClickListener(SpeedOptionClickListener(this, 6))
        binding.button9.setOnClickListener(SpeedOptionClickListener(this, 7))
        binding.button10.setOnClickListener(SpeedOptionClickListener(this, 8))
        binding.button11.setOnClickListener(SpeedOptionClickListener(this, 9))
        binding.button12.setOnClickListener(SpeedOptionClickListener(this, 10))
        binding.button13.setOnClickListener(SpeedOptionClickListener(this, 11))
        binding.button14.setOnClickListener(SpeedOptionClickListener(this, 12))
        binding.button15.setOnClickListener(SpeedOptionClickListener(this, 13))

        // Add order must match the order of Speed.allItems, because onSpeedSelected and the
        // highlight below index both lists with the same number.
        speedButtons.add(binding.button)
        speedButtons.add(binding.button1)
        speedButtons.add(binding.button2)
        speedButtons.add(binding.button3)
        speedButtons.add(binding.button4)
        speedButtons.add(binding.button5)
        speedButtons.add(binding.button6)
        speedButtons.add(binding.button7)
        speedButtons.add(binding.button8)
        speedButtons.add(binding.button9)
        speedButtons.add(binding.button10)
        speedButtons.add(binding.button11)
        speedButtons.add(binding.button12)
        speedButtons.add(binding.button13)
        speedButtons.add(binding.button14)
        speedButtons.add(binding.button15)

        speeds = AudioSettingEntity.Speed.allItems

        // Example: if the current speed equals allItems[5], index is 5 and button5 is highlighted;
        // a speed not in the list falls back to 0.
        var index = speeds.indexOfFirst { it == currentAudioSetting().speed }
        if (index == -1) index = DEFAULT_INDEX

        speedButtons[index].isSelected = true

        // Launched on the main dispatcher with the same index that was highlighted.
        GlobalScope.launch(Dispatchers.Main) { SpeedScrollCoroutine(this@AudioSettingSpeedActivity, index) }

        // The close button gets code 14, which none of the speed buttons use.
        binding.closeButton.setOnClickListener(SpeedOptionClickListener(this, 14))
   }
}
