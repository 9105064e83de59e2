package app.inquiry.ui

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.Callbacks
import app.data.remote.InquiryRepository
import app.data.user.UserIdProvider
import jp.co.valnerio.lanbelix.network.request.InquiryRequestDataModel
import jp.co.valnerio.lanbelix.ui.inquiry.InquiryFragment
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Holds the inquiry form state; the coroutines update it with postValue because they run off the
 * main thread.
 */
class InquiryViewModel(
    val repository: InquiryRepository,
    val userIdProvider: UserIdProvider,
) : ViewModel() {
    /**
     * Rounded down to whole KiB, so 5000 bytes gives 4096.
     */
    var fileSize: Int = 0

    // UI State LiveData
    val isLoading = MutableLiveData(false)
    val isSending = MutableLiveData(false)
    val isSent = MutableLiveData(false)
    val isFormValid = MutableLiveData(false)
    val isUploading = MutableLiveData(false)
    val isInputFilled = MutableLiveData(false)
    val isSubmitEnabled = MutableLiveData(false)
    val hasAttachment = MutableLiveData(false)
    val isAttachmentRemovable = MutableLiveData(false)
    val isFileError = MutableLiveData(false)
    /**
     * Holds the HTTP status, or an apiErrorOf code when the failure is not an HttpException.
     */
    val responseCode = MutableLiveData(0)
    val isFileTooLarge = MutableLiveData(false)
    val isNetworkError = MutableLiveData(false)
    /**
     * Empty until loadFileInfo reads a path from the cursor.
     */
    var filePath: String = ""

    // Message LiveData
    val errorMessage = MutableLiveData<String>()
    val successMessage = MutableLiveData<String>()
    /**
     * Must be assigned by buildInquiryRequestCoroutine before sending; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var inquiryRequestDataModel: InquiryRequestDataModel
    val toastMessage = MutableLiveData<String>()
    val fileName = MutableLiveData<String>()
    val navigateBack = MutableLiveData<Unit>()

    val showDialog = MutableLiveData<Unit>()
    val dismissDialog = MutableLiveData<Unit>()

    /**
     * Boolean-typed; the request sends its toString.
     */
    val userId = MutableLiveData(false)
    val accountType = MutableLiveData(false)

    /**
     * The file name is shown only while this is set.
     */
    var inquiryFragment: InquiryFragment? = null

    /**
     * Does nothing for a null uri or a null cursor. Uses setValue, so call it on the main thread.
     */
    fun loadFileInfo(uri: Uri?, context: Context) {
        uri?.let {
            val cursor = context.contentResolver?.query(it, null, null, null, null)
            cursor?.use { c ->
                val nameIndex = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex = c.getColumnIndex(OpenableColumns.SIZE)
                // Only the first row is read.
                c.moveToFirst()
                val size = c.getString(sizeIndex).toInt()
                fileSize = (size / 1024) * 1024
                isFileError.value = false
                hasAttachment.value = true
                val dataIndex = c.getColumnIndex(MediaStore.Images.Media.DATA)
                val path = c.getString(dataIndex)
                filePath = path
                // ファイル名を表示
                val fileName = c.getString(nameIndex)
                Timber.k("FileName: $fileName")
                fileName?.let { name -> inquiryFragment?.binding?.fileNameInput?.setText(name) }
            }
        }
    }

    /**
     * sendInquiryCoroutine turns errors into responseCode; the empty handler swallows anything
     * left.
     */
    fun sendInquiry() {
        viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) {
            sendInquiryCoroutine(this@InquiryViewModel)
        }
    }

    companion object {
        @JvmField
        val defaultCallback = Callbacks(26)
    }
}
