/*
 * Applies an AudioSettingEntity to the player's buttons: the repeat icon, the speed label, and the
 * rewind and forward icons. It is registered in AudioPlayerFragment as the observer of the view
 * model's audioSettingData, so it runs on each settings change.
 */
package app.audio.playback

import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity.ForwardTime
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity.RepeatType
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity.RewindTime

internal class AudioSettingUiBinder(private val fragment: AudioPlayerFragment) : (AudioSettingEntity?) -> Unit {
    // Icons are drawable resource IDs
    override fun invoke(entity: AudioSettingEntity?) {
        // A null setting leaves every button as it was.
        entity ?: return
        val repeatType = entity.repeatType
        val speed = entity.speed
        val rewindTime = entity.rewindTime
        val forwardTime = entity.forwardTime
        // btnRepeat and btnSpeed may be missing from the layout and are skipped then, while
        // btnRewind and btnForward are always present. Each when is exhaustive over its enum, so a
        // new enum constant will not compile until it is given an icon here.
        fragment.btnRepeat?.let { button ->
            button.setImageResource(
                when (repeatType) {
                    RepeatType.NONE -> 2131231319
                    RepeatType.ALL -> 2131231318
                    RepeatType.ONLY -> 2131231320
                    RepeatType.AB -> 2131231317
                    RepeatType.RANDOM -> 2131231321
                }
            )
        }
        fragment.btnSpeed?.text = speed.text
        fragment.btnRewind.setImageResource(
            when (rewindTime) {
                RewindTime.TWO_SEC -> 2131231326
                RewindTime.FOUR_SEC -> 2131231328
                RewindTime.EIGHT_SEC -> 2131231329
                RewindTime.SIXTEEN_SEC -> 2131231325
                RewindTime.THIRTY_SEC -> 2131231327
            }
        )
        fragment.btnForward.setImageResource(
            when (forwardTime) {
                ForwardTime.TWO_SEC -> 2131231311
                ForwardTime.FOUR_SEC -> 2131231313
                ForwardTime.EIGHT_SEC -> 2131231314
                ForwardTime.SIXTEEN_SEC -> 2131231310
                ForwardTime.THIRTY_SEC -> 2131231312
            }
        )
    }
}
