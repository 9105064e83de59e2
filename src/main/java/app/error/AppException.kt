package app.error

/** Base of the app's own exceptions. */
open class AppException(message: String?, cause: Throwable?) : Exception(message, cause)
