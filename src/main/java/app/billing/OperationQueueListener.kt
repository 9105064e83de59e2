package app.billing

/** Hears an OperationQueueManager: every operation done, or the error that stopped the queue. */
interface OperationQueueListener {
    fun onComplete(queue: OperationQueueManager)

    fun onError(queue: OperationQueueManager, e: Exception?)
}
