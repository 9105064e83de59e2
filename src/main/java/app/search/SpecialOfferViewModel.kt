package app.search

import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.servertime.GetServerTimeUseCase
import app.specialoffer.EditSpecialOfferUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The walkthrough's view model (SwitchingProvider case 9): the steps the walkthrough's actions send,
 * and the special-offer flag they write through [editSpecialOfferUseCase].
 */
class SpecialOfferViewModel(
    val getServerTimeUseCase: GetServerTimeUseCase,
    val editSpecialOfferUseCase: EditSpecialOfferUseCase,
) : ViewModel() {

    val dispatcher = Dispatchers.Main

    /** The walkthrough's steps, by name, as the actions send them. */
    val events = MutableSharedFlow<String>(extraBufferCapacity = 1)

    suspend fun sendPageStateEvent() = events.emit("pageState")
    suspend fun sendStepOneEvent() = events.emit("stepOne")
    suspend fun sendStepTwoEvent() = events.emit("stepTwo")
    suspend fun sendStepThreeEvent() = events.emit("stepThree")
    suspend fun sendAttributeCollectionEvent() = events.emit("attributeCollection")
    suspend fun sendCallbackEvent() = events.emit("callback")
    suspend fun sendFifthStepEvent() = events.emit("fifthStep")

    /** The offer dialog closed: the walkthrough goes on to its callback step. */
    fun onOfferFragmentResult(bundle: Bundle) {
        events.tryEmit("callback")
    }
}
