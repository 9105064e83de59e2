/*
 * Runs a list of BaseApiTask operations with at most maxConcurrent started at once, and reports
 * progress and the final result to a listener. Callers fill operations and totalUnits, then call
 * executeQueued. Each task reports back through onOperationFinished or onOperationFailed, which
 * either start the next waiting tasks or stop the queue. The list and counters are shared across
 * these calls, so most methods are synchronized.
 */
package app.billing

import app.book.BaseApiTask
import app.common.AppHelpers
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import timber.log.Timber

class OperationQueueManager() {
    var maxConcurrent = 1

    val operations = ArrayList<BaseApiTask>()
    /**
     * Number of tasks started but not yet finished; raised in executeQueued and lowered in
     * onOperationFinished and cancelAll.
     */
    var runningCount = 0

    /**
     * Sum of getProgress() of tasks that finished without error and were removed from the list.
     */
    var completedUnits = 0f
    var totalUnits = 0f

    /**
     * Set by onOperationFailed; once true, onOperationFinished only lowers runningCount and
     * returns.
     */
    var canceled = false

    var listener: OperationQueueListener? = null

    // 全体の総ユニット数。設定されていれば、進捗は全体に対する割合になる
    var overallTotal: Float? = null

    // Download speed limit in bytes per second, set by DownloadQueueManager.createQueue (0: none).
    var speedLimit = 0f

    /**
     * Only started tasks lower runningCount, because unstarted ones were never counted; the list
     * itself is left unchanged.
     */
    @Synchronized
    fun cancelAll() {
        for (d in operations) {
            d.cancel()
            d.cleanup()
            // カウントダウン
            if (d.started) {
                runningCount--
            }
        }
    }

    // 同時実行数の上限まで、未開始の処理を開始する
    @Synchronized
    fun executeQueued() {
        // 開始します
        for (i in operations.indices) {
            // Example: maxConcurrent 2 with three unstarted tasks starts the first two, then stops
            // here at the third.
            if (runningCount >= maxConcurrent) {
                return
            }
            if (operations.size <= 0) {
                return
            }

            val d = operations[i]
            if (d.started) {
                // すでに動いてる
                continue
            }
            // カウントアップ
            runningCount++

            // 非同期で実行する
            d.execute2()
        }

    }

    @Synchronized
    fun onOperationFinished(operation: BaseApiTask) {
        // カウントダウン
        runningCount--

        Timber.tag("Message")
            .d("index: %s executableCount: %s", 0, runningCount)

        if (canceled) {
            // すでに終了した
            return
        }

        // Any task error cancels the whole queue and sends one error, built from the log level and
        // code, to the listener; the failed task stays in the list.
        if (operation.errorCode != null) {

            Timber.tag("Error")
                .d("index: %s operationError: %s", 0, operation.errorCode)

            val level =
                // キャンセルは、Notice
                if (operation.errorCode == ErrorCode.serverAPIOperationCanceled) LogLevel2.NOTICE
                else LogLevel2.WARNING

            val errorCode = AppHelpers.buildResultEntityKey(
                level,
                operation.errorCode!!
            )

            // ひとつでもエラーがあったら、中止する
            cancelAll()

            listener?.let {
                it.onError(this, Exception(errorCode))
            }
            return
        }

        // 完了したユニット数
        completedUnits += operation.getProgress()

        val waitTime = 0L

        // queue配列から消す
        operations.remove(operation)

        // ひとつ終わったので、実行します
        if (operations.size > 0) {
            Timber.tag("Message")
                .d("index: 0 queue.size > 0 executableCount: " + runningCount)

            // 開始します
            executeQueued()
            return
        }

        // From here on the list is empty, and both the first and last branches report onComplete.
        if (operations.size == 0 && completedUnits == totalUnits) {

            Timber.tag("Message")
                .d("index: 0  queue.size == 0 && completedUnitOfCount == totalUnitOfCount executableCount: " + runningCount)

            listener?.let {
                it.onComplete(this)
            }

        } else if (operations.size > 0
            && completedUnits == totalUnits
        ) {
            Timber.tag("Message")
                .d("index:0 executableCount:" + runningCount + " completedUnitOfCount:" + completedUnits + " totalUnitOfCount:" + totalUnits)
            listener?.let {
                it.onError(this, Exception("..."))
            }

        } else {
            Timber.tag("Message")
                .d("OperationQueueManager downloadCompleted totalWaitTime: %s ms", waitTime)

            listener?.let {
                it.onComplete(this)
            }
        }
    }

    /**
     * Not synchronized; later finish callbacks stop early, and only the failed task is cleaned up.
     */
    fun onOperationFailed(customOperationBase: BaseApiTask, exp: Exception?) {
        canceled = true

        customOperationBase.cleanup()
        listener?.let {
            it.onError(this, exp)
        }
    }

    @Synchronized
    fun getProgress(): Float {
        if (totalUnits <= 0) {
            return 0f
        }

        // 途中経過もまぜる
        var inTotalProgress = 0f
        for (task in operations) {
            inTotalProgress += task.getProgress()
        }

        // With overallTotal set, units outside this queue count as done: overallTotal 10,
        // totalUnits 4, completedUnits 1 and running progress 0.5 give (10-4+1+0.5)/10*100 = 75;
        // without it, (1+0.5)/4*100 = 37.5.
        return if (overallTotal != null) {
            (overallTotal!! - totalUnits + completedUnits + inTotalProgress) / overallTotal!! * 100
        } else {
            (completedUnits + inTotalProgress) / totalUnits * 100
        }
    }

}
