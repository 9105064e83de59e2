package app.entercode

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import jp.co.valnerio.lanbelix.model.booktop.EnterCodeUiState

/** The book code entry screen's state (EnterCodeUiState), which the screen draws through DispatchRunnable kind 4. */
class CodeEntryViewModel : ViewModel() {
    val liveData = MutableLiveData<EnterCodeUiState>(EnterCodeUiState.Default)

    /** The check's answer may come on a background thread, so the state is posted. */
    fun showError(message: String) = liveData.postValue(EnterCodeUiState.Error(message))
}
