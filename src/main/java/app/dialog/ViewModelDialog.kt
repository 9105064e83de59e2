/*
 * Shows the book top's audio settings as a dialog of three buttons, each starting a settings
 * activity for a result. An OK result carrying data is merged into the player settings JSON kept
 * in RepositoryKvStore under DataKeys.AudioPlayer. On dismissal, the listener gets the fragment's
 * "alcSkuId" argument.
 */
package app.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import app.intent.IntentExtras
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntityOptional
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.viewcontroller.audio.AudioSettingRadioActivity
import jp.co.valnerio.lanbelix.viewcontroller.audio.AudioSettingRepeatActivity
import jp.co.valnerio.lanbelix.viewcontroller.audio.AudioSettingSpeedActivity

/**
 * The book top's audio settings dialog (BookTopActionHandler, the RECORD tile): each row opens its settings
 * screen (speed, repeat, skip time), and a choice is stored as the player's settings, which the player applies
 * when it connects. [listener] is told when the dialog closes.
 */
class ViewModelDialog : DialogFragment() {
    /**
     * A plain property that is not kept in the arguments, so the code showing the dialog must set
     * it. While it is null, dismissal is reported to no one.
     */
    var listener: DialogEventListener? = null

    /**
     * Registered in a property initializer, so it exists before the fragment is created, as
     * AndroidX requires of registerForActivityResult.
     */
    private val settingLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // A cancelled screen, or one that returns no data, leaves the stored settings unchanged.
        if (result.resultCode == Activity.RESULT_OK && data != null) {
            // The selected data is cast, so a settings screen must return an
            // AudioSettingEntityOptional or this throws ClassCastException.
            save(IntentExtras.getSelectedData(data) as AudioSettingEntityOptional)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        listOf(
            "再生速度" to AudioSettingSpeedActivity::class.java,
            "リピート" to AudioSettingRepeatActivity::class.java,
            "スキップ秒数" to AudioSettingRadioActivity::class.java,
        ).forEach { (label, screen) ->
            rows.addView(Button(context).apply {
                text = label
                // Each button launches the screen paired with its label, and every result comes
                // back through the one shared launcher.
                setOnClickListener { settingLauncher.launch(Intent(context, screen)) }
            })
        }
        return AlertDialog.Builder(context)
            .setTitle(R.string.booktop_menu_record)
            .setView(rows)
            .setNegativeButton("閉じる", null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // If the arguments or the key are missing, the listener receives an empty string.
        listener?.onDismissed(arguments?.getString("alcSkuId").orEmpty())
    }

    /** The choice is merged over the stored settings, as the settings screens read them. */
    private fun save(choice: AudioSettingEntityOptional) {
        val kvStore = RepositoryKvStore(requireContext())
        val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(AudioSettingEntity::class.java)
        val stored = kvStore.getString(RepositoryKvStore.DataKeys.AudioPlayer, "")
        // If nothing is stored, or parsing yields null, the merge starts from a default
        // AudioSettingEntity.
        val current = (if (stored.isEmpty()) null else adapter.fromJson(stored)) ?: AudioSettingEntity()
        // The merged settings replace the whole stored value under the same key.
        kvStore.setString(adapter.toJson(current.merge(choice)), RepositoryKvStore.DataKeys.AudioPlayer)
    }
}
