/*
 * Abstract base for configuration errors; the message-only constructor passes a null cause up to
 * AppException.
 */
package app.config

import app.error.AppException

abstract class ConfigException : AppException {

    constructor(message: String) : super(message = message, cause = null)
    constructor(message: String?, cause: Throwable?) : super(message = message, cause = cause)
}
