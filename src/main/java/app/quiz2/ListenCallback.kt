package app.quiz2

/** Hears the book download queues of DownloadQueueManager. */
interface ListenCallback {
    fun onDownloadCompleted(alcSkuId: String, type: ListenMode)

    fun onDownloadError(alcSkuId: String, type: ListenMode, err: Exception)

    /** Progress of a running queue, in percent. */
    fun onProgress(alcSkuId: String, type: ListenMode, progress: Float)

    /** A queue whose name could not be read was cancelled. */
    fun onQueueKeyError(e: Exception)
}
