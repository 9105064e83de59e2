package app.usersync

/** The start-up sync of the user's records that the splash waits for (SplashViewModel). */
interface UserSyncRepository {
    suspend fun syncUser()
}
