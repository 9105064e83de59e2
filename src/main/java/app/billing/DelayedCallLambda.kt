package app.billing

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import ui.sort.BillingRepository
import executor.CoroutineUtils

/**
 * Suspend lambda that calls repository.retry with the same callbacks after the pause.
 */
class DelayedCallLambda(
    val repository: BillingRepository,
    val onSuccess: Function0<Any?>,
    val onError: Function1<Any?, Any?>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0

    /**
     * Each invocation gets a new instance carrying the same callbacks, starting at label 0.
     */
    override fun create(obj: Any?, completion: Continuation<*>): Continuation<Unit> {
        return DelayedCallLambda(repository, onSuccess, onError, completion as Continuation<Any?>)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as CoroutineScope, p2 as Continuation<*>) as DelayedCallLambda).invokeSuspend(
            Result.success(Unit)
        )
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val coroutineSuspended = COROUTINE_SUSPENDED
        val label = this.label
        // Label 1 means the coroutine resumed after the delay. Any other nonzero label throws.
        if (label != 0) {
            if (label != 1) {
                throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
            CoroutineUtils.throwOnFailure(result)
        } else {
            CoroutineUtils.throwOnFailure(result)
            // Set before suspending so the resume skips straight to the retry.
            this.label = 1
            // Waits five seconds before calling the repository again.
            if (Ce.D_2.j(5000L, this) === coroutineSuspended) {
                return coroutineSuspended
            }
        }
        repository.retry(onSuccess, onError)
        return Unit
    }
}
