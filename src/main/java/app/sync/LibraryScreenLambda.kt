/*
 * Packs several unrelated two-argument bodies into one Function2 object: a constructor stores four
 * untyped captured values and a switchId, and invoke casts those values and its own two arguments
 * to whatever the selected body needs. Bodies 0 and 2 take a sku id and a list; they close a
 * dialog by clearing a state flag and then launch background removal work. Bodies 1, 3, 4, 5 and
 * the default take a composer and an integer of change flags and emit UI. Each of those composable
 * bodies skips its work when the flag check passes and the composer allows skipping; otherwise it
 * wraps its work in optional trace events. If the object was built with values whose types don't
 * match its switchId, the cast in invoke throws ClassCastException.
 */
package app.sync

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.quiz2.DelegatingAction
import app.animation.AnimatedPaneScope
import app.animation.FiniteSpec
import app.animation.TransitionAnimations
import app.animation.TransitionHolder
import app.animation.ValueConverters
import app.calendar.CalendarMonthInfo
import app.calendar.CalendarProvider
import app.calendar.LayerBlock
import app.composition.ComposableLambdaState
import app.content.SubtitleMode
import app.coroutines.CoroutineBuilders
import app.coroutines.DispatcherHolder
import app.coroutines.BoundInvokeAction
import app.coroutines.FileTypeListAction
import app.downloads.RemoveDownloadsTask
import app.plan.StateHolder
import app.graphics.BasicShapes
import app.graphics.ColorPalette
import app.helpers.NodeHashUpdater
import app.lambdas.AnimationSpecLambda
import app.layout.Arrangements
import app.layout.BoxPolicies
import app.layout.ColumnPolicies
import app.layout.Spacers
import app.library.LibraryScreenLambda2
import app.library.LibraryUiState
import app.bookshelf.SkuActionViewModel
import app.bookshelf.SkuEventHandler
import app.bookshelf.SyncingBookStore
import app.material.DatePickerBody
import app.material.DatePickerPalette
import app.material.DatePickerStateHolder
import app.material.DateTextFormatter
import app.material.ReadingState
import app.material.TextComposables
import app.nodes.NodeUpdaters
import app.resources.ResourceStrings
import app.runtime.ComposerDefaults
import app.runtime.ComposerHelpers
import app.runtime.ComposerHolder
import app.runtime.MutableStateHolder
import app.scheduling.BackgroundDispatcher
import app.snapshots.MutableStudyList
import app.theme.AppColors
import app.theme.AppDimens
import app.theme.AppTypography
import app.ui.Alignments
import app.pipeline.ModifierApplier
import app.pipeline.ModifierCompanion
import kotlin.jvm.internal.Lambda

/**
 * Shared two-argument lambda; [switchId] selects which of the bundled bodies runs.
 */
class LibraryScreenLambda : Lambda<Any?>, Function2<Any?, Any?, Any?> {
    /**
     * Selects the body that invoke runs. Values 0 to 5 pick a branch, and any other value falls
     * through to the default fade branch. The four-argument constructor always sets this to 1.
     */
    @JvmField
    val switchId: Int

    /**
     * The four captured slots carry no fixed type, and each branch reads them under its own casts.
     * In branch 0, captured1 is the view model, captured2 the visibility flag, captured3 the
     * selection and captured4 the second state. In branch 1, captured1 is the delete action,
     * captured2 the sku id, captured3 the selection and captured4 the click handler.
     */
    @JvmField
    val captured1: Any?

    @JvmField
    val captured2: Any?

    @JvmField
    val captured3: Any?

    @JvmField
    val captured4: Any?

    constructor(
        viewModel: ViewModel,
        visibleState: MutableStateHolder,
        selection: MutableStudyList,
        otherState: MutableStateHolder,
        switchId: Int,
    ) : super(2) {
        // Slots are filled in parameter order, which matches how branches 0 and 2 cast them.
        this.switchId = switchId
        captured1 = viewModel
        captured2 = visibleState
        captured3 = selection
        captured4 = otherState
    }

    /**
     * The third argument goes into captured4 and the fourth into captured3. So for branches 3 and
     * 4 the screen lambda must be passed third and the event handler fourth; for branch 5 the
     * palette goes third and the formatter fourth; for the default branch the content key goes
     * third and the content lambda fourth.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, switchId: Int) : super(2) {
        this.switchId = switchId
        captured1 = first
        captured2 = second
        captured4 = third
        captured3 = fourth
    }

    /**
     * Fixes switchId to 1 for the delete-confirmation content. Casting deleteAction to Lambda
     * throws ClassCastException right at construction if the given function is not a Lambda
     * subclass.
     */
    constructor(
        selection: MutableStudyList,
        deleteAction: Function2<*, *, *>,
        skuId: String,
        onClick: Function0<*>,
    ) : super(2) {
        switchId = 1
        captured3 = selection
        captured1 = deleteAction as Lambda<*>
        captured2 = skuId
        captured4 = onClick
    }

    /**
     * The meaning of p1 and p2 depends on the branch: a sku id and a removed list for branches 0
     * and 2, and a composer and change flags for the others. Every branch returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val baseModifier = ModifierCompanion
        val emptySlot = ComposerDefaults.empty
        val unitResult = Unit
        // The captured values are read into locals once, and each branch then casts the ones it
        // uses.
        val value3 = captured3
        val value4 = captured4
        val value1 = captured1
        val value2 = captured2
        when (switchId) {
            0 -> {
                // Handles a confirmed removal. It clears the visibility flag so the dialog closes,
                // builds a DeletionCallback with tag 0 over the selection and the second state,
                // and starts RemoveDownloadsTask for this sku and list.
                val skuId = p1 as String
                val removedList = p2 as List<*>
                (value2 as MutableStateHolder).setValue(false)
                val otherState = value4 as MutableStateHolder
                val selection = value3 as MutableStudyList
                val callback = DeletionCallback(selection, otherState, 0)
                val viewModel = value1 as StateHolder
                val scope = viewModel.viewModelScope
                val defaultDispatcher = DispatcherHolder.defaultDispatcher
                // The coroutine context is the background dispatcher plus the view model's
                // errorHandler element. The returned job is not kept, so the work is tied only to
                // the view model scope.
                CoroutineBuilders.launch(
                    scope,
                    BackgroundDispatcher.instance.plus(viewModel.errorHandler),
                    null,
                    RemoveDownloadsTask(removedList, viewModel, skuId, callback, null),
                    2,
                )
                return unitResult
            }
            1 -> {
                val composer = p1 as ComposerHolder
                // The body is skipped only when the flags masked with 0xb equal 2 and the composer
                // reports that skipping is allowed. In that case skipToGroupEnd leaves the
                // previously emitted content in place.
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping()) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventStart("jp.co.valnerio.lanbelix.ui.toc.library.screens.DeleteDownloadedInfoDialog.<anonymous> (LibraryDownloadScreen.kt:140)")
                    }
                    // Builds the column modifier from the base modifier, the palette background
                    // and the default shape; it is materialized below, once the node exists.
                    val columnModifier = androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.c_2.c(baseModifier, 1.0f),
                        ColorPalette.background,
                        BasicShapes.defaultShape,
                    )
                    val columnPolicy = ColumnPolicies.columnPolicy(Arrangements.vertical, Alignments.columnAlignment, composer, 0)
                    val keyHash = ComposerHelpers.compositeKeyHash(composer)
                    val localMap = composer.currentLocalMap()
                    val materialized = ModifierApplier.materialize(composer, columnModifier)
                    val factory = NodeUpdaters.constructor
                    // Order matters here. startReusableNode runs first, then createNode on first
                    // insertion or useNode on reuse, and only after that the updateNode calls; the
                    // composer.end(true) near the bottom closes this node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposerHelpers.updateNode(composer, columnPolicy, NodeUpdaters.setMeasurePolicy)
                    ComposerHelpers.updateNode(composer, localMap, NodeUpdaters.setLocals)
                    val setKeyHash = NodeUpdaters.setKeyHash
                    // The key hash is written only on first insertion, or when the remembered
                    // value no longer equals the current hash.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        NodeHashUpdater.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposerHelpers.updateNode(composer, materialized, NodeUpdaters.setModifier)
                    // The same padding value is applied to both axes of the header and the footer.
                    val padding = AppDimens.current.contentPadding
                    val headerModifier = androidx.compose.foundation.layout.b_2.i(baseModifier, padding, padding)
                    val header = ResourceStrings.string(2132017434, composer, 0)
                    val typography = AppTypography.styles
                    TextComposables.text(header, headerModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, typography.headerStyle, composer, 0,
                        0, 65532)
                    Spacers.spacer(androidx.compose.foundation.layout.c_2.d(baseModifier, 8f), composer, 6)
                    val pdfType = SubtitleMode.PDF
                    val selection = value3 as MutableStudyList
                    // The three-option layout needs both PDF and AUDIO in the selection. For
                    // example, a selection holding only PDF takes the single-option branch.
                    val hasPdf = selection.contains(pdfType)
                    val deleteAction = value1 as Lambda<*>
                    val skuId = value2 as String
                    if (hasPdf && selection.contains(SubtitleMode.AUDIO)) {
                        // Each layout has its own replace-group key, so switching between them
                        // replaces the slots instead of reusing them.
                        composer.startReplaceGroup(-1277449553)
                        com.bumptech.glide.c_2.g(ResourceStrings.string(2132017424, composer, 0), AppColors.highlight,
                            FileTypeListAction(deleteAction as Function2<*, *, *>, skuId, selection, 0), composer, 0, 0)
                        val secondLabel = ResourceStrings.string(2132017425, composer, 0)
                        composer.startReplaceGroup(1205727369)
                        // The non-short-circuit or makes both changed calls run on every pass, so
                        // each input keeps its recorded value current.
                        val secondChanged = composer.changed(deleteAction) or composer.changed(skuId)
                        var secondSlot = composer.rememberedValue()
                        if (secondChanged || secondSlot === emptySlot) {
                            // Recreated only when deleteAction or skuId changes, or on first
                            // composition. Tag 0 is used here and tag 1 for the third option.
                            secondSlot = BoundInvokeAction(deleteAction as Function2<*, *, *>, skuId, 0)
                            composer.updateRememberedValue(secondSlot)
                        }
                        val secondAction = secondSlot as () -> Unit
                        composer.end(false)
                        com.bumptech.glide.c_2.g(secondLabel, 0L, secondAction, composer, 0, 2)
                        val thirdLabel = ResourceStrings.string(2132017426, composer, 0)
                        composer.startReplaceGroup(1205734471)
                        val thirdChanged = composer.changed(deleteAction) or composer.changed(skuId)
                        var thirdSlot = composer.rememberedValue()
                        if (thirdChanged || thirdSlot === emptySlot) {
                            thirdSlot = BoundInvokeAction(deleteAction as Function2<*, *, *>, skuId, 1)
                            composer.updateRememberedValue(thirdSlot)
                        }
                        val thirdAction = thirdSlot as () -> Unit
                        composer.end(false)
                        com.bumptech.glide.c_2.g(thirdLabel, 0L, thirdAction, composer, 0, 2)
                        composer.end(false)
                    } else {
                        // Shows a single option only, backed by a FileTypeListAction with tag 1
                        // instead of tag 0.
                        composer.startReplaceGroup(-1276763926)
                        com.bumptech.glide.c_2.g(ResourceStrings.string(2132017424, composer, 0), AppColors.highlight,
                            FileTypeListAction(deleteAction as Function2<*, *, *>, skuId, selection, 1), composer, 0, 0)
                        composer.end(false)
                    }
                    val footerBase = androidx.compose.foundation.layout.c_2.c(baseModifier, 1.0f)
                    composer.startReplaceGroup(1205752294)
                    // In this branch captured4 is the click handler passed as onClick to the
                    // four-argument constructor.
                    val onClick = value4 as () -> Unit
                    val clickChanged = composer.changed(onClick)
                    var clickSlot = composer.rememberedValue()
                    if (clickChanged || clickSlot === emptySlot) {
                        // The DelegatingAction wrapper is remembered and rebuilt only when onClick
                        // changes, so the footer's click modifier receives a stable action.
                        clickSlot = DelegatingAction(onClick, 7)
                        composer.updateRememberedValue(clickSlot)
                    }
                    val footerAction = clickSlot as () -> Unit
                    composer.end(false)
                    val footerModifier = androidx.compose.foundation.layout.b_2.i(androidx.compose.foundation.a_2.e(footerBase, false,
                        null, footerAction, 7), padding, padding)
                    TextComposables.text(ResourceStrings.string(2132017428, composer, 0), footerModifier, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, typography.actionStyle, composer, 0, 0, 65532)
                    // Closes the column node opened by startReusableNode.
                    composer.end(true)
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventEnd()
                    }
                }
                return unitResult
            }
            2 -> {
                // Mirrors branch 0, but with a SyncingBookStore as the owner, a DeletionCallback
                // tagged 1, and SkuActionViewModel as the launched work.
                val skuId = p1 as String
                val removedList = p2 as List<*>
                (value2 as MutableStateHolder).setValue(false)
                val otherState = value4 as MutableStateHolder
                val selection = value3 as MutableStudyList
                val callback = DeletionCallback(selection, otherState, 1)
                val store = value1 as SyncingBookStore
                val scope = store.viewModelScope
                val defaultDispatcher = DispatcherHolder.defaultDispatcher
                CoroutineBuilders.launch(
                    scope,
                    BackgroundDispatcher.instance.plus(store.errorHandler),
                    null,
                    SkuActionViewModel(removedList, store, skuId, callback, null),
                    2,
                )
                return unitResult
            }
            3 -> {
                val composer = p1 as ComposerHolder
                // Same skip rule as branch 1, using the 0xb mask.
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping()) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventStart("jp.co.valnerio.lanbelix.ui.toc.library.screens.LibraryScreen.<anonymous>.<anonymous> (LibraryScreen.kt:47)")
                    }
                    // The pane scope comes from captured2, the screen lambda from captured4 and
                    // the event handler from captured3, together with the LibraryUiState in
                    // captured1.
                    val paneScope = value2 as AnimatedPaneScope
                    val screenLambda = value4 as LibraryScreenLambda2
                    val eventHandler = value3 as SkuEventHandler
                    io.sentry.config.a_2.e(value1 as LibraryUiState, paneScope, screenLambda, eventHandler, composer, 8)
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventEnd()
                    }
                }
                return unitResult
            }
            4 -> {
                val composer = p1 as ComposerHolder
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping()) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventStart("jp.co.valnerio.lanbelix.ui.toc.library.screens.LibraryScreen.<anonymous>.<anonymous> (LibraryScreen.kt:53)")
                    }
                    val paneScope = value2 as AnimatedPaneScope
                    val screenLambda = value4 as LibraryScreenLambda2
                    val eventHandler = value3 as SkuEventHandler
                    // Same layout of arguments as branch 3, except that captured1 is read as a
                    // SyncingBookStore instead of a LibraryUiState.
                    com.bumptech.glide.c_2.h(value1 as SyncingBookStore, paneScope, screenLambda, eventHandler, composer, 8)
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventEnd()
                    }
                }
                return unitResult
            }
            5 -> {
                val composer = p1 as ComposerHolder
                // This branch and the default one test the flags with mask 3 instead of 0xb.
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping()) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventStart("androidx.compose.material3.DatePicker.<anonymous> (DatePicker.kt:211)")
                    }
                    val state = value1 as DatePickerStateHolder
                    // The selected date, the displayed month's start and the mode index are read
                    // from the state on every run that is not skipped.
                    val selectedMillis = state.selectedMillis()
                    val monthStart = (state.monthState.getValue() as CalendarMonthInfo).startMillis
                    val mode = state.modeIndex()
                    // Both remembered callbacks are keyed on the same state. Each changed call and
                    // rememberedValue read uses its own slot, so the two pairs must stay in this
                    // order.
                    val dateChanged = composer.changed(state)
                    var dateSlot = composer.rememberedValue()
                    if (dateChanged || dateSlot === emptySlot) {
                        // The ReadingState callback with tag 1 goes to the date argument; tag 2
                        // goes to the month argument.
                        dateSlot = ReadingState(state, 1)
                        composer.updateRememberedValue(dateSlot)
                    }
                    val dateCallback = dateSlot as Function1<*, *>
                    val monthChanged = composer.changed(state)
                    var monthSlot = composer.rememberedValue()
                    if (monthChanged || monthSlot === emptySlot) {
                        monthSlot = ReadingState(state, 2)
                        composer.updateRememberedValue(monthSlot)
                    }
                    val monthCallback = monthSlot as Function1<*, *>
                    val formatter = value3 as DateTextFormatter
                    // The calendar provider comes from captured2, the palette from captured4 and
                    // the formatter from captured3; the year range and selectable dates come from
                    // the state.
                    DatePickerBody.render(selectedMillis, monthStart, mode, dateCallback, monthCallback, value2 as CalendarProvider, state.yearRange,
                        value4 as DatePickerPalette, state.selectableDates, formatter, composer, 0)
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventEnd()
                    }
                }
                return unitResult
            }
            else -> {
                val composer = p1 as ComposerHolder
                if (((p2 as Number).toInt() and 3) == 2 && composer.skipping()) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventStart("androidx.compose.animation.Crossfade.<anonymous>.<anonymous> (Crossfade.kt:127)")
                    }
                    // Default branch: draws one piece of content, keyed by captured4, inside a box
                    // whose layer alpha is animated by the transition in captured1.
                    val spec = value2 as FiniteSpec
                    val specLambda = AnimationSpecLambda(spec, 14)
                    val converter = ValueConverters.floatConverter
                    val transition = value1 as TransitionHolder
                    // The alpha is 1 when the transition's current state equals this content's
                    // key, and 0 otherwise.
                    val currentState = transition.transitionState.currentValue()
                    composer.startReplaceGroup(-438678252)
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventStart("androidx.compose.animation.Crossfade.<anonymous>.<anonymous>.<anonymous> (Crossfade.kt:129)")
                    }
                    // Fully opaque only when this content is the state being shown.
                    val currentAlpha = if (currentState == value4) 1.0f else 0.0f
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventEnd()
                    }
                    composer.end(false)
                    // Stored as a nullable Float because createAnimation takes boxed values.
                    val initialAlpha: Float? = currentAlpha
                    val targetState = transition.targetState.getValue()
                    composer.startReplaceGroup(-438678252)
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventStart("androidx.compose.animation.Crossfade.<anonymous>.<anonymous>.<anonymous> (Crossfade.kt:129)")
                    }
                    // The target alpha follows the same rule, applied to the transition's target
                    // state.
                    val targetAlpha = if (targetState == value4) 1.0f else 0.0f
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventEnd()
                    }
                    composer.end(false)
                    // The spec comes from specLambda applied to the current segment. For example,
                    // if the current state is A, the target is B and this key is B, the alpha
                    // animates from 0 to 1, and content keyed A animates from 1 to 0.
                    val alphaAnimation = TransitionAnimations.createAnimation(transition, initialAlpha, targetAlpha,
                        specLambda.invoke(transition.segment(), composer, 0) as FiniteSpec, converter, composer, 0)
                    val animationChanged = composer.changed(alphaAnimation)
                    var layerSlot = composer.rememberedValue()
                    // The LayerBlock is rebuilt only when the animation object changes, so the
                    // layer modifier keeps a stable block between passes.
                    if (animationChanged || layerSlot === emptySlot) {
                        layerSlot = LayerBlock(alphaAnimation, 3)
                        composer.updateRememberedValue(layerSlot)
                    }
                    val layerModifier = androidx.compose.ui.graphics.a_2.a(baseModifier, layerSlot as Function1<*, *>)
                    // The box policy uses the box alignment with the boolean argument false; the
                    // node is then set up with the same create-or-reuse sequence as in branch 1.
                    val boxPolicy = BoxPolicies.boxPolicy(Alignments.boxAlignment, false)
                    val keyHash = ComposerHelpers.compositeKeyHash(composer)
                    val localMap = composer.currentLocalMap()
                    val materialized = ModifierApplier.materialize(composer, layerModifier)
                    val factory = NodeUpdaters.constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposerHelpers.updateNode(composer, boxPolicy, NodeUpdaters.setMeasurePolicy)
                    ComposerHelpers.updateNode(composer, localMap, NodeUpdaters.setLocals)
                    val setKeyHash = NodeUpdaters.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        NodeHashUpdater.update(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposerHelpers.updateNode(composer, materialized, NodeUpdaters.setModifier)
                    // The content lambda in captured3 is called with the key in captured4 and
                    // change flags of 0.
                    val changedFlags: Int? = 0
                    (value3 as ComposableLambdaState).invoke(value4, composer, changedFlags)
                    // Closes the box node, which matches the startReusableNode above.
                    composer.end(true)
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventEnd()
                    }
                }
                return unitResult
            }
        }
    }
}
