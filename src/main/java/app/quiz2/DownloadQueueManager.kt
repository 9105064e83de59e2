/*
 * Runs up to three download queues at once, one for each sku ID and type, and reports their
 * results to listener. enqueue builds a queue through createQueue, stores it in queues, rebalances
 * the concurrency of every queue and starts a shared 300 ms timer. Each queue calls back
 * onComplete or onError, and these use findQueueKey to map the queue back to its key. The timer is
 * stopped when any queue is cancelled or when the last queue completes.
 */
package app.quiz2

import app.quiz.DownloadManager as ContentRepository
import app.book.ApiDownloadOperation as DownloadOperation
import app.permission3.ErrorCode as MessageKey
import app.permission3.LogLevel2 as MessageLevel
import app.billing.OperationQueueListener
import app.billing.OperationQueueManager
import app.common.AppHelpers
import java.util.HashMap
import java.util.Timer
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import timber.log.Timber

class DownloadQueueManager(
    val repository: Repository,
    val downloader: ContentRepository
) : BaseManager(), OperationQueueListener {

    /**
     * Keys are the sku ID, a literal "$" and the type key. cancel, enqueue and
     * ListenMode.parseQueueKey must all agree on this format.
     */
    val queues: HashMap<String, OperationQueueManager> = HashMap()
    /**
     * Shared by all queues. Null means no timer is running, and enqueue creates a new one only in
     * that case.
     */
    var timer: Timer? = null

    /**
     * 指定したsku_id, typeのキューを削除する
     */
    fun cancel(alcSkuId: String, type: ListenMode) {
        val qName = "$alcSkuId$${type.key}"
        // If the key is unknown, nothing is cancelled and the timer keeps running.
        val queue = queues[qName] ?: return
        queue.cancelAll()
        queues.remove(qName)
        // The timer is stopped even when other queues are still present. The next enqueue that
        // finds timer null starts a new one.
        timer?.cancel()
        timer?.purge()
        timer = null
    }

    /**
     * ダウンロード対象リストからキューを作成する
     *
     * @param downloads ダウンロード対象リスト
     * @return ダウンロードキュー操作クラス
     */
    fun createQueue(downloads: List<ApiDownloadEntity>, downloadSpeed: Float?): OperationQueueManager {
        val queue = OperationQueueManager()
        downloads.forEach { entity ->
            val operation = DownloadOperation(repository, entity, queue, DownloadFileWriter(entity, this))
            synchronized(queue) {
                // Adds fileSize times 1024 for each entity; for example, sizes 2 and 3 give a
                // total of 5120.
                queue.totalUnits += (entity.fileSize * 1024).toFloat()
                queue.operations.add(operation)
            }
        }
        // Evaluates to 15. enqueue then overwrites it with a value based on how many queues exist.
        queue.maxConcurrent = Math.max(15, 1)
        // Multiplied by 1024, so 100 becomes 102400. A null speed leaves the queue's own limit
        // unchanged.
        downloadSpeed?.let { queue.speedLimit = it * 1024 }
        queue.executeQueued()
        return queue
    }

    /**
     * キューに追加してダウンロード開始する。
     *
     * @param alcSkuId 商品ID
     * @param type 判別タイプ
     * @param downloads ダウンロード対象ファイルリスト
     */
    fun enqueue(alcSkuId: String, type: ListenMode, downloads: List<ApiDownloadEntity>, downloadSpeed: Float?) {
        // A fourth request is reported as an error through listener, and nothing is queued.
        if (queues.size >= 3) {
            listener?.onDownloadError(
                alcSkuId,
                type,
                Exception(AppHelpers.buildResultEntityKey(MessageLevel.WARNING, MessageKey.donwloadCountReachedtoMaximum))
            )
            return
        }
        val qName = "$alcSkuId$${type.key}"
        // If the same sku ID and type are already queued, the call returns without any notice.
        if (queues.keys.contains(qName)) return
        val queue = createQueue(downloads, downloadSpeed)
        queue.listener = this
        queues[qName] = queue

        // More queues give each queue fewer concurrent operations. With two queues both get 9;
        // with three, all get 6.
        val maxConcurrentCount = when (queues.size) {
            1 -> 15
            2 -> 9
            3 -> 6
            else -> 1
        }
        queues.forEach { it.value.maxConcurrent = Math.max(maxConcurrentCount, 1) }

        // Only an enqueue that finds no timer creates one. It runs QueueTimerTask every 300 ms,
        // starting after a 300 ms delay.
        if (timer == null) {
            timer = Timer()
            timer?.scheduleAtFixedRate(QueueTimerTask(this, 0), 300, 300)
        }
    }

    /**
     * Removes the finished queue, stops the timer when no queues remain, then reports the sku ID
     * and type parsed from the key. A queue that is not in queues, or whose key fails to parse,
     * produces no completion call.
     */
    override fun onComplete(operationQueueManager: OperationQueueManager) {
        val key = findQueueKey(operationQueueManager, null) ?: return
        queues.remove(key.first)
        if (queues.isEmpty()) {
            timer?.cancel()
            timer?.purge()
            timer = null
        }
        listener?.onDownloadCompleted(key.second.first, key.second.second)
    }

    /**
     * Only reports the error; the queue stays in queues. A null exception is not reported at all.
     */
    override fun onError(operationQueueManager: OperationQueueManager, e: Exception?) {
        val key = findQueueKey(operationQueueManager, null) ?: return
        e?.let {
            listener?.onDownloadError(key.second.first, key.second.second, it)
        }
    }

    /**
     * Returns the stored key together with its parsed sku ID and type. If optionKey is given, it
     * is used without checking queues. Otherwise queues is scanned for the entry whose value
     * equals operationQueueManager, and null is returned when none matches.
     */
    fun findQueueKey(
        operationQueueManager: OperationQueueManager,
        optionKey: String?
    ): Pair<String, Pair<String, ListenMode>>? {
        val keyStr: String = optionKey ?: run {
            val queue = queues.filter {
                it.value == operationQueueManager
            }.entries.firstOrNull()?.key
            queue ?: return null
        }
        return try {
            val type = ListenMode.parseQueueKey(keyStr)
            Pair(keyStr, type)
        } catch (e: Exception) {
            Timber.e(e)
            operationQueueManager.cancelAll()
            queues.remove(keyStr)
            listener?.onQueueKeyError(
                Exception(
                    AppHelpers.buildResultEntityKey(
                        MessageLevel.WARNING, MessageKey.invalidDownloadQueKey
                    )
                )
            )
            null
        }
    }

    // region listeners
    var listener: ListenCallback? = null
    // endregion

}
