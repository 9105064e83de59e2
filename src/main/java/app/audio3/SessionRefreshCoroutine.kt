package app.audio3

import jp.co.valnerio.lanbelix.service.AudioService2
import app.dispatch3.y_2

internal class SessionRefreshCoroutine(
    private val service: AudioService2,
) {
    /**
     * This is the same player call that AudioPlayerListener makes when state is 1.
     */
    suspend fun invoke() {
        (service.mediaSession.a() as y_2).e()
    }
}
