package app.maintenance

/**
 * The maintenance screen's events (MaintenanceViewModel.dispatch, which the screen takes from the
 * view model's stateFlow and hands to MaintenanceRedirectCoroutine).
 */
sealed class MaintenanceAction

/** Closes the maintenance screen. */
object Load : MaintenanceAction()

/** Starts the app again from the splash (the screen's button, MaintenanceOwnerLambda kind 0). */
object Refresh : MaintenanceAction()
