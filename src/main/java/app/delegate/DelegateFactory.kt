package app.delegate

import app.common.AppHelpers
import app.lanbelix.actions.ErrorCallbackAdapter
import app.usage.UsageFetchCallback
import app.usage.UsageRepository
import app.usage.UsageRepositoryImpl
import jp.co.valnerio.lanbelix.domain.entity.CKRecord
import jp.co.valnerio.lanbelix.domain.repository.Repository
import java.util.Date

/**
 * Hands BookUsageManager the backend its usage records are synced through; the component graph
 * makes one from a Repository. A course or library user's usage goes through the library API; a
 * consumer's goes up and down through the user API's own sync (user-book-usage/, user-quiz-usage/,
 * run at the start and after a save outside course or library mode), so its backend holds nothing.
 */
class DelegateFactory(val repository: Repository) {
    val consumer: UsageRepository = ConsumerUsageBackend()
    val library: UsageRepository = UsageRepositoryImpl(repository)

    fun selectBackend(): UsageRepository = if (AppHelpers.isCourseOrLibraryMode()) library else consumer
}

/** The consumer's backend: no server record, no user id needed, each save done at once. */
class ConsumerUsageBackend : UsageRepository {
    override fun fetchQuizUsage(alcSkuId: String, date: Date, callback: (Exception?, List<CKRecord>) -> Unit) = callback(null, emptyList())
    override fun fetchUsage(alcSkuId: String, callback: UsageFetchCallback) = callback(null, emptyList())
    override fun checkUserId(callback: Function1<Exception?, Unit>) = callback(null)
    override fun postCategoryUsedDates(params: ArrayList<*>) {}
    override fun saveQuizUsage(alcSkuId: String, params: ArrayList<*>, callback: (Exception?) -> Unit) = callback(null)
    override fun saveUsage(record: CKRecord, callback: ErrorCallbackAdapter) = callback(null)
}
