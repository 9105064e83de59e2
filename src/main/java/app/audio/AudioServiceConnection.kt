package app.audio

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.audio.playback.AudioPlayerFragment
import app.audio3.LocalBinder

class AudioServiceConnection(val target: Any?, val type: Int) :
    ServiceConnection {

    private fun noOp(name: ComponentName?) {}

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        when (type) {
            else -> {
                // The binder must be AudioService2's LocalBinder; another binder type fails on
                // this cast. (Type 0, the billing client's connection, is kept apart, out of the
                // build.)
                val audioBinder = service as LocalBinder
                val playerFragment = target as AudioPlayerFragment
                val audioService = audioBinder.service
                playerFragment.audioService = audioService
                // Throws if the binder carries no service.
                audioService!!.sessionCallback = playerFragment
                val boundService = playerFragment.audioService!!
                val vm = playerFragment.viewModel
                // The enabled flag is copied from the view model before the latch opens.
                boundService.enabled = vm.audioEnabled
                // Must stay last: waiters on the latch see the service, its callback and its
                // enabled flag already set.
                playerFragment.readyLatch.countDown()
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // The fragment keeps its audioService reference.
    }
}
