package app.audiosettings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.lanbelix.viewflow.ContextActivityBase
import io.realm.internal.s
import json.JsonBuilder
import jsontext.JsonText
import jsonutil.JsonUtil
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntityOptional
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

abstract class AudioSettingActivity : ContextActivityBase() {


    lateinit var savedAudioSetting: AudioSettingEntity

    lateinit var selectedOptional: AudioSettingEntityOptional


    final override fun finish() {

        // Fields equal to the saved setting are dropped, so only real changes are returned to the
        // caller.
        selectedOptional = selectedOptional.remainOnlyDifferentData(savedAudioSetting)

        // Nothing changed, so the activity closes without setting a result.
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

        // If nothing is stored yet, this default JSON is parsed instead, so a first launch still
        // gets a saved setting.
        val stored = getAppDelegate().getRepositories()
            .getKvStore()
            .getString(
                RepositoryKvStore.DataKeys.AudioPlayer,
                "{\"repeatType\":\"NONE\",\"rewindTime\":\"TWO_SEC\",\"speed\":\"X100\",\"forwardTime\":\"TWO_SEC\"}",
            )
        val builder = JsonBuilder()
        // A null parse result throws here, since finish() relies on savedAudioSetting being set.
        val saved = s.a(builder, builder)
            .adapter(AudioSettingEntity::class.java, JsonUtil.NO_ANNOTATIONS, null)
            .fromJson(JsonText.source(stored)) as AudioSettingEntity?
            ?: throw IllegalArgumentException("Failed to read the settings value.")


        savedAudioSetting = saved

        applyOpenTransition()
    }
}
