/*
 * Runs one royalty post in the background. The constructor turns the optional callback into the
 * handler type the base class expects: its result is dropped and a null callback stays null.
 * execute2 checks the cancel flag once, then launches the coroutine.
 */
package app.book

import app.permission3.ErrorCode
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioForRoyaltyEntity
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.network.request.SubscriptionStatusRemote
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Posts one batch of study records to subscription-royalty (subscriptionRoyaltyCoroutine);
 * callback gets the task when it finishes.
 */
class SubscriptionRoyaltyTask(
    repository: Repository,
    val ids: ArrayList<ObmeVioForRoyaltyEntity>,
    callback: ((Any?) -> Any?)?
) : BaseApiTask(repository, null, callback?.let { c -> { task: BaseApiTask -> c(task); Unit } }) {

    val remote = SubscriptionStatusRemote(repository)

    override fun execute2() {
        // A task cancelled before execution never launches: it records the canceled error code and
        // is marked finished at once.
        if (cancelled) {
            errorCode = ErrorCode.serverAPIOperationCanceled
            markFinished()
            return
        }
        markStarted()
        // The coroutine runs in a new IO scope that no lifecycle owns, and execute2 returns
        // without waiting for it.
        CoroutineScope(Dispatchers.IO).launch { subscriptionRoyaltyCoroutine(this@SubscriptionRoyaltyTask) }
    }

    override fun cancel() {
        cancelled = true
    }
}
