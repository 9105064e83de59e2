package app.book

import app.permission3.ErrorCode
import jp.co.valnerio.lanbelix.domain.entity.ApiSubscriptionRequest
import jp.co.valnerio.lanbelix.domain.entity.SubscriptionStatusEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.request.SubscriptionStatusRemote
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Posts the receipt to subscription/check (subscriptionStatusCoroutine) and keeps the answer in
 * status; callback gets the task when it finishes, with status left null on a failure.
 */
class SubscriptionStatusTask(
    repository: Repository,
    val request: ApiSubscriptionRequest,
    callback: ((Any?) -> Unit)?
) : BaseApiTask(repository, null, callback) {

    val remote = SubscriptionStatusRemote(repository)
    var parseBody = true
    var status: SubscriptionStatusEntity? = null

    override fun execute2() {
        if (cancelled) {
            errorCode = ErrorCode.serverAPIOperationCanceled
            markFinished()
            return
        }
        markStarted()
        CoroutineScope(Dispatchers.IO).launch { subscriptionStatusCoroutine(this@SubscriptionStatusTask) }
    }

    override fun cancel() {
        cancelled = true
    }
}
