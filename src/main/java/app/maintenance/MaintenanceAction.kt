package app.maintenance

/** The maintenance screen's actions (MaintenanceViewModel.dispatch): Load when it opens. */
object Load

/** Reload the server time (the activity's refresh). */
object Refresh
