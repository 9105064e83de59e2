package app.audio3

import android.os.Binder
import jp.co.valnerio.lanbelix.service.AudioService2

/**
 * The binder AudioService2 hands its in-process clients: it gives them the service itself.
 */
class LocalBinder(val service: AudioService2?) : Binder()
