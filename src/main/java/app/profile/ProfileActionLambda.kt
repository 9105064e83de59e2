/*
 * Runs one action on the profile information activity, chosen by the index fixed at construction:
 * closing the activity, starting an update request on the information view model, opening this
 * app's system settings page, or refreshing the view model. ProfileScreenLambda creates one
 * instance per control or exit action, and the screen calls it with no arguments.
 */
package app.profile

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.viewModelScope
import jp.co.valnerio.lanbelix.ui.toc.profile.ProfileInformationActivity
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 行動ラムダ.
 *
 */
class ProfileActionLambda(
    private val activity: ProfileInformationActivity,
    private val index: Int
) : () -> Unit {

    /**
     * 実行.
     */
    override fun invoke() {
        // The index never changes after construction, and there is no else branch, so an index
        // outside 0 to 15 does nothing.
        when (index) {

            0 -> activity.finish()

            1 -> {
                val viewModel = activity.informationViewModel
                // Each update request runs as a coroutine in viewModelScope on the dispatcher the
                // view model exposes, so invoke returns at once without waiting for the request to
                // finish.
                viewModel.viewModelScope.launch(viewModel.dispatcher) {
                    viewModel.birthdateUpdateRequest()
                }
            }

            2 -> {
                val viewModel = activity.informationViewModel
                viewModel.viewModelScope.launch(viewModel.dispatcher) {
                    viewModel.genderUpdateRequest()
                }
            }

            3 -> {
                val viewModel = activity.informationViewModel
                viewModel.viewModelScope.launch(viewModel.dispatcher) {
                    viewModel.nicknameUpdateRequest()
                }
            }

            4 -> {
                val viewModel = activity.informationViewModel
                viewModel.viewModelScope.launch(viewModel.dispatcher) {
                    viewModel.languageUpdateRequest()
                }
            }

            5 -> {
                val viewModel = activity.informationViewModel
                viewModel.viewModelScope.launch(viewModel.dispatcher) {
                    viewModel.purposeUpdateRequest()
                }
            }

            6 -> {
                val viewModel = activity.informationViewModel
                viewModel.viewModelScope.launch(viewModel.dispatcher) {
                    viewModel.genreUpdateRequest()
                }
            }

            7 -> {
                val viewModel = activity.informationViewModel
                viewModel.viewModelScope.launch(viewModel.dispatcher) {
                    viewModel.timeUpdateRequest()
                }
            }

            // アプリ詳細設定画面を開く
            8 -> try {
                // This action string is the value of Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                // and the package URI points it at this app's own details page.
                val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // If no activity can handle the intent, the error is only logged and the user
                // stays on this screen.
                Timber.e(e)
            } catch (e: Exception) {
                // Any other failure from starting the activity is also logged and swallowed, so
                // the tap cannot crash the screen.
                Timber.e(e)
            }

            // Indexes 9 to 15 all just refresh the information view model; ProfileScreenLambda
            // gives them to the update screens as their exit action.
            9 -> activity.informationViewModel.refresh()

            10 -> activity.informationViewModel.refresh()

            11 -> activity.informationViewModel.refresh()

            12 -> activity.informationViewModel.refresh()

            13 -> activity.informationViewModel.refresh()

            14 -> activity.informationViewModel.refresh()

            15 -> activity.informationViewModel.refresh()
        }
    }
}
