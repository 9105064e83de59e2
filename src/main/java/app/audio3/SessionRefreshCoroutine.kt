/*
 * Suspending action that prepares the audio service's media session player again each time it is
 * invoked.
 */
package app.audio3

import jp.co.valnerio.lanbelix.service.AudioService2

internal class SessionRefreshCoroutine(
    private val service: AudioService2,
) {
    suspend fun invoke() {
        service.mediaSession.player.prepare()
    }
}
