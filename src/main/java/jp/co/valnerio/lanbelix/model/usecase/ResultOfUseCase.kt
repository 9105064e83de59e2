/*
 * Models a use case outcome as a typed Success or a Failure carrying a Throwable.
 */
package jp.co.valnerio.lanbelix.model.usecase

sealed class ResultOfUseCase<out T> {
    data class Success<out T>(val result: T) : ResultOfUseCase<T>()
    data class Failure(val throwable: Throwable) : ResultOfUseCase<Nothing>()
}
