package app.download

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * 指定時間遅延して実行
 */
suspend fun CoroutineScope.DelayCoroutine(): Unit =
    delay(300)
