package app.audio

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import app.audio.playback.AudioPlayerFragment
import app.audio3.LocalBinder
import servicetasks.ServiceConnectedTask

class AudioServiceConnection(val target: Any?, val type: Int) :
    ServiceConnection {

    private fun noOp(name: ComponentName?) {}

    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        when (type) {
            0 -> {
                val serviceHolder = target as AudioServiceHolder
                serviceHolder.logger.log(
                    "ServiceConnectionImpl.onServiceConnected(%s)",
                    name
                )
                // Type 0 does no work in the callback itself; the connected task runs on the
                // holder's handler.
                val runnable = ServiceConnectedTask(this, service)
                serviceHolder.handler().post(runnable)
            }

            else -> {
                // Any type other than 0 expects a LocalBinder; another binder type fails on this
                // cast.
                val audioBinder = service as LocalBinder
                val playerFragment = target as AudioPlayerFragment
                val audioService = audioBinder.service
                playerFragment.audioService = audioService
                // Throws if the binder carries no service.
                audioService!!.sessionCallback = playerFragment
                val boundService = playerFragment.audioService!!
                val vm = playerFragment.getViewModel()
                // The enabled flag is copied from the view model before the latch opens.
                boundService.enabled = vm.audioEnabled
                // Must stay last: waiters on the latch see the service, its callback and its
                // enabled flag already set.
                playerFragment.readyLatch.countDown()
            }
        }
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        // Only type 0 reacts to a disconnect; the fragment keeps its audioService reference.
        when (type) {
            0 -> {
                val serviceHolder = target as AudioServiceHolder
                serviceHolder.logger.log(
                    "ServiceConnectionImpl.onServiceDisconnected(%s)",
                    name
                )
                val serviceRunnable = AudioServiceTask(this, 1)
                serviceHolder.handler().post(serviceRunnable)
            }
        }
    }
}
