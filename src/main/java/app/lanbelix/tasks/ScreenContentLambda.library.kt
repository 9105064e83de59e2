// Library internals merged into app.lanbelix.tasks.ScreenContentLambda (Compose pointer drag and
// velocity, LazyVerticalGrid column sizing, lazy-layout item content and saveable state, subcomposition
// deactivation, Material 3 dialog/button/date-picker/tab-row content, a zoom transform, a pair matcher,
// Popup content, Navigation Compose dialog/NavHost content). Moved here unchanged; this file stays out
// of the build.
package app.lanbelix.tasks

import android.widget.Button
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.lifecycleScope
import animation.AnimatedContentScope
import attributes.AttributeViewModel
import base.AppActivity
import base.ScreenActivity
import billing.LiveDataObserver
import billing.PriceDialogFragment
import booktop.BookAudioViewModel
import callbacks.CallbackLambda
import changes.Operation
import clicks.Clickables
import compat.ComposeFunctions
import composelambda.ComposableLambda
import composelambda.ComposableLambdas
import coroutines.SetConsumer
import coupon.CouponEventAction
import databinding.PriceDialogBinding
import dialogs.Dialogs
import errors.ContextActions
import errors.ErrorPolicy
import app.permission3.ErrorCode as ErrorReason
import app.permission3.LogLevel2 as ErrorSeverity
import extras.UiExtras
import text.font.FontWeight
import geometry.Offset
import gestures.DragDelta
import gestures.DragNode
import grid.GridCells
import grid.GridSlots
import images.ImageComposables
import jp.co.valnerio.lanbelix.domain.entity.BookEntity
import jp.co.valnerio.lanbelix.domain.entity.BookListenPageEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.display.BookAudio
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopAudioDisplayEntity
import jp.co.valnerio.lanbelix.model.maintenance.MaintenanceMessageEntity
import jp.co.valnerio.lanbelix.ui.maintenance.MaintenanceActivity
import jp.co.valnerio.lanbelix.ui.toc.coupon.CouponActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import layout.Arrangement
import layout.BoxLayout
import layout.ColumnScopeInstance
import layout.HorizontalArrangement
import layout.LayoutModifiers
import layout.PaddingFunctions
import layout.PaddingValues
import layout.RowLayout
import layout.RowScopeInstance
import layout.SizeFunctions
import lazylayout.CachedItemContent
import lazylayout.LazyItemContentFactory
import lazylayout.LazyItemProvider
import lazylayout.LazyMeasureScope
import lazylayout.LazySaveableStateHolder
import lifecycleui.LifecycleLocals
import maintenance.MaintenanceCloseAction
import maintenance.MaintenanceEventAction
import material.ButtonDefaults
import material.Buttons
import material.DateFormatter
import material.DatePickerDefaults
import material.DatePickerLayout
import material.DatePickerState
import material.DialogTokens
import material.Texts
import matching.Matchable
import matching.MatchTarget
import measure.MeasureResult
import measure.SubcomposeMeasureScope
import measure.SubcompositionNodeState
import navcompose.ComposeDestination
import navcompose.DialogDestination
import navigation.NavBackStackEntry
import navigation.NavHostController
import navigation.Navigator
import navsetup.NavigationEffects
import node.ClickLambda
import node.UiNodeOps
import nodeupdate.NodeUpdates
import observers.DistinctValueCallback
import observers.LiveDataEffect
import offer.OfferDialogFragment
import offer.OfferLambda
import pointer.PointerChange
import popup.PopupLayout
import popup.PopupMeasurePolicy
import popup.PopupSemanticsLambda
import popup.PopupSizeLambda
import profile.ProfileComposableSingletons
import profile.StateContentLambda
import profilesettings.ProfileSwitchItem
import quiz.QuizFragment
import quiz.UsageSaveCallback
import resources.ComposeResources
import resources.Painters
import runtime.ComposeRuntime
import runtime.Composer
import runtime.ComposerImpl
import runtime.MarkerObject
import runtime.MutableState
import saveable.SaveableStateHolder
import saveable.SaveableStates
import screens.MaintenanceScreen
import semantics.Semantics
import shared.AppUtils
import app.quiz.Resource
import state.Status
import support.SharedFunctions
import theme.AppColors
import theme.AppDimensions
import theme.AppTypography
import ui.Alignment
import app.pipeline.Modifier
import ui.ModifierMaterializer
import uifunctions.UiFunctions
import unit.Constraints
import unit.Density
import unit.LayoutDirection
import velocity.VelocityTracker
import walkthrough.BackClickLambda
import widgets.TitleSemanticsLambda
import zoom.ZoomHolder

/**
 * Lambda body shared by several call sites; [kind] selects the original body.
 */
class ScreenContentLambdaLibrary(
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
    @JvmField val capture: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * For kind 6, owner is the content padding and capture is the horizontal arrangement.
     */
    constructor(
        contentPadding: PaddingValues,
        columns: GridCells,
        horizontalArrangement: HorizontalArrangement,
    ) : this(contentPadding, 6, horizontalArrangement)

    /**
     * p1 and p2 are read according to kind. Kind 3 takes a pointer change and an offset, kind 6 a
     * density and constraints, kind 9 a subcompose scope and constraints, kind 21 two numbers and
     * kind 22 two matchable values. Kinds 8, 10, 11, 15 to 19, 23, 25 and 26 take a composer and a
     * flags number. Any kind not listed falls into the last branch, which also reads a composer
     * and flags. An argument of the wrong type throws ClassCastException at its cast.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // empty is the marker that rememberedValue() is compared against to spot a slot that has
        // never been written. Kinds 8, 16 and 23 use it to decide whether to build and store a new
        // object.
        val empty = Composer.EMPTY
        // modifier is the base Modifier that kinds 15, 16, 17, 18 and 23 extend into their own
        // chains, so each chain starts from the same value.
        val modifier = Modifier
        when (kind) {
            3 -> {
                val change = p1 as PointerChange
                // The boxed offset is unwrapped to its packed long, and that raw value is what the
                // DragDelta carries.
                val delta = (p2 as Offset).packedValue
                // Each pointer change goes to the velocity tracker before the drag delta is sent,
                // so velocity covers the same movement.
                UiFunctions.addPointerChange(owner as VelocityTracker, change)
                (capture as DragNode).channel?.trySend(DragDelta(delta))
                // When the node has no channel, the safe call skips the send. The pointer change
                // has already reached the velocity tracker by then, so velocity is still updated.
                return Unit
            }
            6 -> {
                val density = p1 as Density
                // Constraints arrive boxed and are unwrapped to the packed long, which the
                // Constraints helpers read below.
                val constraints = (p2 as Constraints).packedValue
                // Cells are sized from a fixed width, so an unbounded max width cannot be split
                // into columns and is rejected.
                if (Constraints.maxWidth(constraints) == Int.MAX_VALUE) {
                    throw IllegalArgumentException("LazyVerticalGrid's width should be bound by parent.")
                }
                // Start and end padding, and the arrangement, are always worked out as Ltr here.
                val direction = LayoutDirection.Ltr
                val padding = owner as PaddingValues
                val startPadding = PaddingFunctions.calculateStartPadding(padding, direction)
                // Start and end padding are added in dp and rounded to pixels once. Two separate
                // roundings could differ by a pixel from this total.
                val horizontalPadding = PaddingFunctions.calculateEndPadding(padding, direction) + startPadding
                // Example: a max width of 1080 px, 16 dp of padding on each side and a density of
                // 2.625 give roundToPx(32 dp) = 84, so 996 px are available.
                val available = Constraints.maxWidth(constraints) - density.roundToPx(horizontalPadding)
                val arrangement = capture as HorizontalArrangement
                // Three fixed columns; leftover pixels go to the first cells
                val cellsSpace = available - density.roundToPx(arrangement.spacing()) * 2
                val cellSize = cellsSpace / 3
                // cellSize and remainder split cellsSpace so that the sizes always add back up to
                // it. Example: 1000 px gives 333 with remainder 1.
                val remainder = cellsSpace % 3
                val sizes = ArrayList<Int>(3)
                for (column in 0 until 3) {
                    // With remainder 1, column 0 gets 334 and columns 1 and 2 get 333 each. With
                    // remainder 2, columns 0 and 1 get 334. A remainder of 0 gives equal cells.
                    sizes.add((if (column < remainder) 1 else 0) + cellSize)
                }
                val sizeArray = sizes.toIntArray()
                // positions starts as zeros. It has one slot per size so that arrange can write
                // each cell's offset at the same index.
                val positions = IntArray(sizeArray.size)
                // arrange fills positions in place. The returned slots pair each size with its x
                // offset.
                arrangement.arrange(density, available, sizeArray, direction, positions)
                return GridSlots(sizeArray, positions)
            }
            8 -> {
                val composer = p1 as ComposerImpl
                // When the low two bits of the flags equal 2 and the composer is skipping, the
                // whole group is skipped and nothing below runs. Example: flags 6 gives 6 and 3 =
                // 2, so it is skipped if skipping is true. Flags 1 gives 1, so the body runs. The
                // same test opens every composer-based kind below.
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The trace event is opened only while tracing is in progress, and is closed
                    // under the same check at the end of the body.
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory.CachedItemContent.createContentLambda.<anonymous> (LazyLayoutItemContentFactory.kt:91)")
                    }
                    val factory = owner as LazyItemContentFactory
                    // The item provider is obtained by invoking a function value on each pass.
                    // Count, keys and indexes are then read from that provider, not from a copy
                    // kept in the factory.
                    val itemProvider = factory.itemProvider.invoke() as LazyItemProvider
                    val content = capture as CachedItemContent
                    // The last known index is tried first and is trusted only if it is still in
                    // range and still holds the same key.
                    var index = content.lastKnownIndex
                    val itemCount = itemProvider.getItemCount()
                    val key = content.key
                    // The item may have moved since it was last composed
                    if (index >= itemCount || itemProvider.getKey(index) != key) {
                        index = itemProvider.getIndex(key)
                        // A result of -1 means the key is gone. lastKnownIndex keeps its old value
                        // then, and nothing is composed for this item.
                        if (index != -1) {
                            content.lastKnownIndex = index
                        }
                    }
                    if (index != -1) {
                        // The two branches use different group keys, so the composer never mixes
                        // up their slots when an item disappears or returns.
                        composer.startReplaceGroup(-660479623)
                        SharedFunctions.lazyItemContent(itemProvider, factory.saveableStateHolder, index, content.key, composer, 0)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-660272047)
                        composer.end(false)
                    }
                    val changed = composer.changedInstance(content)
                    var effect = composer.rememberedValue()
                    // The disposal callback is rebuilt only when the content instance differs from
                    // the one seen last time or the slot is still empty. Otherwise the stored
                    // CallbackLambda is reused.
                    if (changed || effect === empty) {
                        effect = CallbackLambda(content, 24)
                        composer.updateRememberedValue(effect)
                    }
                    // The effect is keyed by the item key, so it is disposed and restarted only
                    // when this slot is bound to a different key.
                    ComposeRuntime.keyedDisposableEffect(key, effect as (Any?) -> Any?, composer, 0)
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
            9 -> {
                val scope = p1 as SubcomposeMeasureScope
                val constraints = (p2 as Constraints).packedValue
                // The wrapper pairs the item content factory with the subcompose scope it is
                // given. A new wrapper is built on every call.
                val measureScope = LazyMeasureScope(owner as LazyItemContentFactory, scope)
                // The caller's measure block receives the wrapped scope, so its measuring goes
                // through the item content factory.
                return (capture as (Any?, Any?) -> Any?).invoke(measureScope, Constraints(constraints)) as MeasureResult
            }
            // The return value is cast to MeasureResult, so a measure block that returns anything
            // else throws here rather than later.
            10 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("androidx.compose.foundation.lazy.layout.LazySaveableStateHolderProvider.<anonymous> (LazySaveableStateHolder.kt:49)")
                    }
                    // The holder comes from the composer, and owner then exposes it through its
                    // wrappedHolder value.
                    val holder = SaveableStates.rememberSaveableStateHolder(composer)
                    val lazyHolder = owner as LazySaveableStateHolder
                    // The holder is stored before the content runs, so the content always reads
                    // the holder of this composition.
                    lazyHolder.wrappedHolder.value = holder
                    (capture as ComposableLambda).invoke(lazyHolder, composer, 0)
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
            11 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("androidx.compose.ui.layout.LayoutNodeSubcompositionsState.subcompose.<anonymous>.<anonymous>.<anonymous> (SubcomposeLayout.kt:493)")
                    }
                    // activeState decides whether the captured content is composed or its group is
                    // deactivated.
                    val active = (owner as SubcompositionNodeState).activeState.value as Boolean
                    // The group is keyed by the active flag, so switching between active and
                    // inactive is seen as a different reusable group.
                    composer.startReusableGroup(active)
                    // changed(active) compares the flag with the value from the last composition.
                    // In the inactive branch this decides between plainly skipping the group and
                    // recording a deactivation.
                    val activeChanged = composer.changed(active)
                    composer.startReplaceGroup(-869707859)
                    if (active) {
                        (capture as (Any?, Any?) -> Any?).invoke(composer, 0)
                    } else {
                        // groupNodeCount is checked before any deactivation or skip work is
                        // recorded.
                        if (composer.groupNodeCount != 0) {
                            // Deactivation works on the whole group, so no node may be emitted
                            // first. A non-zero node count here is a hard runtime error rather
                            // than a silently wrong tree.
                            ComposeRuntime.composeRuntimeError("No nodes can be emitted before calling dactivateToEndGroup")
                        }
                        // While inserting there is no earlier group to skip or deactivate, so the
                        // inactive branch records nothing.
                        if (!composer.inserting) {
                            // The group was inactive last time too, so the reader just moves past
                            // it and no change is recorded.
                            if (!activeChanged) {
                                composer.skipReaderToGroupEnd()
                            } else {
                                // Deactivate the group instead of composing it
                                val reader = composer.reader
                                // The start and end of the current group are read before the
                                // reader moves. Invalidations in that range are dropped so
                                // deactivated content is not scheduled to recompose.
                                val start = reader.currentGroup
                                val end = reader.currentEnd
                                // The operation location is realized first, so the deactivate
                                // operation is recorded at the reader's current position and not
                                // at a stale one.
                                val writer = composer.changeListWriter
                                writer.realizeOperationLocation(false)
                                writer.changeList.operations.push(Operation.DEACTIVATE_CURRENT_GROUP)
                                ComposeRuntime.removeInvalidations(composer.invalidations, start, end)
                                // The reader then jumps past the deactivated group, so composition
                                // continues after its end.
                                composer.reader.skipToGroupEnd()
                            }
                        }
                    }
                    // This closes the replace group opened above. The second end further down
                    // closes the reusable group, and the two must stay in that order.
                    composer.end(false)
                    // Reuse mode ends once the reader is back at the group that started it. A
                    // stale reusingGroup would keep later groups in reuse mode.
                    if (composer.reusing && composer.reader.parent == composer.reusingGroup) {
                        composer.reusingGroup = -1
                        composer.reusing = false
                    }
                    composer.end(false)
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
            15 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("androidx.compose.material3.AlertDialogContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AlertDialog.kt:313)")
                    }
                    val paddedModifier = PaddingFunctions.padding(modifier, DialogTokens.CONTENT_PADDING)
                    // A null owner aligns the content to the start. Anything else centers it
                    // horizontally.
                    val alignment = if (owner == null) Alignment.START else Alignment.CENTER_HORIZONTALLY
                    val alignedModifier = ColumnScopeInstance.align(paddedModifier, alignment)
                    // The box measure policy aligns to the top start. Kind 16 builds the same
                    // policy with true as the second argument, and this kind passes false.
                    val measurePolicy = BoxLayout.measurePolicy(Alignment.TOP_START, false)
                    val keyHash = ComposeRuntime.currentCompositeKeyHash(composer)
                    val locals = composer.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, alignedModifier)
                    val factory = UiNodeOps.CONSTRUCTOR
                    // The node is created only while inserting. Otherwise the node already at this
                    // position is reused, so the updates below set up a new node or refresh an
                    // existing one.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.updateNode(composer, measurePolicy, UiNodeOps.SET_MEASURE_POLICY)
                    ComposeRuntime.updateNode(composer, locals, UiNodeOps.SET_COMPOSITION_LOCALS)
                    val setKeyHash = UiNodeOps.SET_COMPOSITE_KEY_HASH
                    // The composite key hash is written on insert or when the remembered value
                    // differs from the current hash. An unchanged hash causes no node update.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        NodeUpdates.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    // The materialized modifier is set on the node before the captured content
                    // runs, so the children compose under a node whose modifier and measure policy
                    // are already in place.
                    ComposeRuntime.updateNode(composer, materialized, UiNodeOps.SET_MODIFIER)
                    (capture as (Any?, Any?) -> Any?).invoke(composer, 0)
                    // end(true) closes the node group opened by startReusableNode. The groups in
                    // kind 11 close with end(false).
                    composer.end(true)
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
            16 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("androidx.compose.material3.BasicAlertDialog.<anonymous> (AlertDialog.kt:150)")
                    }
                    // The pane title is read as a string resource through the composer. Below, it
                    // both drives the change check and feeds the semantics block.
                    val paneTitle = ComposeFunctions.getString(2132017684, composer)
                    val minWidth = DialogTokens.MIN_WIDTH
                    val maxWidth = DialogTokens.MAX_WIDTH
                    // owner is the caller's modifier, so the dialog's width limits are appended to
                    // whatever chain the caller passed in.
                    val sizedModifier = SizeFunctions.sizeIn(owner as Modifier, minWidth, 0.0f, maxWidth, 0.0f, 10)
                    val changed = composer.changed(paneTitle)
                    var semanticsBlock = composer.rememberedValue()
                    // The semantics block is rebuilt only when the pane title string changes.
                    if (changed || semanticsBlock === empty) {
                        semanticsBlock = TitleSemanticsLambda(paneTitle, 24)
                        composer.updateRememberedValue(semanticsBlock)
                    }
                    // The size limits apply first, and the pane-title semantics are then chained
                    // after them.
                    val dialogModifier = sizedModifier.then(Semantics.semantics(modifier, false, semanticsBlock as (Any?) -> Any?))
                    // The measure policy aligns to the top start like kind 15, but passes true
                    // where kind 15 passes false.
                    val measurePolicy = BoxLayout.measurePolicy(Alignment.TOP_START, true)
                    val keyHash = ComposeRuntime.currentCompositeKeyHash(composer)
                    val locals = composer.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, dialogModifier)
                    val factory = UiNodeOps.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.updateNode(composer, measurePolicy, UiNodeOps.SET_MEASURE_POLICY)
                    ComposeRuntime.updateNode(composer, locals, UiNodeOps.SET_COMPOSITION_LOCALS)
                    val setKeyHash = UiNodeOps.SET_COMPOSITE_KEY_HASH
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        NodeUpdates.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeRuntime.updateNode(composer, materialized, UiNodeOps.SET_MODIFIER)
                    (capture as ComposableLambda).invoke(composer, 0)
                    composer.end(true)
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
            17 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("androidx.compose.material3.Button.<anonymous>.<anonymous> (Button.kt:139)")
                    }
                    // The minimum button size is applied before the padding from owner, so the
                    // padding counts toward that minimum and is not added on top of it.
                    val contentModifier = PaddingFunctions.padding(
                        SizeFunctions.defaultMinSize(modifier, ButtonDefaults.MIN_WIDTH, ButtonDefaults.MIN_HEIGHT),
                        owner as PaddingValues
                    )
                    // The row centers its children horizontally and vertically. The captured
                    // content is then invoked with RowScopeInstance as its receiver.
                    val measurePolicy = RowLayout.measurePolicy(Arrangement.CENTER, Alignment.CENTER_VERTICALLY, composer, 54)
                    val keyHash = ComposeRuntime.currentCompositeKeyHash(composer)
                    val locals = composer.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, contentModifier)
                    val factory = UiNodeOps.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.updateNode(composer, measurePolicy, UiNodeOps.SET_MEASURE_POLICY)
                    ComposeRuntime.updateNode(composer, locals, UiNodeOps.SET_COMPOSITION_LOCALS)
                    val setKeyHash = UiNodeOps.SET_COMPOSITE_KEY_HASH
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        NodeUpdates.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeRuntime.updateNode(composer, materialized, UiNodeOps.SET_MODIFIER)
                    (capture as ComposableLambda).invoke(RowScopeInstance, composer, 6)
                    composer.end(true)
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
            18 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("androidx.compose.material3.DatePicker.<anonymous> (DatePicker.kt:179)")
                    }
                    val state = owner as DatePickerState
                    // The selected date and display mode are read from the state on every
                    // composition and passed to the headline as plain values.
                    val selectedDateMillis = state.selectedDateMillis()
                    val displayMode = state.displayMode()
                    val headlineModifier = PaddingFunctions.padding(modifier, DatePickerLayout.HEADLINE_PADDING)
                    // The headline shows the selected date in the current display mode, formatted
                    // by the captured formatter.
                    DatePickerDefaults.headline(selectedDateMillis, displayMode, capture as DateFormatter, headlineModifier, composer, 27648)
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
            19 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("androidx.compose.material3.ScrollableTabRowWithSubcomposeImpl.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TabRow.kt:1094)")
                    }
                    // capture holds the tab positions list, which is handed unchanged to the
                    // three-argument lambda in owner along with the composer.
                    val tabPositions = capture as ArrayList<*>
                    (owner as (Any?, Any?, Any?) -> Any?).invoke(tabPositions, composer, 0)
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
            21 -> {
                val first = (p1 as Number).toFloat()
                val second = (p2 as Number).toFloat()
                // The two numbers become the holder's x and y offsets in that order. Example: p1 =
                // 12.5 and p2 = -3.0 set offsetX to 12.5 and offsetY to -3.0.
                val state = (owner as ZoomHolder).state
                // Both offsets are set before the captured reference is updated, and the reference
                // keeps only the first value.
                state.offsetX.setFloatValue(first)
                state.offsetY.setFloatValue(second)
                (capture as Ref.FloatRef).element = first
                return Unit
            }
            22 -> {
                // Both casts run before the comparison, so an argument that is not Matchable
                // throws instead of making the result false.
                val first = p1 as Matchable
                val second = p2 as Matchable
                // This returns true only when both arguments equal their matching targets, in
                // order.
                return first == owner as MatchTarget && second == capture as MatchTarget
            }
            23 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("androidx.compose.ui.window.Popup.<anonymous>.<anonymous>.<anonymous> (AndroidPopup.android.kt:321)")
                    }
                    // Popup semantics are attached first, and the size-change callback and alpha
                    // are layered on top of them.
                    val semanticsModifier = Semantics.semantics(modifier, false, PopupSemanticsLambda.POPUP_ID)
                    val popupLayout = owner as PopupLayout
                    val changed = composer.changedInstance(popupLayout)
                    var onSizeChanged = composer.rememberedValue()
                    // The size callback is tied to this popup layout instance and is rebuilt only
                    // when that instance changes.
                    if (changed || onSizeChanged === empty) {
                        onSizeChanged = PopupSizeLambda(popupLayout, 1)
                        composer.updateRememberedValue(onSizeChanged)
                    }
                    // Hidden until the popup position can be computed
                    val popupModifier = UiExtras.alpha(
                        LayoutModifiers.onSizeChanged(semanticsModifier, onSizeChanged as (Any?) -> Any?),
                        if (popupLayout.getCanCalculatePosition()) 1.0f else 0.0f
                    )
                    // The popup's content is built around the MutableState in capture and
                    // remembered through the composer. It is composed inside the popup node only
                    // after all node updates.
                    val content = ComposableLambdas.rememberComposableLambda(
                        606497925, StateContentLambda(capture as MutableState<*>, 10), composer
                    )
                    // The popup node uses one shared measure policy instance, so the
                    // measure-policy update is the same on every pass.
                    val measurePolicy = PopupMeasurePolicy.INSTANCE
                    val keyHash = ComposeRuntime.currentCompositeKeyHash(composer)
                    val locals = composer.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, popupModifier)
                    val factory = UiNodeOps.CONSTRUCTOR
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.updateNode(composer, measurePolicy, UiNodeOps.SET_MEASURE_POLICY)
                    ComposeRuntime.updateNode(composer, locals, UiNodeOps.SET_COMPOSITION_LOCALS)
                    val setKeyHash = UiNodeOps.SET_COMPOSITE_KEY_HASH
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        NodeUpdates.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeRuntime.updateNode(composer, materialized, UiNodeOps.SET_MODIFIER)
                    // content is invoked after the node's measure policy, locals, key hash and
                    // modifier are set, so it composes as that node's children.
                    content.invoke(composer, 6)
                    composer.end(true)
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
            25 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("androidx.navigation.compose.DialogHost.<anonymous>.<anonymous>.<anonymous> (DialogHost.kt:66)")
                    }
                    // The content lambda belongs to the dialog destination in owner, so each
                    // destination composes its own content for the entry in capture.
                    val content = (owner as DialogDestination).content
                    // The dialog destination's own content is composed for the captured back-stack
                    // entry.
                    content.invoke(capture as NavBackStackEntry, composer, 0)
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
            26 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("androidx.navigation.compose.LocalOwnersProvider.<anonymous> (NavBackStackEntryProvider.kt:51)")
                    }
                    // capture is the content to compose. It runs only inside the saveable state
                    // provider, never directly.
                    val content = capture as ComposableLambda
                    // Wrapping the content in the saveable state provider ties its saved state to
                    // the holder in owner.
                    UiFunctions.saveableStateProvider(owner as SaveableStateHolder, content, composer, 0)
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
            else -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("androidx.navigation.compose.NavHost.<anonymous>.<anonymous> (NavHost.kt:693)")
                    }
                    // owner is the back-stack entry and capture the animated content scope. The
                    // destination's content receives both, in that order.
                    val entry = owner as NavBackStackEntry
                    // The entry's destination must be a ComposeDestination, or the cast throws.
                    val destination = entry.destination as ComposeDestination
                    destination.content.invoke(capture as AnimatedContentScope, entry, composer, 0)
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
        }
    }
}
