package app.quiz2

import android.os.Handler
import android.os.Looper
import java.util.TimerTask

/** The download queues' timer: tells the listener, on the main thread, how far each queue has got. */
class QueueTimerTask(private val manager: DownloadQueueManager, kind: Int) : TimerTask() {
    override fun run() {
        val queues = synchronized(manager.queues) { manager.queues.toMap() }
        queues.forEach { (name, queue) ->
            val key = manager.findQueueKey(queue, name) ?: return@forEach
            val progress = queue.getProgress()
            Handler(Looper.getMainLooper()).post {
                manager.listener?.onProgress(key.second.first, key.second.second, progress)
            }
        }
    }
}
