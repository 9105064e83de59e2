/*
 * Handles clicks on the inquiry screen, with kind choosing the action: 0 finishes the activity, 1
 * dismisses the fragment's dialog, 2 opens the image picker or the settings destination, 3
 * validates and submits, and any other value clears the attachment. Submission writes every error
 * flag to the view model, reads the flags back, and only then launches submitInquiryCoroutine in
 * the fragment's scope.
 */
package app.inquiry.ui

import android.content.pm.PackageManager
import android.util.Patterns
import android.view.View
import app.permission2.MediaPermissions
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import kotlinx.coroutines.launch
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.ui.inquiry.InquiryFragment

/**
 * お問い合わせ画面の各種ボタン（画面終了・ダイアログを閉じる・Photo Picker・送信・添付ファイル削除）の
 * クリックイベントを処理するクラス。
 */
class InquiryClickListener(
    private val fragment: InquiryFragment,
    private val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {

        when (kind) {
            0 -> {
                fragment.activity.let { activity ->
                    activity?.finish()

                }
            }
            1 -> {
                fragment.dialog.let { d ->
                    d?.dismiss()

                }
            }
            2 -> {
                val context = fragment.requireContext()

                // all() is true for an empty permission list, so the picker opens in that case;
                // one missing permission sends the user to settings instead.
                val allGranted = MediaPermissions.permissions.all { permission ->
                    ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
                }

                if (allGranted) {
                    fragment.launchImagePicker()
                } else {
                    Navigation.findNavController(v).navigate(R.id.navigation_navigation_setting_action, null)
                }

            }
            3 -> {
                val vm = fragment.viewModel

                // 添付ファイルは20MBまで
                vm.fileSizeError.setValue(vm.fileSize > 20 * 1024 * 1024)

                vm.categoryError.setValue(fragment.binding!!.spinner.selectedItemPosition == 0)


                // Text made only of spaces counts as empty because it is trimmed before the check.
                vm.nameError.setValue(fragment.binding!!.nameInput.text.isNullOrEmpty() || fragment.binding!!.nameInput.text.toString().trim().isEmpty())
                vm.emailEmptyError.setValue(fragment.binding!!.categoryInput.text.isNullOrEmpty() || fragment.binding!!.categoryInput.text.toString().trim().isEmpty())
                vm.emailFormatError.setValue(!Patterns.EMAIL_ADDRESS.matcher(fragment.binding!!.categoryInput.text.toString()).matches())
                vm.confirmEmailEmptyError.setValue(fragment.binding!!.confirmInput.text.isNullOrEmpty() || fragment.binding!!.confirmInput.text.toString().trim().isEmpty())

                vm.contentError.setValue(fragment.binding!!.contentInput.text.isNullOrEmpty() || fragment.binding!!.contentInput.text.toString().trim().isEmpty())
                // The mismatch flag changes only when both fields have text; otherwise it keeps
                // its last value, and the check below still reads that value.
                if (!fragment.binding!!.categoryInput.text.isNullOrEmpty() && !fragment.binding!!.confirmInput.text.isNullOrEmpty()) {
                    vm.emailMismatchError.setValue(fragment.binding!!.categoryInput.text.toString() != fragment.binding!!.confirmInput.text.toString())
                }

                // setValue updates immediately on the main thread, so these reads see this click's
                // results; each flag must be exactly false and isSubmitEnabled exactly true.
                if (vm.isSubmitEnabled.value == true && vm.categoryError.value == false && vm.nameError.value == false && vm.emailEmptyError.value == false && vm.confirmEmailEmptyError.value == false
                    && vm.contentError.value == false && vm.emailMismatchError.value == false && vm.emailFormatError.value == false && vm.fileSizeError.value == false) {
                    vm.isLoading.postValue(true)

                    vm.responseCode.postValue(0)
                    fragment.coroutineScope.launch { submitInquiryCoroutine(fragment) }
                }

            }
            else -> {
                val vm = fragment.viewModel

                vm.hasAttachment.setValue(false)
                vm.fileSizeError.setValue(false)

                // The shown file name, size and path are all cleared, so the 20 MB check on the
                // next submit sees 0.
                fragment.binding!!.fileNameInput.setText("")
                vm.fileSize = 0
                vm.filePath = ""
            }
        }
    }
}
