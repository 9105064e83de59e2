/*
 * Loads the listen page for one sku and passes the page or the thrown exception, never both, to a
 * ScreenContentLambda built from holder and sku.
 */
package app.audiodownload

import app.lanbelix.tasks.ScreenContentLambda

class SkuQueryCoroutine(private val holder: ListenViewModel, val sku: String) {
    suspend fun run() {
        val repository = holder.userRepository
        val callback = ScreenContentLambda(holder, 2, sku)
        val app = holder.application
        try {
            callback.invoke(null, repository.audioFileStore.loadListenPage(app, sku))
        } catch (e: Exception) {
            callback.invoke(e, null)
        }
    }
}
