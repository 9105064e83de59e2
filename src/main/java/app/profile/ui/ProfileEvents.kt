package app.profile.ui

/** What the profile screens ask for: an update screen to open, or a step back. */
sealed interface ProfileEvent

object EditNickname : ProfileEvent
object EditGender : ProfileEvent
object EditBirthday : ProfileEvent
object EditLearningLanguage : ProfileEvent
object EditLearningObjectives : ProfileEvent
object EditLearningGenres : ProfileEvent
object EditLearningTime : ProfileEvent
object NavigateBack : ProfileEvent

/** The step back that an update screen's refresh (ShowLoadingStep) sends. */
val ShowLoadingEvent: ProfileEvent get() = NavigateBack
