/*
 * Carries a partial audio-settings update in which null means "unchanged". It is Serializable, so
 * it can be passed through Java serialization. remainOnlyDifferentData strips the values that
 * already match a full AudioSettingEntity, and isAllNil then reports whether any change remains.
 */
package jp.co.valnerio.lanbelix.domain.entity

import java.io.Serializable
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity.ForwardTime
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity.RepeatType
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity.RewindTime
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity.Speed

data class AudioSettingEntityOptional(
    var rewindTime: RewindTime? = null,
    var forwardTime: ForwardTime? = null,
    var repeatType: RepeatType? = null,
    var speed: Speed? = null
) : Serializable {
    fun isAllNil(): Boolean = (rewindTime == null) && (forwardTime == null) && (repeatType == null) && (speed == null)

    /**
     * Mutates and returns this. Each field equal to ent's is set to null. For example, repeatType
     * ALL against ent's ALL becomes null, while speed X120 against X100 is kept.
     */
    fun remainOnlyDifferentData(ent: AudioSettingEntity): AudioSettingEntityOptional {
        if (this.rewindTime == ent.rewindTime) rewindTime = null
        if (this.forwardTime == ent.forwardTime) forwardTime = null
        if (this.repeatType == ent.repeatType) repeatType = null
        if (this.speed == ent.speed) speed = null
        return this
    }
}
