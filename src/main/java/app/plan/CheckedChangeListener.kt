/*
 * Routes a compound button's checked change to one of three screens, chosen by kind. Kind 0 sets
 * PlaySE on a PreferenceFragment's view model. Kind 1 writes PlaySE to the key-value store and
 * then mirrors it into a SettingsFragment's UI state. Any other kind sets an InquiryFragment's
 * consent and submit flags together.
 */
package app.plan

import android.widget.CompoundButton
import app.settings.SettingsFragment
import dialog.ErrorDialogBuilder
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.ui.inquiry.InquiryFragment
import jp.co.valnerio.lanbelix.ui.tob.preference.PreferenceFragment
import kotlinx.coroutines.flow.update
import timber.log.Timber

// Shared checked-change listener; kind picks which view it serves.
class CheckedChangeListener(
    val target: Any,
    val kind: Int,
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            0 -> {
                // The cast sits outside the try, so a target that does not match kind throws
                // instead of being logged.
                val fragment = target as PreferenceFragment
                try {
                    val viewModel = fragment.viewModel.value
                    viewModel.setPlaySE(isChecked)
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
            1 -> {
                val fragment = target as SettingsFragment
                try {
                    val viewModel = fragment.viewModel
                    viewModel.dependencies.preferenceRepository().dataSource.kvStore
                        .setBool(isChecked, RepositoryKvStore.DataKeys.PlaySE)
                    // The store is written before the UI state, so if setBool throws, playSe keeps
                    // its old value and the error dialog appears.
                    viewModel.uiState.update { it.copy(playSe = isChecked) }
                } catch (e: Throwable) {
                    Timber.e(e)
                    val context = fragment.requireContext()
                    val dialog = ErrorDialogBuilder(context)
                    dialog.setError(e)
                    dialog.cancelable = false
                    dialog.show()
                }
            }
            else -> {
                val fragment = target as InquiryFragment
                fragment.viewModel.consentChecked.value = isChecked
                // Submit follows the consent box exactly, so unchecking it disables submit again.
                fragment.viewModel.submitEnabled.value = isChecked
            }
        }
    }
}
