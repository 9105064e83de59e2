package app.profile

import androidx.navigation.NavController
import app.profile.ui.EditBirthday
import app.profile.ui.EditGender
import app.profile.ui.EditLearningGenres
import app.profile.ui.EditLearningLanguage
import app.profile.ui.EditLearningObjectives
import app.profile.ui.EditLearningTime
import app.profile.ui.EditNickname
import app.profile.ui.NavigateBack
import kotlinx.coroutines.flow.FlowCollector

/**
 * Turns each ProfileEvent into a navigation step. Edit events open their own route, NavigateBack
 * goes up, and any other event does nothing.
 */
class ProfileUpdateHandler(val bridge: NavController) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Each edit event maps to one route string.
        when (value) {
            is EditNickname -> bridge.navigate("updateNickname")
            is EditGender -> bridge.navigate("updateGender")
            is EditBirthday -> bridge.navigate("updateBirthday")
            is EditLearningLanguage -> bridge.navigate("updateLearningLanguage")
            is EditLearningObjectives -> bridge.navigate("updateLearningObjectives")
            is EditLearningGenres -> bridge.navigate("updateLearningGenres")
            is EditLearningTime -> bridge.navigate("updateLearningTime")
            is NavigateBack -> bridge.navigateUp()
        }
    }
}
