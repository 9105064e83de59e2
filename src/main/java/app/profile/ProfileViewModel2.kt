package app.profile

import analytics.events.BaseViewModel
import androidx.lifecycle.viewModelScope
import app.coupon3.CoroutineErrorLogger
import app.profile.ui.EditBirthday
import app.profile.ui.EditGender
import app.profile.ui.EditLearningGenres
import app.profile.ui.EditLearningLanguage
import app.profile.ui.EditLearningObjectives
import app.profile.ui.EditLearningTime
import app.profile.ui.EditNickname
import app.profile.ui.ProfileEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

/** The profile screens' requests: each becomes an event that ProfileUpdateHandler turns into a route. */
class ProfileViewModel2 : BaseViewModel() {
    // One logger is built per view model and shared by every refresh call.
    val scope = CoroutineErrorLogger(CoroutineExceptionHandler, 1)

    /** The context the update requests run in. */
    val dispatcher: CoroutineContext get() = scope

    override fun getInitialState(): Any = ProfileState.INITIAL

    fun refresh() {
        // Each call hands a new ShowLoadingStep to launch along with that shared logger.
        viewModelScope.launch(scope) { ShowLoadingStep(this@ProfileViewModel2)() }
    }

    suspend fun handle(event: ProfileEvent) = dispatch(event)

    suspend fun birthdateUpdateRequest() = handle(EditBirthday)
    suspend fun genderUpdateRequest() = handle(EditGender)
    suspend fun nicknameUpdateRequest() = handle(EditNickname)
    suspend fun languageUpdateRequest() = handle(EditLearningLanguage)
    suspend fun purposeUpdateRequest() = handle(EditLearningObjectives)
    suspend fun genreUpdateRequest() = handle(EditLearningGenres)
    suspend fun timeUpdateRequest() = handle(EditLearningTime)

    companion object {
        @JvmField
        val FACTORY = ProfileViewModelFactory2()
    }
}
