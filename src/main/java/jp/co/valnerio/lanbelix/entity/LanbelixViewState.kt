/*
 * Represents a result as Success with data, Error with a message, or Loading with neither.
 * errorMessage defaults to an empty string rather than null.
 */
package jp.co.valnerio.lanbelix.entity

sealed class LanbelixViewState<T>(
    val data: T? = null,
    val errorMessage: String? = "",
) {

    class Success<T>(data: T) : LanbelixViewState<T>(data)

    class Error<T>(errorMessage: String) : LanbelixViewState<T>(errorMessage = errorMessage)

    class Loading<T> : LanbelixViewState<T>()

}
