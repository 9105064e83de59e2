// app.lanbelix.actions.SwitchingLambda's own kinds that nothing in the build needs now and that name
// classes no file holds (the filter sheet's selections, the purchases callback, an operation's error,
// the index selection). Moved here unchanged; this file stays out of
// the build.
package app.lanbelix.actions

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import annotations.AnnotationResolution
import anchors.AnchoredDragState
import billing.BillingRepository
import billing.PurchaseQueryFailure
import billing.PurchaseQuerySuccess
import booktop.BookTopFragment
import callbacks.IntChangeListener
import com.android.billingclient.api.Purchase
import common.IndexEntry
import common.LoadingIndicators
import app.permission3.ErrorCode as MessageKey
import app.permission3.LogLevel2 as MessageLevel
import compat.InsetsCompat
import compat.ViewCompatSupport
import components.ResolverComponents
import connection.BillingConnection
import context.ResolverContext
import controllers.ScreenController
import controllers.ShowErrorJob
import descriptors.EnumEntryDescriptors
import descriptors.ReflectProperty
import dialogs.LoadingIndicator
import drawing.OutlineDrawing
import errors.UnexpectedBranchError
import extensions.Extensions
import futures.FutureCompleter
import geometry.Offsets
import gestures.DeltaAccumulator
import gestures.DeltaCallback
import gestures.DeltaDispatcher
import gestures.DragDelta
import gestures.DragNode
import gestures.DragStoppedEvent
import gestures.Orientation
import gestures.QueuedRequest
import gestures.RequestHolder
import gestures.ScrollDragHandler
import gestures.ScrollLogic
import gestures.ScrollableNode
import graphics.BrushHolder
import graphics.PaintBrush
import graphics.ShapeOutline
import grid.GridItemSpan
import grid.GridLineProvider
import grid.SpanConstraints
import header.HeaderKind
import holders.Holder
import insets.InsetsHolder
import java.util.concurrent.CancellationException
import kotlinclass.LoadedKotlinClass
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import library.LibraryPageFragment
import loading.KotlinClassReader
import metadata.MetadataVersion
import model.ClassSymbol
import names.ClassIdentifier
import names.SymbolName
import navigation.LibraryNavigationControllerFragment
import nodes.DrawContentScope
import nodes.NodeLocals
import operations.OperationBase
import packing.FloatPacking
import platform.CompositionLocals
import platform.KeyboardController
import platform.KeyboardControllerImpl
import platform.ViewSettings
import pointer.PointerChange
import reflection.JavaClassModel
import reflection.JavaField
import reflection.ReflectClassUtil
import registry.RegistryNode
import requests.PendingRequest
import requests.RequestQueue
import runtime.MutableFloatValue
import runtime.ObservableValue
import scopes.ClassNotFoundResult
import scopes.ClassRequest
import scopes.FoundClassResult
import scopes.JavaClassDescriptor
import scopes.JavaClassMemberScope
import scopes.JavaPackageScope
import scopes.ScopeComputation
import scopes.SyntheticClassResult
import screens.SheetDismissAction
import screens.SheetHideAction
import sheets.SheetState
import storage.LockedLazyValue
import support.Support
import synthetic.SyntheticPartsProvider
import units.LayoutConstraints
import units.PackedPosition
import units.ScreenDensity
import units.Velocities
import utils.DescriptorUtils
import velocity.AxisVelocityTracker
import velocity.PointerVelocityTracker

/**
 * One-argument function object shared by several callbacks; [kind] selects the behaviour,
 * [state] and [payload] carry the values the selected callback works on.
 */
class SwitchingLambdaPending(
    @JvmField val state: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?
) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {

    constructor(callback: PurchaseCallback, repository: BillingRepository, connection: BillingConnection) :
        this(callback, 23, connection)

    /**
     * The order is crossed on purpose: onError goes into state and onSuccess into payload, because
     * kind 24 reads them back that way, so swapping the two here would make the error path call
     * the success handler.
     */
    constructor(onSuccess: () -> Any?, onError: (Exception) -> Any?) : this(onError, 24, onSuccess)

    /**
     * Kind 25 keeps the selection callback in state and the item list in payload, so every
     * invocation passes that same list along with the chosen entry.
     */
    constructor(onSelect: (IndexEntry, ArrayList<*>) -> Any?, items: ArrayList<*>) : this(onSelect, 25, items)

    /**
     * Dispatches on the kind fixed at construction, with t as the single argument the caller
     * passes. Every branch returns Unit, and a kind that no branch lists does nothing.
     */
    override fun invoke(t: Any?): Any? {
        when (kind) {
            6 -> {
                // t must be a Number, or the cast throws ClassCastException. The observable is
                // written before the listener runs, so anything the listener reads from it already
                // holds the new value.
                val value = (t as Number).toInt()
                (payload as ObservableValue).value = value
                (state as IntChangeListener).invoke(value)
                return Unit
            }
            18 -> {
                // Same steps and same casts as kind 6: the observable is updated first, then the
                // listener is called with the same int.
                val value = (t as Number).toInt()
                (payload as ObservableValue).value = value
                (state as IntChangeListener).invoke(value)
                return Unit
            }
            23 -> {
                // The cast allows null. A null list and an empty list both take the final else
                // branch and report the failed-purchase message.
                val purchases = t as List<*>?
                val callback = state as PurchaseCallback
                // Only the first purchase is inspected; any later entries in the list are ignored.
                if (purchases != null && !purchases.isEmpty()) {
                    // When c() on the first purchase returns false, a new query runs. Otherwise
                    // the callback gets the already-owned notice and no query is made.
                    if (!(purchases[0] as Purchase).c()) {
                        // Both handlers wrap the same callback and differ only in the integer
                        // argument, 0 or 1.
                        val success = PurchaseQuerySuccess(callback, 0)
                        val failure = PurchaseQueryFailure(callback, 1)
                        // payload must be the BillingConnection passed to the kind 23 constructor;
                        // the query asks for the "subs" product type.
                        BillingRepository.fetchPurchases(payload as BillingConnection, "subs", success, failure)
                    } else {
                        // Errors reach the caller only as an Exception passed to the callback,
                        // with the text built by Support.message from a level and a key. Nothing
                        // is thrown here.
                        val message = Support.message(MessageLevel.NOTICE, MessageKey.bookStorePuchaseAlreadyOwned)
                        callback.invoke(Exception(message))
                    }
                } else {
                    // The empty or null case is reported at WARNING level, while the already-owned
                    // case above uses NOTICE.
                    val message = Support.message(MessageLevel.WARNING, MessageKey.bookStorePuchaseFailed)
                    callback.invoke(Exception(message))
                }
                return Unit
            }
            24 -> {
                // t must be an OperationBase; a non-null errorKey selects the error path.
                val operation = t as OperationBase
                if (operation.errorKey != null) {
                    // The !! relies on errorKey still being non-null when it is read a second time
                    // after the check.
                    val message = Support.message(MessageLevel.WARNING, operation.errorKey!!)
                    val error = Exception(message)
                    (state as (Exception) -> Any?).invoke(error)
                } else {
                    (payload as () -> Any?).invoke()
                }
                return Unit
            }
            25 -> {
                // The entry passed at call time is forwarded together with the list captured at
                // construction.
                val entry = t as IndexEntry
                (state as (IndexEntry, ArrayList<*>) -> Any?).invoke(entry, payload as ArrayList<*>)
                return Unit
            }
            else -> return Unit
        }
    }
}
