/*
 * Holds the inquiry screen's state as LiveData and runs network calls in viewModelScope on the IO
 * dispatcher. loadFileInfo reads an attachment's name, size and path from the content resolver and
 * marks that an attachment exists; buildInquiryRequestCoroutine later reads hasAttachment and
 * filePath. The request itself lives in the lateinit inquiryRequestDataModel, which must be
 * assigned before sendInquiry runs. The fragment reference is kept only until an ON_DESTROY event,
 * and the calls made through it do nothing once it is null.
 */
package app.inquiry.ui

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import android.provider.OpenableColumns
import androidx.lifecycle.Lifecycle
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

class InquiryViewModel(
    val repository: InquiryRepository,
    val userIdProvider: UserIdProvider,
) : ViewModel() {
    /**
     * Holds bytes rounded down to a whole multiple of 1024 by loadFileInfo; it stays 0 until a
     * file is read.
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
    /** The consent box's state; the send button follows it. */
    val consentChecked = MutableLiveData(false)
    /**
     * Returns the isSubmitEnabled object itself, so a write through either name changes the same
     * LiveData.
     */
    val submitEnabled: MutableLiveData<Boolean> get() = isSubmitEnabled
    val hasAttachment = MutableLiveData(false)
    val isAttachmentRemovable = MutableLiveData(false)
    val isFileError = MutableLiveData(false)
    /**
     * Posted from background coroutines: the HTTP code on success, an HttpException's code, or the
     * code apiErrorOf derives from another exception.
     */
    val responseCode = MutableLiveData(0)
    val isFileTooLarge = MutableLiveData(false)
    val isNetworkError = MutableLiveData(false)
    /**
     * Stays empty when the provider has no DATA column or returns null for it; uploadFileCoroutine
     * builds its File from this path.
     */
    var filePath: String = ""

    // Message LiveData
    val errorMessage = MutableLiveData<String>()
    val successMessage = MutableLiveData<String>()
    lateinit var inquiryRequestDataModel: InquiryRequestDataModel
    val toastMessage = MutableLiveData<String>()
    val fileName = MutableLiveData<String>()
    val navigateBack = MutableLiveData<Unit>()

    val showDialog = MutableLiveData<Unit>()
    val dismissDialog = MutableLiveData<Unit>()

    // Form checks, set by the send button (InquiryClickListener); each must be false to send.
    val fileSizeError = MutableLiveData(false)
    val categoryError = MutableLiveData(false)
    val nameError = MutableLiveData(false)
    val emailEmptyError = MutableLiveData(false)
    val emailFormatError = MutableLiveData(false)
    val confirmEmailEmptyError = MutableLiveData(false)
    val contentError = MutableLiveData(false)
    val emailMismatchError = MutableLiveData(false)

    /** Whether the last send succeeded (201); the result popup shows its message from it. */
    val isSuccess = MutableLiveData(false)

    val userId = MutableLiveData(false)
    val accountType = MutableLiveData(false)

    /**
     * Nullable so the fragment can be released on ON_DESTROY; every use in this class goes through
     * a safe call.
     */
    var inquiryFragment: InquiryFragment? = null

    fun loadFileInfo(uri: Uri?, context: Context) {
        uri?.let {
            // A null uri or a null cursor skips the whole block and leaves the attachment state
            // unchanged.
            val cursor = context.contentResolver?.query(it, null, null, null, null)
            cursor?.use { c ->
                val nameIndex = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                val sizeIndex = c.getColumnIndex(OpenableColumns.SIZE)
                c.moveToFirst()
                // SIZE is read as a string and parsed; a null value gives 0.
                val size = c.getString(sizeIndex)?.toInt() ?: 0
                // Integer division drops the remainder, so 2500 bytes becomes 2 * 1024 = 2048.
                fileSize = (size / 1024) * 1024
                isFileError.value = false
                hasAttachment.value = true
                // getColumnIndex returns -1 when the provider has no DATA column, and the next
                // line checks for that.
                val dataIndex = c.getColumnIndex(MediaStore.Images.Media.DATA)
                val path = if (dataIndex >= 0) c.getString(dataIndex) else null
                filePath = path ?: ""
                // ファイル名を表示
                val fileName = c.getString(nameIndex)
                Timber.d("FileName: $fileName")
                // Writes the name straight into the fragment's input. This is skipped if the
                // fragment has been released or the name is null.
                fileName?.let { name -> inquiryFragment?.binding?.fileNameInput?.setText(name) }
            }
        }
    }

    /** The consent box enables the send button. */
    fun changeCheckBox(isChecked: Boolean) {
        // submitEnabled returns this same object, so it reflects the change too.
        isSubmitEnabled.value = isChecked
    }

    fun onClickCamera() {
        inquiryFragment?.launchImagePicker()
    }

    /** The form's view is gone: the file name has nowhere to go. */
    fun onLifecycleEvent(event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            inquiryFragment = null
        }
    }

    fun sendInquiry() {
        // HTTP and IO failures are caught inside sendInquiryCoroutine; anything else that escapes
        // reaches this empty handler.
        viewModelScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, _ -> }) {
            sendInquiryCoroutine(this@InquiryViewModel)
        }
    }

    companion object {
        /**
         * JvmField exposes this to Java callers as a static field instead of through a getter.
         */
        @JvmField
        val defaultCallback = Callbacks(26)
    }
}
