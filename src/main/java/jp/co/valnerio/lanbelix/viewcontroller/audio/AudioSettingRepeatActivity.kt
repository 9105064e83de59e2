/*
 * Shows the repeat options as five buttons and marks the one that matches the current audio
 * setting. It scrolls that button into view and, on a tap, stores the matching repeat type in the
 * inherited setting object and closes the screen. The buttons are collected into repeatButtons in
 * first-to-fifth order, and that order ties each button to the entry at the same index in
 * repeatTypes. Selection is shown through each button's isSelected flag: every tap clears the flag
 * on all five buttons, then sets it on one.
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
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import speedbinding.AudioSettingSpeedBinding

class AudioSettingRepeatActivity : AudioSettingActivity(1) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var binding: AudioSettingSpeedBinding

    init {
        injected = false
        addOnContextAvailableListener { inject() }
    }

    /**
     * Index-aligned with repeatButtons; entry i is the type stored when button i is tapped.
     */
    var repeatTypes = listOf<AudioSettingEntity.RepeatType>()

    /**
     * The order of this list defines the button-to-type mapping used by onRepeatOptionClicked.
     */
    val repeatButtons = ArrayList<Button>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // bind the layout's views, failing on the first one that is missing
        val view = layoutInflater.inflate(2131558430, null, false)
        val fourthOptionButton = ViewBindings.findChildViewById<View>(view, 2131362178) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362178))
        val secondOptionButton = ViewBindings.findChildViewById<View>(view, 2131362179) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362179))
        val firstOptionButton = ViewBindings.findChildViewById<View>(view, 2131362181) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362181))
        val thirdOptionButton = ViewBindings.findChildViewById<View>(view, 2131362182) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362182))
        val fifthOptionButton = ViewBindings.findChildViewById<View>(view, 2131362184) as Button?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362184))
        val backButton = ViewBindings.findChildViewById<View>(view, 2131362229) as ImageButton?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131362229))
        val scrollView = ViewBindings.findChildViewById<View>(view, 2131363272) as ScrollView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363272))
        if ((ViewBindings.findChildViewById<View>(view, 2131363470) as TextView?) == null) {
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131363470))
        }
        val rootLayout = view as ConstraintLayout
        binding = AudioSettingSpeedBinding(
            rootLayout, fourthOptionButton, secondOptionButton, firstOptionButton, thirdOptionButton,
            fifthOptionButton, backButton, scrollView, 0
        )
        setContentView(rootLayout)

        binding.firstOptionButton.setOnClickListener {
            onRepeatOptionClicked(it)
        }
        binding.secondOptionButton.setOnClickListener {
            onRepeatOptionClicked(it)
        }
        binding.thirdOptionButton.setOnClickListener {
            onRepeatOptionClicked(it)
        }
        binding.fourthOptionButton.setOnClickListener {
            onRepeatOptionClicked(it)
        }
        binding.fifthOptionButton.setOnClickListener {
            onRepeatOptionClicked(it)
        }

        // firstOptionButton is added first, so it is index 0 and pairs with repeatTypes[0]; the
        // other buttons follow in order up to index 4.
        repeatButtons.add(binding.firstOptionButton)
        repeatButtons.add(binding.secondOptionButton)
        repeatButtons.add(binding.thirdOptionButton)
        repeatButtons.add(binding.fourthOptionButton)
        repeatButtons.add(binding.fifthOptionButton)

        repeatTypes = AudioSettingEntity.RepeatType.allItems
        // Falls back to the first option when the stored repeat type is not found.
        val repeatIndex = repeatTypes.indexOfFirst { it == currentAudioSetting().repeatType }
            .let { if (it != -1) it else 0 }

        repeatButtons[repeatIndex].isSelected = true

        // スクロール制御
        GlobalScope.launch(Dispatchers.Main) {
            val button = repeatButtons[repeatIndex]
            binding.scrollView.smoothScrollTo(0, button.top)
        }

        binding.backButton.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Shared click handler for all five buttons. It finds which button was tapped by identity and
     * stores the repeat type at the same index.
     */
    fun onRepeatOptionClicked(view: View) {
        repeatButtons.forEach {
            it.isSelected = false
        }
        // Matches by reference against the five registered buttons; any other view gives -1.
        val index = repeatButtons.indexOfFirst {
            it == view
        }
        // With no match, every button stays deselected and setting is left unchanged.
        if (index != -1) {
            setting.repeatType = repeatTypes[index]
            repeatButtons[index].isSelected = true
        }

        // Closes the screen after every tap, whether or not a type was stored.
        finish()
    }
}
