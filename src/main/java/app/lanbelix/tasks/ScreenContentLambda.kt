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
class ScreenContentLambda(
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

    private fun maintenanceContent(p1: Any?, p2: Any?): Any {
        val composer = p1 as ComposerImpl
        // The low flag bits say which arguments changed. When the masked value is 2 and the
        // composer allows skipping, nothing needs redrawing, so the whole group is kept as last
        // composed. Every composable kind below opens with this same check; some mask with 0xb and
        // some with 3.
        if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Trace markers run only while a trace is being recorded. This start pairs with the
            // traceEventEnd at the end of the body, and the inner start below pairs with the first
            // end.
            if (ComposeRuntime.isTraceInProgress()) {
                ComposeRuntime.traceEventStart("jp.co.valnerio.lanbelix.ui.maintenance.MaintenanceActivity.onCreate.<anonymous> (MaintenanceActivity.kt:40)")
            }
            val activity = owner as MaintenanceActivity
            val source: LiveData<MaintenanceMessageEntity> = activity.viewModel.maintenanceMessage

            // Only forwards values that differ from the last one
            val firstTime = Ref.BooleanRef()
            // firstTime starts true and is cleared only when the source already holds a value. In
            // that case the mediator is seeded with that value up front.
            firstTime.element = true
            val distinct: MediatorLiveData<MaintenanceMessageEntity>
            if (source.isInitialized) {
                firstTime.element = false
                // Because the mediator is seeded here, it counts as initialized, and the state
                // created below starts from the live value rather than from capture.
                distinct = MediatorLiveData(source.value)
            } else {
                distinct = MediatorLiveData()
            }
            val callback = DistinctValueCallback(distinct, 24, firstTime)
            distinct.addSource(source, LiveDataObserver(callback, 6))

            if (ComposeRuntime.isTraceInProgress()) {
                ComposeRuntime.traceEventStart("androidx.compose.runtime.livedata.observeAsState (LiveDataAdapter.kt:57)")
            }
            val lifecycleOwner = composer.consume(LifecycleLocals.LOCAL_LIFECYCLE_OWNER) as LifecycleOwner
            var stateValue = composer.rememberedValue()
            val empty = Composer.EMPTY
            if (stateValue === empty) {
                stateValue = ComposeRuntime.mutableStateOf(
                    if (distinct.isInitialized) distinct.value else capture as MaintenanceMessageEntity,
                    MarkerObject.STRUCTURAL_EQUALITY
                )
                // The state is remembered, so later recompositions keep the value the effect last
                // wrote instead of resetting it.
                composer.updateRememberedValue(stateValue)
            }
            val state = stateValue as MutableState<*>
            // The effect is rebuilt whenever the mediator or the lifecycle owner is a different
            // instance, so the observer always watches the current pair.
            val changed = composer.changedInstance(distinct) or composer.changedInstance(lifecycleOwner)
            var effect = composer.rememberedValue()
            if (changed || effect === empty) {
                effect = LiveDataEffect(distinct, lifecycleOwner, state, 7)
                composer.updateRememberedValue(effect)
            }
            // The disposable effect is keyed by the same two objects, so a change in either
            // disposes the old observer before the new one attaches.
            ComposeRuntime.disposableEffect(distinct, lifecycleOwner, effect as (Any?) -> Any?, composer, 8)
            if (ComposeRuntime.isTraceInProgress()) {
                ComposeRuntime.traceEventEnd()
            }

            composer.startReplaceGroup(-1576791238)
            var job = composer.rememberedValue()
            // The job is remembered, so recomposition never starts a second collector of the
            // view-model events. Collection runs in the activity's lifecycleScope.
            if (job === empty) {
                val events = activity.viewModel.events
                val action = MaintenanceEventAction(activity, null)
                job = events.onEach(action).launchIn(activity.lifecycleScope)
                composer.updateRememberedValue(job)
            }
            composer.end(false)
            // Both arguments read the same state value, which must be a non-null
            // MaintenanceMessageEntity at this point.
            MaintenanceScreen.show(
                (state.value as MaintenanceMessageEntity).localizedMessage,
                (state.value as MaintenanceMessageEntity).getFormattedEndDate(),
                MaintenanceCloseAction(activity, 0),
                composer,
                0
            )
            if (ComposeRuntime.isTraceInProgress()) {
                ComposeRuntime.traceEventEnd()
            }
        }
        return Unit
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val empty = Composer.EMPTY
        val modifier = Modifier
        when (kind) {
            0 -> {
                val index = (p1 as Number).toInt()
                val selected = p2 as Boolean
                val state = capture as MutableState<Set<Int>>
                // Adding an index already in the set, or removing one that is absent, leaves the
                // set unchanged. For example, {1, 3} becomes {1, 2, 3} when 2 is selected, and
                // stays {1, 3} when 5 is deselected.
                state.value = if (selected) state.value + index else state.value - index
                // The owner always receives the updated set, even when the toggle did not change
                // it.
                val value = state.value
                (owner as SetConsumer).invoke(value)
                return Unit
            }
            1 -> {
                val error = p1 as Exception?
                val price = p2 as String
                // The button text changes only when there is no error or the error is ignorable.
                // Otherwise the previous text stays.
                if (error == null || AppUtils.isIgnorable(error)) {
                    // A fragment with no context gives an empty suffix, so the price is shown on
                    // its own.
                    val suffix = (owner as PriceDialogFragment).context?.getString(2132017310) ?: ""
                    ((capture as PriceDialogBinding).priceButton as Button).text = price + suffix
                }
                return Unit
            }
            2 -> {
                val error = p1 as Exception?
                val entity = p2 as BookListenPageEntity?
                val viewModel = owner as BookAudioViewModel
                // postValue lets this run off the main thread. Exactly one of the three outcomes
                // is posted per call.
                if (error != null) {
                    viewModel.audioState.postValue(Resource(Status.ERROR, null, error))
                } else if (entity == null) {
                    // A missing entity with no error is still reported as an error, built from a
                    // warning-level message.
                    val message = SharedFunctions.errorMessage(ErrorSeverity.WARNING, ErrorReason.bookContentsNotFound)
                    viewModel.audioState.postValue(Resource(Status.ERROR, null, Exception(message)))
                } else {
                    val audio = BookAudio(entity.audioList)
                    val rawValue = viewModel.userSettings.currentAudioType().rawValue
                    val displayEntity = BookTopAudioDisplayEntity(rawValue, capture as String, audio)
                    viewModel.audioState.postValue(Resource(Status.SUCCESS, displayEntity, null))
                }
                return Unit
            }
            3 -> {
                val change = p1 as PointerChange
                val delta = (p2 as Offset).packedValue
                // Each pointer change goes to the velocity tracker before the drag delta is sent,
                // so velocity covers the same movement.
                UiFunctions.addPointerChange(owner as VelocityTracker, change)
                (capture as DragNode).channel?.trySend(DragDelta(delta))
                return Unit
            }
            4 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("jp.co.valnerio.lanbelix.design.component.button.LanbelixTextButton.<anonymous> (TextButton.kt:141)")
                    }
                    // The text color follows the captured boolean state, so flipping the state
                    // recolors the label on the next composition.
                    val color = if ((capture as MutableState<*>).value as Boolean) AppColors.COLOR_ACTIVE else AppColors.COLOR_INACTIVE
                    val fontSize = ComposeResources.sp(16)
                    Texts.text(
                        owner as String, null, color, fontSize, null, FontWeight.W500, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, null, composer, 199680, 0, 131026
                    )
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
            5 -> {
                val error = p1 as Exception?
                val datas = p2 as List<*>
                val screen = owner as ScreenActivity
                // A non-null error continues only if handleError returns true. Otherwise
                // processing stops here.
                if (error == null || AppUtils.handleError(screen, error, ErrorPolicy.DEFAULT)) {
                    val unsaved = ArrayList<Any?>()
                    for (item in datas) {
                        if (!(item as QuizUsageEntity).saveToServer) {
                            unsaved.add(item)
                        }
                    }
                    val fragment = capture as QuizFragment
                    // Every entity is already saved to the server, so the full list is saved
                    // without asking.
                    if (unsaved.size < 1) {
                        fragment.getViewModel().usageRepository().saveUsages(fragment.bookId, datas, UsageSaveCallback(screen, 0))
                    } else {
                        // Some entities are not yet saved to the server, so the user is asked
                        // first. The full list, not just the unsaved entities, is handed to the
                        // confirm action.
                        val sync = ConfirmLambda(screen, fragment, datas, 4)
                        val host = fragment.activity as? ScreenActivity
                        // If the fragment's activity is not a ScreenActivity, no dialog is shown
                        // and nothing is saved.
                        if (host != null) {
                            Dialogs.show(
                                host, "",
                                "\u3053\u306e\u66f8\u7c4d\u306f\u4ed6\u306e\u7aef\u672b\u3067\u306e\u5b66\u7fd2\u8a18\u9332\u304c\u3042\u308a\u307e\u3059\u3002\u540c\u671f\u3057\u307e\u3059\u304b\uff1f",
                                UiFunctions.singletonList("\u306f\u3044"), "\u3044\u3044\u3048", CallbackLambda(sync, 16)
                            )
                        }
                    }
                }
                return Unit
            }
            6 -> {
                val density = p1 as Density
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
                val horizontalPadding = PaddingFunctions.calculateEndPadding(padding, direction) + startPadding
                val available = Constraints.maxWidth(constraints) - density.roundToPx(horizontalPadding)
                val arrangement = capture as HorizontalArrangement
                // Three fixed columns; leftover pixels go to the first cells
                val cellsSpace = available - density.roundToPx(arrangement.spacing()) * 2
                val cellSize = cellsSpace / 3
                val remainder = cellsSpace % 3
                val sizes = ArrayList<Int>(3)
                for (column in 0 until 3) {
                    sizes.add((if (column < remainder) 1 else 0) + cellSize)
                }
                val sizeArray = sizes.toIntArray()
                val positions = IntArray(sizeArray.size)
                // arrange fills positions in place. The returned slots pair each size with its x
                // offset.
                arrangement.arrange(density, available, sizeArray, direction, positions)
                return GridSlots(sizeArray, positions)
            }
            7 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("jp.co.valnerio.lanbelix.ui.toc.coupon.CouponActivity.onCreate.<anonymous> (CouponActivity.kt:54)")
                    }
                    val navController = ComposeFunctions.rememberNavController(arrayOf<Navigator>(), composer)
                    NavigationEffects.bind(navController, false, false, composer, 8, 3)
                    composer.startReplaceGroup(-634856475)
                    var job = composer.rememberedValue()
                    val activity = capture as CouponActivity
                    // As with the events collector elsewhere, remembering the job means
                    // recomposition does not launch a duplicate collector.
                    if (job === empty) {
                        val events = activity.viewModel.events
                        val action = CouponEventAction(navController, activity, null)
                        job = events.onEach(action).launchIn(activity.lifecycleScope)
                        composer.updateRememberedValue(job)
                    }
                    composer.end(false)
                    // A blank string in the captured reference starts the host at
                    // "couponGuidance". Any other text starts it at "couponEnd".
                    AppUtils.couponNavHost(
                        navController,
                        if (((owner as Ref.ObjectRef<*>).element as CharSequence).isBlank()) "couponGuidance" else "couponEnd",
                        null, null, null, null, null, null, null, null, CallbackLambda(activity, 21),
                        composer, 8, 0
                    )
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
            8 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory.CachedItemContent.createContentLambda.<anonymous> (LazyLayoutItemContentFactory.kt:91)")
                    }
                    val factory = owner as LazyItemContentFactory
                    val itemProvider = factory.itemProvider.invoke() as LazyItemProvider
                    val content = capture as CachedItemContent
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
                val measureScope = LazyMeasureScope(owner as LazyItemContentFactory, scope)
                // The caller's measure block receives the wrapped scope, so its measuring goes
                // through the item content factory.
                return (capture as (Any?, Any?) -> Any?).invoke(measureScope, Constraints(constraints)) as MeasureResult
            }
            10 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("androidx.compose.foundation.lazy.layout.LazySaveableStateHolderProvider.<anonymous> (LazySaveableStateHolder.kt:49)")
                    }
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
                    val activeChanged = composer.changed(active)
                    composer.startReplaceGroup(-869707859)
                    if (active) {
                        (capture as (Any?, Any?) -> Any?).invoke(composer, 0)
                    } else {
                        if (composer.groupNodeCount != 0) {
                            // Deactivation works on the whole group, so no node may be emitted
                            // first. A non-zero node count here is a hard runtime error rather
                            // than a silently wrong tree.
                            ComposeRuntime.composeRuntimeError("No nodes can be emitted before calling dactivateToEndGroup")
                        }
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
                                val writer = composer.changeListWriter
                                writer.realizeOperationLocation(false)
                                writer.changeList.operations.push(Operation.DEACTIVATE_CURRENT_GROUP)
                                ComposeRuntime.removeInvalidations(composer.invalidations, start, end)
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
            12 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("jp.co.valnerio.lanbelix.ui.toc.profile.screens.ProfileSwitchCell.<anonymous> (ProfileInformationScreen.kt:280)")
                    }
                    val colors = ButtonDefaults.buttonColors(AppColors.COLOR_ACTIVE, 0L, 0L, composer, 0, 14)
                    composer.startReplaceGroup(-60536808)
                    val item = owner as ProfileSwitchItem
                    // The click lambda is rebuilt only when the item changes. Otherwise the
                    // remembered one is reused.
                    val changed = composer.changed(item)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === empty) {
                        onClick = ClickLambda(item, 8, capture as MutableState<*>)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.end(false)
                    Buttons.textButton(
                        onClick as () -> Any?, null, false, null, colors, null, null, null, null,
                        ProfileComposableSingletons.switchLabel, composer, 805306368, 494
                    )
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
            13 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.AttributeCollectionScreen.<anonymous>.<anonymous> (AttributeCollectionScreen.kt:114)")
                    }
                    val viewModel = owner as AttributeViewModel
                    val navController = capture as NavHostController
                    val rowModifier = Clickables.clickable(modifier, false, null, BackClickLambda(viewModel, navController, 1), 7)
                    val verticalAlignment = Alignment.CENTER_VERTICALLY
                    val measurePolicy = RowLayout.measurePolicy(Arrangement.START, verticalAlignment, composer, 48)
                    val keyHash = ComposeRuntime.currentCompositeKeyHash(composer)
                    val locals = composer.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, rowModifier)
                    val factory = UiNodeOps.CONSTRUCTOR
                    // Node pattern: a node is created only while inserting and reused otherwise.
                    // The policy, locals, key hash and modifier are applied in that order, and
                    // end(true) closes the node group.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeRuntime.updateNode(composer, measurePolicy, UiNodeOps.SET_MEASURE_POLICY)
                    ComposeRuntime.updateNode(composer, locals, UiNodeOps.SET_COMPOSITION_LOCALS)
                    val setKeyHash = UiNodeOps.SET_COMPOSITE_KEY_HASH
                    // The key hash is written only for a new node or when it differs from the
                    // remembered one, which avoids a redundant update.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        NodeUpdates.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeRuntime.updateNode(composer, materialized, UiNodeOps.SET_MODIFIER)
                    val iconModifier = SizeFunctions.size(modifier, 32f)
                    ImageComposables.image(
                        Painters.painterResource(2131231210, composer, 0), "back", iconModifier,
                        null, null, 0.0f, null, composer, 440, 120
                    )
                    Texts.text(
                        ComposeResources.stringResource(2132017223, composer, 0), null, AppColors.COLOR_ACTIVE, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.headerStyle, composer, 0, 0, 65530
                    )
                    composer.end(true)
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
            14 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.AttributePermissionScreen.<anonymous>.<anonymous> (AttributePermissionScreen.kt:39)")
                    }
                    val contentModifier = PaddingFunctions.paddingAll(modifier, AppDimensions.screenPadding)
                    val title = ComposeResources.stringResource(2132017435, composer, 0)
                    val message = ComposeResources.stringResource(2132017365, composer, 0)
                    val background = AppColors.COLOR_BASE
                    UiExtras.dialog(
                        title, message, owner as () -> Any?, capture as () -> Any?, contentModifier, false, false, false, false,
                        0L, 0L, background, 0L, composer, 0, 0, 6112
                    )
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
                    val measurePolicy = BoxLayout.measurePolicy(Alignment.TOP_START, false)
                    val keyHash = ComposeRuntime.currentCompositeKeyHash(composer)
                    val locals = composer.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, alignedModifier)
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
                    (capture as (Any?, Any?) -> Any?).invoke(composer, 0)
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
                    val paneTitle = ComposeFunctions.getString(2132017684, composer)
                    val minWidth = DialogTokens.MIN_WIDTH
                    val maxWidth = DialogTokens.MAX_WIDTH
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
                    val contentModifier = PaddingFunctions.padding(
                        SizeFunctions.defaultMinSize(modifier, ButtonDefaults.MIN_WIDTH, ButtonDefaults.MIN_HEIGHT),
                        owner as PaddingValues
                    )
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
                    val tabPositions = capture as ArrayList<*>
                    (owner as (Any?, Any?, Any?) -> Any?).invoke(tabPositions, composer, 0)
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
            20 -> {
                val error = p1 as Exception?
                val entity = p2 as BookEntity?
                val fragment = capture as OfferDialogFragment
                // When the error is not handled, the parent receives the close result under the
                // fragment's result key, and the book is left as it was.
                if (error != null && !AppUtils.handleError(owner as AppActivity, error, ErrorPolicy.DEFAULT)) {
                    val requestKey = fragment.resultKey
                    val bundle = ComposeFunctions.bundleOf(Pair("OFFER_BUNDLE_CLOSE_KEY", ""))
                    fragment.parentFragmentManager.setFragmentResult(requestKey, bundle)
                } else {
                    // This branch also runs when an error was handled, and entity is stored as
                    // given, which may be null.
                    fragment.book = entity
                    val context = fragment.requireContext()
                    ContextActions.run(context, OfferLambda(fragment, 1))
                }
                return Unit
            }
            21 -> {
                val first = (p1 as Number).toFloat()
                val second = (p2 as Number).toFloat()
                val state = (owner as ZoomHolder).state
                // Both offsets are set before the captured reference is updated, and the reference
                // keeps only the first value.
                state.offsetX.setFloatValue(first)
                state.offsetY.setFloatValue(second)
                (capture as Ref.FloatRef).element = first
                return Unit
            }
            22 -> {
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
                    val content = ComposableLambdas.rememberComposableLambda(
                        606497925, StateContentLambda(capture as MutableState<*>, 10), composer
                    )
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
                    content.invoke(composer, 6)
                    composer.end(true)
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventEnd()
                    }
                }
                return Unit
            }
            // Kind 24 is kept in its own method.
            24 -> return maintenanceContent(p1, p2)
            25 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("androidx.navigation.compose.DialogHost.<anonymous>.<anonymous>.<anonymous> (DialogHost.kt:66)")
                    }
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
