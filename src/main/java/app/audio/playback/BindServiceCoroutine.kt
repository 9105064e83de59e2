/*
 * Binds the audio service, suspends until the connection latch is released, then hands the player
 * to the view model and notifies the fragment on the main thread.
 */
package app.audio.playback

import android.content.Context
import android.content.Intent
import jp.co.valnerio.lanbelix.service.AudioService2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BindServiceCoroutine(private val owner: AudioPlayerFragment) {

  suspend fun start() {
    val intent = Intent(owner.requireContext(), AudioService2::class.java)
    owner.activity?.bindService(intent, owner.serviceConnection, Context.BIND_AUTO_CREATE)

    // Service接続待ちの場合はここで待機
    owner.readyLatch.await()
    val audioService = owner.audioService!!
    owner.viewModel.sessionToken = audioService.player

    withContext(Dispatchers.Main) { owner.onControllerConnected() }
    // Set only after the connected callback has run.
    owner.isServiceBound = true
  }
}
