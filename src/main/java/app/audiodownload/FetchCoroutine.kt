/*
 * Runs the holder's audioCache execute as one suspending step.
 */
package app.audiodownload

class FetchCoroutine(private val holder: ListenViewModel) {
    suspend fun run() {
        holder.audioCache.execute()
    }
}
