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

/* The events the view model's other step classes send; the screens' handler takes no action on them. */
object SaveEvent : ProfileEvent
object SyncEvent : ProfileEvent
object RefreshEvent : ProfileEvent
object RetryEvent : ProfileEvent
object ResetEvent : ProfileEvent
object ClearCacheEvent : ProfileEvent
object HideLoadingEvent : ProfileEvent
