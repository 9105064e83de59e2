package app.network

import androidx.core.os.bundleOf
import app.analytics.FirebaseAnalyticsHolder
import app.common.AppHelpers
import app.error.ErrorReporter
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.quiz2.BookRepositoryManager
import jp.co.valnerio.lanbelix.domain.entity.convertAlcSkuId
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore

/**
 * The book code check's answer (ClickHandler kind 1; the same step as the merged app.quiz.BookCodeCheckHandler's
 * kind 2, which stays out of the build): an error goes to [onResult]; otherwise the book is marked purchased,
 * the code that unlocked it is kept in the code history (which the start's purchase restore keeps), and
 * [onSuccess] runs.
 */
class CodeCheckCallback(
    val onResult: (Exception) -> Unit,
    val skuId: String,
    val repo: BookRepositoryManager,
    val code: String,
    val onSuccess: () -> Unit,
    val kind: Int,
) : (Exception?) -> Unit {
    override fun invoke(error: Exception?) {
        // An ignorable error is handled like success, so the code is still registered.
        if (error != null && !ErrorReporter.shouldIgnore(error)) {
            onResult(error)
            FirebaseAnalyticsHolder.analytics.logEvent("book_code_apply_check_failed", bundleOf("item_id" to skuId))
            return
        }
        // A failure in registering, saving the history, or in the success callback is reported as one
        // generic warning, and no success event is logged.
        try {
            repo.skuChecker.markPurchased(skuId)
            val kvStore = repo.skuChecker.editCodeHistory.kvStore
            val keys = RepositoryKvStore.DataKeys.CodeHistory
            // Keyed by the converted SKU id, so a later code for the same SKU replaces the earlier one.
            val dictionary = kvStore.getDictionary(keys, LinkedHashMap<String, String>()).toMutableMap()
            dictionary[convertAlcSkuId(skuId, true)] = code
            kvStore.setDictionary(dictionary, keys)
            onSuccess()
            FirebaseAnalyticsHolder.analytics.logEvent("book_code_apply_check_succeeded", bundleOf("item_id" to skuId))
        } catch (e: Exception) {
            onResult(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING, ErrorCode.failedBookCodeCheckSucceedingProcess)))
        }
    }
}
