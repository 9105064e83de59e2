/*
 * Runs the holder's downloadCache execute as one suspending step.
 */
package app.audiodownload

class SyncCoroutine(private val holder: ListenViewModel) {
    suspend fun run() {
        holder.downloadCache.execute()
    }
}
