/*
 * Runs the holder's deviceStatus execute as one suspending step.
 */
package app.audiodownload

class RefreshCoroutine(private val holder: ListenViewModel) {
    suspend fun run() {
        holder.deviceStatus.execute()
    }
}
