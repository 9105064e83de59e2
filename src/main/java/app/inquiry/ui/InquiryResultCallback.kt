/*
 * Receives activity results for attachment selection, with kind choosing the result type. Kind 0
 * expects an ActivityResult and loads its data URI only when the result is RESULT_OK. Any other
 * kind expects the URI from the photo picker.
 */
package app.inquiry.ui

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import jp.co.valnerio.lanbelix.ui.inquiry.InquiryFragment
import timber.log.Timber

/**
 * お問い合わせ画面で添付ファイルを選択した際の処理を担うクラス。
 */
class InquiryResultCallback(
    private val fragment: InquiryFragment,
    private val kind: Int,
) : ActivityResultCallback<Any?> {
    override fun onActivityResult(value: Any?) {
        when (kind) {
            0 -> {
                (value as ActivityResult).let { result ->
                    if (result.resultCode == Activity.RESULT_OK) {
                        // The result data or its URI may be null, and that null is passed on as it
                        // is.
                        fragment.viewModel.loadFileInfo((result.data?.data), fragment.requireContext())
                    }
                }
            }
            else -> {
                val selected = value as Uri?
                selected.let { uri ->
                    try {
                        if (uri != null) {
                            Timber.d("PhotoPicker - Selected URI: $uri")
                        } else {
                            Timber.d("PhotoPicker - No media selected")
                        }
                        // loadFileInfo is called even with a null URI; exceptions from it are
                        // logged and not rethrown.
                        fragment.viewModel.loadFileInfo(uri, fragment.requireContext())
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }
        }
    }
}
