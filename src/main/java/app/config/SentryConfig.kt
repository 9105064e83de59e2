/*
 * Shared static holder for Sentry options, null until assigned, plus a class-name tag.
 */
package app.config

abstract class SentryConfig {
    companion object {
        @JvmField
        var options: io.sentry.SentryOptions? = null

        @JvmField
        val tag: String? = SentryConfig::class.simpleName
    }
}
