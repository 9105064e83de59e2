package app.permission2

/** A button of the notification-permission dialog. */
typealias PermissionRequestAction = () -> Unit
