package app.quiz2

/**
 * What one download queue of a book fetches: all its pages, all its audio or all its quizzes. A
 * queue is named "<alcSkuId>$<key>".
 */
enum class ListenMode(val key: String) {
    READ_ALL("read_all"),
    LISTEN_ALL("listen_all"),
    QUIZ_ALL("quiz_all");

    companion object {
        /** Reads a queue name back into its sku id and mode; a name of no mode throws. */
        fun parseQueueKey(queueKey: String): Pair<String, ListenMode> {
            val mode = queueKey.substringAfterLast('$', "")
            return Pair(queueKey.substringBeforeLast('$'), entries.first { it.key == mode })
        }
    }
}
