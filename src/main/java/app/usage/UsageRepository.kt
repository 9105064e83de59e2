package app.usage

import app.lanbelix.actions.ErrorCallbackAdapter
import jp.co.valnerio.lanbelix.domain.entity.CKRecord
import java.util.Date

/** The per-user usage records' server side, as the usage manager reaches it (UsageRepositoryImpl). */
interface UsageRepository {
    fun fetchQuizUsage(alcSkuId: String, date: Date, callback: (Exception?, List<CKRecord>) -> Unit)
    fun fetchUsage(alcSkuId: String, callback: UsageFetchCallback)
    fun checkUserId(callback: Function1<Exception?, Unit>)
    fun postCategoryUsedDates(params: ArrayList<*>)
    fun saveQuizUsage(alcSkuId: String, params: ArrayList<*>, callback: (Exception?) -> Unit)
    fun saveUsage(record: CKRecord, callback: ErrorCallbackAdapter)
}
