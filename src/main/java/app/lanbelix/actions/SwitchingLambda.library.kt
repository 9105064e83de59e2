// Library internals merged into app.lanbelix.actions.SwitchingLambda (Compose transitions, pointer
// velocity, scrolling and drag, window insets, lazy-grid lines, draw scopes, Material 3 sheet hiding,
// image-request queues, a future's completion, kotlin-reflect member scopes). Moved here unchanged;
// this file stays out of the build.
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
class SwitchingLambdaLibrary(
    @JvmField val state: Any?,
    @JvmField val kind: Int,
    @JvmField val payload: Any?
) : kotlin.jvm.internal.Lambda<Any?>(1), (Any?) -> Any? {

    /**
     * Stores the callback as state and the connection as payload, under kind 23.
     */
    constructor(callback: PurchaseCallback, repository: BillingRepository, connection: BillingConnection) :
        this(callback, 23, connection)

    /**
     * Stores the error handler as state and the success handler as payload, under kind 24.
     */
    constructor(onSuccess: () -> Any?, onError: (Exception) -> Any?) : this(onError, 24, onSuccess)

    /**
     * Stores the selection callback as state and the item list as payload, under kind 25.
     */
    constructor(onSelect: (IndexEntry, ArrayList<*>) -> Any?, items: ArrayList<*>) : this(onSelect, 25, items)

    /**
     * Dispatches on kind, so each branch casts state, payload and the argument t to the types that
     * branch expects. A mismatched kind and payload fails with a ClassCastException, not a silent
     * no-op. Branches return Unit, a handle, or a lookup result, depending on the callback they
     * serve.
     */
    override fun invoke(t: Any?): Any? {
        when (kind) {
            // Registers the entry and marks the collection active. The returned handle is tagged 0
            // and carries the same pair.
            0 -> {
                val items = state as TrackedItems
                val entry = payload as TrackedEntry
                items.entries.add(entry)
                items.active.value = true
                return DisposeHandle(items, 0, entry)
            }
            // With CoroutineStart.UNDISPATCHED the job runs on the calling thread until its first
            // suspension, before launch returns, so the transition starts within this call.
            1 -> {
                val transition = payload as TransitionNode
                (state as CoroutineScope).launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = TransitionJob(transition, null)
                )
                // Nothing was registered here that needs undoing, so an idle handle is returned
                // instead of a DisposeHandle.
                return IdleDisposeHandle(0)
            }
            // The child is added now, and the returned handle, tagged 1, keeps both parent and
            // child for its later use.
            2 -> {
                val parent = state as TransitionNode
                val child = payload as TransitionNode
                parent.childTransitions.add(child)
                return DisposeHandle(parent, 1, child)
            }
            // Unlike the neighbouring branches, nothing is added here; only a handle tagged 2 is
            // built around the entry.
            3 -> {
                val parent = state as TransitionNode
                val entry = payload as DeferredEntry
                return DisposeHandle(parent, 2, entry)
            }
            // The animation entry joins the parent's list, and the handle tagged 3 keeps the pair.
            4 -> {
                val parent = state as TransitionNode
                val entry = payload as AnimationEntry
                parent.animations.add(entry)
                return DisposeHandle(parent, 3, entry)
            }
            // Completion handler of a Deferred: t is the completion cause, and null means it
            // finished normally. Each of the three outcomes is pushed into the completer's future.
            // attemptedSetting is raised before each attempt, whether or not the future accepts
            // the value.
            5 -> {
                val cause = t as Throwable?
                val completer = state as FutureCompleter
                if (cause != null) {
                    // A cancellation becomes cancel(true) on the delegate, not setException, so
                    // the future reports itself as cancelled rather than failed.
                    if (cause is CancellationException) {
                        completer.attemptedSetting = true
                        val future = completer.future
                        if (future != null && future.delegate.cancel(true)) {
                            // The completer's references are cleared only when the delegate
                            // accepted this outcome. If the future was already done, they are left
                            // as they were.
                            completer.tag = null
                            completer.future = null
                            completer.cancellationFuture = null
                        }
                    } else {
                        completer.attemptedSetting = true
                        val future = completer.future
                        if (future != null && future.delegate.setException(cause)) {
                            completer.tag = null
                            completer.future = null
                            completer.cancellationFuture = null
                        }
                    }
                } else {
                    // getCompleted is safe here because a null cause means the Deferred has
                    // completed normally.
                    val value = (payload as Deferred<*>).getCompleted()
                    completer.attemptedSetting = true
                    val future = completer.future
                    if (future != null && future.delegate.set(value)) {
                        completer.tag = null
                        completer.future = null
                        completer.cancellationFuture = null
                    }
                }
                return Unit
            }
            7 -> {
                // The action only runs once the sheet is no longer visible; while it is still
                // shown, nothing happens.
                if (!(state as SheetState).isVisible) {
                    (payload as SheetDismissAction).invoke()
                }
                return Unit
            }
            8 -> {
                // Content is drawn first so the outline is painted on top of it, here with the
                // brush taken from the holder.
                val scope = t as DrawContentScope
                scope.drawContent()
                OutlineDrawing.drawOutline(scope, (state as BrushHolder).brush, payload as ShapeOutline, 0f, null, 60)
                return Unit
            }
            9 -> {
                // Same drawing order as the previous branch, but the brush is the state object
                // itself.
                val scope = t as DrawContentScope
                scope.drawContent()
                OutlineDrawing.drawOutline(scope, state as PaintBrush, payload as ShapeOutline, 0f, null, 60)
                return Unit
            }
            10 -> {
                // Drops one pending request from its queue.
                val request = payload as PendingRequest
                (state as RequestQueue).remove(request)
                return Unit
            }
            11 -> {
                (state as RequestHolder).requests.remove(payload as QueuedRequest)
                return Unit
            }
            12 -> {
                // Drag-stop handler. The last pointer change is fed to the tracker, a velocity
                // capped by the view configuration's maximum fling speed is computed, the trackers
                // are reset, and the result is posted to the node's channel.
                val change = t as PointerChange
                val tracker = state as PointerVelocityTracker
                Extensions.addPointerChange(tracker, change)
                val node = payload as DragNode
                val maxFling = (NodeLocals.currentValueOf(node, CompositionLocals.localViewConfiguration) as ViewSettings)
                    .maximumFlingVelocity
                // The same maximum is packed into both axes. For example, a maximum fling of 8000
                // gives a limit of (8000, 8000).
                val maximumVelocity = FloatPacking.pack(maxFling, maxFling)
                // The negated comparisons also reject NaN, not just zero or negative limits.
                if (!(Velocities.x(maximumVelocity) > 0f) || !(Velocities.y(maximumVelocity) > 0f)) {
                    Support.throwIllegalArgument(
                        "maximumVelocity should be a positive value. You specified=" + Velocities.asString(maximumVelocity)
                    )
                }
                val maximumX = Velocities.x(maximumVelocity)
                val xTracker = tracker.xTracker as AxisVelocityTracker
                val velocityX = xTracker.calculateVelocity(maximumX)
                val maximumY = Velocities.y(maximumVelocity)
                val yTracker = tracker.yTracker as AxisVelocityTracker
                val velocity = FloatPacking.pack(velocityX, yTracker.calculateVelocity(maximumY))
                // Clearing the samples and indexes of both axis trackers and zeroing lastMoveTime
                // means the next gesture computes its velocity from its own samples only.
                xTracker.samples.fill(null)
                xTracker.index = 0
                yTracker.samples.fill(null)
                yTracker.index = 0
                tracker.lastMoveTime = 0L
                val channel = node.channel
                if (channel != null) {
                    // NaN components are sent as zero
                    val validVelocity = FloatPacking.pack(
                        if (Velocities.x(velocity).isNaN()) 0f else Velocities.x(velocity),
                        if (!Velocities.y(velocity).isNaN()) Velocities.y(velocity) else 0f
                    )
                    // trySend does not suspend. If the channel cannot take the event right now,
                    // the event is not delivered.
                    channel.trySend(DragStoppedEvent(validVelocity))
                }
                return Unit
            }
            13 -> {
                // Turns a 2D drag delta into one scalar along the node's axis, flipping its sign
                // first when reverseDirection is set.
                val delta = (t as DragDelta).offset
                val node = payload as ScrollableNode
                val scaled = Offsets.times(delta, if (node.reverseDirection) -1f else 1f)
                // Example: offset (3, -5) on a reversed vertical node scales to (-3, 5), so
                // axisDelta is 5.
                val axisDelta = if (node.orientation == Orientation.Vertical) {
                    Offsets.y(scaled)
                } else {
                    Offsets.x(scaled)
                }
                val dispatcher = state as DeltaDispatcher
                // Dispatcher kind 0 forwards the scalar to a plain callback. Any other kind moves
                // an anchored-drag state directly.
                when (dispatcher.kind) {
                    0 -> {
                        (dispatcher.target as DeltaCallback).onDelta.invoke(axisDelta)
                    }
                    else -> {
                        val anchored = dispatcher.target as AnchoredDragState
                        val dragScope = anchored.dragScope
                        val newOffset = anchored.newOffsetForDelta(axisDelta)
                        val owner = dragScope.state
                        // The new offset is written straight into the owner's state, and velocity
                        // is zeroed because a direct drag carries no fling speed.
                        owner.offsetState.floatValue = newOffset
                        owner.velocityState.floatValue = 0f
                    }
                }
                return Unit
            }
            14 -> {
                val delta = (t as DragDelta).offset
                // The delta is rebuilt with a different Offsets.copy variant depending on whether
                // the scroll logic is horizontal or vertical.
                val axisDelta = if ((payload as ScrollLogic).orientation == Orientation.Horizontal) {
                    Offsets.copy(delta, 0f, 1)
                } else {
                    Offsets.copy(delta, 0f, 2)
                }
                val logic = (state as ScrollDragHandler).logic
                // The scroll source is set to 1 before either path runs, and the overscroll call
                // passes it on.
                logic.scrollSource = 1
                val overscroll = logic.overscroll
                // Overscroll handling is used only when an overscroll effect exists and the state
                // can scroll in at least one direction. Otherwise the delta goes straight to
                // dispatchScroll.
                if (overscroll != null && (logic.scrollState.canScrollForward || logic.scrollState.canScrollBackward)) {
                    overscroll.applyToScroll(axisDelta, logic.scrollSource, logic.performScroll)
                } else {
                    ScrollLogic.dispatchScroll(logic, logic.scrollScope, axisDelta, 1)
                }
                return Unit
            }
            15 -> {
                val accumulator = state as DeltaAccumulator
                // The pending total is read and reset before the callback runs. A delta added
                // while the callback executes therefore stays pending for the next flush and is
                // neither lost nor sent twice.
                val pending = accumulator.pendingDelta
                accumulator.pendingDelta = 0f
                (payload as (Float) -> Any?).invoke(pending)
                return Unit
            }
            16 -> {
                // The upper 32 bits of the packed position are read as an integer and then
                // converted to float.
                val left = ((t as PackedPosition).packedValue shr 32).toInt().toFloat()
                // The target lies a fixed 32 dp beyond that coordinate. If pxForDp(32) returned 64
                // and left were 100, the target would be 164.
                val target = (state as ScreenDensity).pxForDp(32) + left
                (payload as MutableFloatValue).floatValue = target
                return Unit
            }
            17 -> {
                // Reference-counted insets setup: only the first access installs the listeners on
                // the view, and every access bumps the count.
                val holder = state as InsetsHolder
                val accessCount = holder.accessCount
                val view = payload as View
                if (accessCount == 0) {
                    val listener = holder.insetsListener
                    InsetsCompat.setOnApplyInsetsListener(view, listener)
                    if (view.isAttachedToWindow) {
                        // An explicit request is only made when the view is already attached, so
                        // current insets reach the listener right away.
                        view.requestApplyInsets()
                    }
                    // The same listener object also acts as attach-state listener and
                    // insets-animation callback.
                    view.addOnAttachStateChangeListener(listener)
                    ViewCompatSupport.setInsetsAnimationCallback(view, listener)
                }
                // The count grows on every call. The returned handle, tagged 4, keeps the holder
                // and view together.
                holder.accessCount++
                return DisposeHandle(holder, 4, view)
            }
            19 -> {
                // Same rule as kind 7: the hide action runs only when the sheet is not visible.
                if (!(state as SheetState).isVisible) {
                    (payload as SheetHideAction).invoke()
                }
                return Unit
            }
            21 -> {
                // Builds, for one grid line, a list pairing each item's index with the layout
                // constraints for its span.
                val lineIndex = (t as Number).toInt()
                val line = (state as GridLineProvider).lineConfiguration(lineIndex)
                val spans = line.spans as List<*>
                val result = ArrayList<Any?>(spans.size)
                val count = spans.size
                var itemIndex = line.firstItemIndex
                var offset = 0
                // Items take consecutive indexes from firstItemIndex, and each offset is the sum
                // of the previous spans. With firstItemIndex 10 and spans [2, 1], the pairs use
                // constraintsFor(0, 2) for item 10 and constraintsFor(2, 1) for item 11.
                for (i in 0 until count) {
                    // toInt on the packed Long keeps its low 32 bits, and these are used as the
                    // span count.
                    val span = (spans[i] as GridItemSpan).packedValue.toInt()
                    val key = itemIndex
                    val constraints = (payload as SpanConstraints).constraintsFor(offset, span)
                    result.add(Pair(key, LayoutConstraints(constraints)))
                    itemIndex++
                    offset += span
                }
                return result
            }
            22 -> {
                val registry = state as RegistryNode
                // Removing an entry that is not present changes nothing. A handle tagged 5 is
                // returned either way.
                registry.entries.remove(payload)
                return DisposeHandle(registry, 5, payload)
            }
            27 -> {
                // Accessor lookup by name: a property whose own name matches resolves to itself
                // alone. Otherwise the result is the scope's declared functions with that name
                // followed by its inherited ones.
                val accessorName = t as SymbolName
                val property = state as ReflectProperty
                val accessors: Collection<*>
                if (property.name == accessorName) {
                    accessors = listOf(property)
                } else {
                    val scope = payload as JavaClassMemberScope
                    accessors = scope.functionsNamed(accessorName) + scope.inheritedFunctionsNamed(accessorName)
                }
                return accessors
            }
            28 -> {
                // Nested-class lookup in a Java member scope. Three sources are tried in order:
                // real nested class names, then generated nested classes, then enum entries backed
                // by Java fields. The result is null when none of them matches.
                val name = t as SymbolName
                val scope = state as JavaClassMemberScope
                val isNestedClass = (scope.nestedClassNames.invoke() as Set<*>).contains(name)
                val context = payload as ResolverContext
                val owner = scope.ownerDescriptor
                var result: ClassSymbol? = null
                if (isNestedClass) {
                    val components = context.components as ResolverComponents
                    // The !! throws if the owner descriptor has no class id.
                    val nestedId = DescriptorUtils.classIdOf(owner)!!.createNested(name)
                    val finder = components.reflectClassFinder
                    val packageName = nestedId.packageName()
                    // Nested classes are loaded by binary name. For package a.b and relative name
                    // Outer.Inner, this gives "a.b.Outer$Inner"; in the root package it is just
                    // "Outer$Inner".
                    val relative = nestedId.relativeClassName().asString().replace('.', '$')
                    val fqName = if (!packageName.isRoot()) packageName.asString() + "." + relative else relative
                    val loaded = Support.tryLoadClass(finder.value as ClassLoader, fqName)
                    val javaClass = if (loaded != null) JavaClassModel(loaded) else null
                    if (javaClass != null) {
                        result = JavaClassDescriptor(context, owner, javaClass, null)
                    }
                } else if ((scope.generatedNestedClassNames.invoke() as Set<*>).contains(name)) {
                    // The synthetic provider adds whatever it generates to the list. An empty list
                    // leaves the result null.
                    val generated = buildList<ClassSymbol> {
                        ((context.components as ResolverComponents).syntheticParts as SyntheticPartsProvider)
                            .generateNestedClass(context, owner, name, this)
                    }
                    val count = generated.size
                    if (count != 0) {
                        if (count != 1) {
                            // More than one generated class under one name is rejected with an
                            // exception, not resolved to one of them.
                            throw IllegalStateException("Multiple classes with same name are generated: $generated")
                        }
                        result = generated.single()
                    }
                } else {
                    // enum entries are built lazily from their Java fields
                    val field = (scope.enumEntryFields.invoke() as Map<*, *>)[name] as JavaField?
                    if (field != null) {
                        val storageManager = (context.components as ResolverComponents).storageManager
                        // The entry's contents are computed lazily through the storage manager,
                        // and only the descriptor shell is built now.
                        val computation = ScopeComputation(scope, 2)
                        val lazyValue = LockedLazyValue(storageManager, computation, 0)
                        val components = context.components as ResolverComponents
                        val annotations = AnnotationResolution.resolve(context, field)
                        val source = components.sourceFactory.source(field)
                        result = EnumEntryDescriptors.create(
                            components.storageManager, scope.ownerDescriptor, name, lazyValue, annotations, source
                        )
                    }
                }
                return result
            }
            else -> {
                // Class lookup in a package scope. Every kind without its own branch comes here. A
                // Kotlin class is located first, either by loading the request's Java class or
                // through the Kotlin class finder. If that fails, a Java class in this package is
                // tried.
                val request = t as ClassRequest
                val packageScope = state as JavaPackageScope
                val classId = ClassIdentifier(packageScope.packageFragment.fqName, request.name)
                val context = payload as ResolverContext
                val scopeContext = packageScope.context
                val components = context.components as ResolverComponents
                var javaClass = request.javaClass
                val found: Holder?
                if (javaClass != null) {
                    (scopeContext.components as ResolverComponents).descriptorResolver.components().configuration
                    val finder = components.kotlinClassFinder
                    val loaded = Support.tryLoadClass(finder.classLoader as ClassLoader, javaClass.fqName().asString())
                    // A class that loads but cannot be read as a Kotlin class counts as not found.
                    if (loaded != null) {
                        val kotlinClass = KotlinClassReader.create(loaded)
                        if (kotlinClass != null) {
                            found = Holder(kotlinClass, 17)
                        } else {
                            found = null
                        }
                    } else {
                        found = null
                    }
                } else {
                    (scopeContext.components as ResolverComponents).descriptorResolver.components().configuration
                    val metadataVersion = MetadataVersion.INSTANCE
                    found = components.kotlinClassFinder.findKotlinClass(classId, metadataVersion)
                }
                val kotlinClass = if (found != null) found.value as LoadedKotlinClass? else null
                val kotlinClassId = if (kotlinClass != null) ReflectClassUtil.classId(kotlinClass.klass) else null
                var result: ClassSymbol? = null
                // Resolution continues only when nothing Kotlin was found, or the found class is
                // top-level and not local. A nested or local Kotlin class leaves the result null.
                if (kotlinClassId == null || kotlinClassId.relative.parent().isRoot() && !kotlinClassId.isLocal) {
                    var lookup: Any = ClassNotFoundResult
                    if (kotlinClass != null) {
                        // Only headers of kind CLASS are deserialized. Any other header kind is
                        // marked synthetic, which ends the lookup with null.
                        if (kotlinClass.header.kind as HeaderKind == HeaderKind.CLASS) {
                            val resolver = (scopeContext.components as ResolverComponents).descriptorResolver
                            val classData = resolver.readClassData(kotlinClass)
                            val descriptor = if (classData == null) {
                                null
                            } else {
                                val deserializationComponents = resolver.components()
                                val id = ReflectClassUtil.classId(kotlinClass.klass)
                                deserializationComponents.classDeserializer.deserializeClass(id, classData)
                            }
                            // If class data is missing or deserialization yields null, lookup
                            // stays ClassNotFoundResult and the Java fallback below runs.
                            if (descriptor != null) {
                                lookup = FoundClassResult(descriptor)
                            }
                        } else {
                            lookup = SyntheticClassResult
                        }
                    }
                    if (lookup is FoundClassResult) {
                        result = lookup.descriptor
                    } else if (lookup !is SyntheticClassResult) {
                        if (lookup !is ClassNotFoundResult) {
                            // lookup is only ever assigned the three results checked here, so this
                            // throw cannot be reached through this code.
                            throw UnexpectedBranchError(15)
                        }
                        // When the request brought no Java class, one is loaded by binary name, in
                        // the same way as the nested-class branch.
                        if (javaClass == null) {
                            val finder = components.reflectClassFinder
                            val packageName = classId.packageName()
                            val relative = classId.relativeClassName().asString().replace('.', '$')
                            val fqName = if (!packageName.isRoot()) packageName.asString() + "." + relative else relative
                            val loaded = Support.tryLoadClass(finder.value as ClassLoader, fqName)
                            javaClass = if (loaded != null) JavaClassModel(loaded) else null
                        }
                        val javaFqName = if (javaClass != null) javaClass.fqName() else null
                        if (javaFqName != null && !javaFqName.isRoot()) {
                            val parentName = javaFqName.parent()
                            val fragment = packageScope.packageFragment
                            // A Java class is accepted only if its parent name equals this package
                            // fragment's name, so classes from other packages or nested classes
                            // are not returned here.
                            if (parentName == fragment.fqName) {
                                result = JavaClassDescriptor(context, fragment, javaClass!!, null)
                            }
                        }
                    }
                }
                return result
            }
        }
    }
}
