package app.usecase

/**
 * Gives the app's user id: the app UUID the user API and the KV store are keyed by.
 */
interface LoadLanbelixUserIdUseCase {
    fun getUserId(): String

    operator fun invoke(): String = getUserId()
}
