package repository

/** Fetches the server's time and stores how far the device clock is from it. */
interface ServerTimeRepository {
    suspend operator fun invoke()
}
