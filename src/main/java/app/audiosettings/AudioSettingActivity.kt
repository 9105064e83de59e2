/*
 * Base activity for the audio-setting screens. onCreate reads the saved setting from the key-value
 * store as JSON and parses it with Moshi. Subclasses record choices in selectedOptional. finish()
 * drops every field equal to the saved value and returns what remains as the "selectedData" extra
 * with RESULT_OK. onCreate must run before finish, because savedAudioSetting is lateinit.
 */
package app.audiosettings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.lanbelix.viewflow.ContextActivityBase
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntityOptional
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/**
 * kind: 0 rewind/forward, 1 repeat, 2 speed.
 */
abstract class AudioSettingActivity(val kind: Int) : ContextActivityBase() {

    var injected = false

    /**
     * Assigned only in onCreate; reading it earlier through currentAudioSetting or finish throws
     * UninitializedPropertyAccessException.
     */
    lateinit var savedAudioSetting: AudioSettingEntity

    /** What the screen picks; finish() hands back only the fields that differ from the saved setting. */
    var selectedOptional = AudioSettingEntityOptional()

    val setting: AudioSettingEntityOptional get() = selectedOptional

    fun currentAudioSetting(): AudioSettingEntity = savedAudioSetting

    override fun inject() {
        injected = true
    }


    final override fun finish() {

        // Picking the value that is already saved counts as no change, because it is removed here.
        selectedOptional = selectedOptional.remainOnlyDifferentData(savedAudioSetting)

        // When nothing differs, setResult is skipped, so the caller gets the default
        // RESULT_CANCELED and no data.
        if (selectedOptional.isAllNil()) {
            super.finish()
            applyCloseTransition()
            return
        }

        setResult(
            Activity.RESULT_OK,
            Intent().apply {
                putExtra("selectedData", selectedOptional)
            })
        super.finish()
        applyCloseTransition()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The JSON literal is passed as the fallback string for the AudioPlayer key.
        val stored = RepositoryKvStore(this)
            .getString(
                RepositoryKvStore.DataKeys.AudioPlayer,
                "{\"repeatType\":\"NONE\",\"rewindTime\":\"TWO_SEC\",\"speed\":\"X100\",\"forwardTime\":\"TWO_SEC\"}",
            )
        // A JSON null literal gives null and hits the throw; malformed JSON throws from Moshi
        // itself.
        val saved = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            .adapter(AudioSettingEntity::class.java)
            .fromJson(stored)
            ?: throw IllegalArgumentException("Failed to read the settings value.")


        savedAudioSetting = saved

        applyOpenTransition()
    }
}
