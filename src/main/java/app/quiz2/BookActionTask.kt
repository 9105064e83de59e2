/*
 * Packs one of several deferred actions into a single no-argument callable. Each constructor fills
 * untyped argument, flag, target and callback slots plus a kind, and invoke casts the slots back
 * by kind. Kind 0 records a sync and syncs on Main, kinds 1 and 2 start a repository run with a
 * PdfDownloadLambda on success, kind 3 aligns a slider with a target check and stored progress,
 * and other kinds query purchases. A slot holding the wrong type for its kind makes invoke throw a
 * ClassCastException.
 */
package app.quiz2

import app.base.BaseScreen
import ui.sort.BillingRepository
import app.coroutines.ExceptionHandlerElement
import app.di.ComponentLocator
import app.handlers.ErrorCallback
import app.holders.ContextWrapperHolder
import app.quiz2.PdfDownloadLambda
import app.owners.ContextOwner
import app.query.QueryParamsBuilder
import app.slider.SliderState
import app.slider.SliderStateCoroutine
import java.io.Serializable
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BookActionTask : () -> Unit {
    /**
     * Chooses the branch of invoke; only the first constructor lets the caller pick it, the others
     * fix it at 4, 0 or 3.
     */
    val kind: Int
    val argument: Any?
    val flag: Serializable?
    val target: Boolean
    val callback: Serializable?

    constructor(owner: BaseScreen, alcSkuId: String, target: Boolean, callback: Serializable, kind: Int) {
        this.kind = kind
        argument = owner
        flag = alcSkuId
        this.target = target
        this.callback = callback
    }

    constructor(repository: BillingRepository, productType: String, callback: (Exception) -> Unit, target: Boolean) {
        kind = 4
        argument = repository
        flag = productType
        this.callback = callback as Serializable
        this.target = target
    }

    constructor(manager: BookRepositoryManager, alcSkuId: String, target: Boolean, onSuccess: () -> Unit) {
        kind = 0
        argument = manager
        flag = alcSkuId
        this.target = target
        callback = onSuccess as Serializable
    }

    /**
     * Both FloatRefs are read only when invoke runs, so values written to them after construction
     * are the ones applied.
     */
    constructor(state: SliderState, target: Boolean, flag: Ref.FloatRef, callback: Ref.FloatRef) {
        kind = 3
        argument = state
        this.target = target
        this.flag = flag
        this.callback = callback
    }

    override fun invoke() {

        when (kind) {
            0 -> {
                val handler = ExceptionHandlerElement(CoroutineExceptionHandler, 24)
                // The date is taken when invoke runs, before the coroutine starts on Main.
                val date = Date()
                val scope = CoroutineScope(Dispatchers.Main.plus(handler))
                scope.launch {
                    SaveCacheCoroutine(
                        argument as BookRepositoryManager,
                        flag as String,
                        target,
                        date,
                        callback as (() -> Unit)
                    ).run()
                }
            }

            1 -> {
                val contextHolder = argument as ContextWrapperHolder
                val manager = ComponentLocator.of(contextHolder).getRepositoryManager()
                val alcSkuId = flag as String
                manager.runWithCallbacks(
                    alcSkuId,
                    onSuccess = PdfDownloadLambda(
                        contextHolder,
                        6,
                        alcSkuId
                    ), callback as ErrorCallback, target
                )
            }

            2 -> {
                val contextOwner = argument as ContextOwner
                val manager = ComponentLocator.of(contextOwner).getRepositoryManager()
                val alcSkuId = flag as String
                manager.runWithCallbacks(
                    alcSkuId,
                    onSuccess = PdfDownloadLambda(
                        contextOwner,
                        13,
                        alcSkuId
                    ), callback as ErrorCallback, target
                )
            }

            3 -> {
                val state = argument as SliderState
                val wasChecked = state.isChecked()
                val scope = state.scope
                val progress = state.progress
                // Nothing changes here when the check state already matches target; an unchecked
                // state with target true is checked, its drag offset reset to 0, and animated
                // toward progress.max.
                if (wasChecked != target) {
                    state.checkedState.value = target
                    state.dragOffset.setProgress(0f)
                    val value = (if (target) progress.max else 0f)
                    scope.launch {
                        SliderStateCoroutine(state, value).run()
                    }
                }
                // The stored progress is applied on every call, whether or not the check state
                // changed.
                val originalProgress = (flag as Ref.FloatRef).element
                state.value.setProgress(originalProgress)
                val maxProgress = (callback as Ref.FloatRef).element
                // The maximum is written only when it differs, and an animation toward it starts
                // only while the state is checked.
                if (progress.max != maxProgress) {
                    progress.setProgress(maxProgress)
                    if (state.isChecked()) {
                        scope.launch {
                            SliderStateCoroutine(state, maxProgress).run()
                        }
                    }
                }
            }

            else -> {
                // Kind 4 from the billing constructor lands here and queries purchases of the
                // product type held in flag.
                val repository = argument as BillingRepository
                val billingClient = repository.billingClient
                val builder = QueryParamsBuilder(5)
                builder.productType = flag as String
                val params = builder.build()
                billingClient.queryPurchasesAsync(
                    params,
                    com.google.firebase.messaging.h_2(
                        repository,
                        callback as (Exception) -> Unit,
                        target
                    )
                )

            }
        }
    }
}
