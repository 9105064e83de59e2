package app.quiz2

import jp.co.valnerio.lanbelix.domain.entity.QuizUsageEntity

/**
 * Applies the difference between the local and the server quiz usages of one book: the usages are
 * saved here and posted through BookUsageManager.syncQuizUsages; onComplete gets the error (null on
 * success) and the difference. An empty difference needs no sync.
 */
fun applyQuizUsageDifference(difference: List<QuizUsageEntity>, onComplete: (Any?, Any?) -> Unit, manager: BookUsageManager) {
    val alcSkuId = difference.firstOrNull()?.alcSkuId
    if (alcSkuId == null) {
        onComplete(null, difference)
        return
    }
    manager.syncQuizUsages(alcSkuId, difference) { error -> onComplete(error, difference) }
}
