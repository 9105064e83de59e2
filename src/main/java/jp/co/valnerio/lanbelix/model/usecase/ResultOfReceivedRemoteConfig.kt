/*
 * Outcome of fetching remote config; because Success is generic, matching it gives its value as an
 * unchecked type.
 */
package jp.co.valnerio.lanbelix.model.usecase

sealed class ResultOfReceivedRemoteConfig {
    data class Success<T>(val value: T) : ResultOfReceivedRemoteConfig()

    data class Failure(val error: Throwable) : ResultOfReceivedRemoteConfig()
}
