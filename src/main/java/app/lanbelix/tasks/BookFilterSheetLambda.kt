/*
 * Emits the book filter sheet's content as a column. The children are an OptionPicker bound to the
 * pageCount state, a spacer, a ValueChecklist bound to the selectedFilters state, a spacer, an
 * icon whose modifier carries a DispatchLambda, and a final spacer. The picker and checklist
 * callbacks are stored in the composer's remembered slots and are rebuilt only when their handler
 * instance changes. The column node is created on first insertion and reused afterwards. Each
 * replaceable group and the node itself must be closed in the same order they were opened, or the
 * composer's slot table goes out of step.
 */
package app.lanbelix.tasks

import androidx.compose.foundation.a_2
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.b_2
import androidx.compose.foundation.layout.c_2
import app.lanbelix.actions.SwitchingLambda
import checklist.ValueChecklist
import com.google.android.gms.internal.play_billing.F_2
import coroutines.FilterEventSink
import dispatch.CoroutineContextHolder
import kotlin.jvm.internal.Lambda
import layout.Arrangements
import layout.ColumnMeasure
import layout.ColumnPolicies
import layout.ColumnScope2
import layout.Spacers
import app.dispatch2.ComposeLayoutFactory
import app.dispatch2.ComposeLayoutNode
import app.dispatch2.ComposeSetter
import app.dispatch3.ComposeNode
import picker.OptionPicker
import app.resources.util.ResourceUtils
import runtime.Composer2
import runtime.ComposerDefaults
import runtime.ComposerHelpers
import runtime.EmptyMarker
import runtime.LocalValueMap
import runtime.MutableStateHolder
import runtime.StateHolder
import sheet.RememberedState
import app.course.ViewStateProvider
import theme.Dimens
import theme.Spacing
import ui.AlignmentValues
import ui.HorizontalAlign
import app.pipeline.ModifierApplier
import app.pipeline.ModifierCompanion
import ui.UiModifier

class BookFilterSheetLambda(
    val title: String,
    val filterOptions: List<*>,
    val onFilterSelected: FilterEventSink,
    val subtitle: String,
    val filterValues: List<*>,
    val onSelectionChanged: FilterEventSink,
    val pageCount: MutableStateHolder,
    val selectedFilters: MutableStateHolder,
    val onClose: CoroutineContextHolder,
    val navigator: RememberedState,
    val coroutineScope: ViewStateProvider
) : Lambda<Unit>(3), Function3<ColumnScope2, Composer2, Int, Unit> {
    override fun invoke(columnScope: ColumnScope2, composer: Composer2, flags: Int) {
        // The body is skipped only when the composer can skip and the masked flags equal 16. For
        // example, 0x10 and 0x51 gives 16, so the body is skipped. 0x11 gives 17, so the body
        // runs.
        if ((flags and 0x51) == 16 && composer.isSkipping()) {
            composer.skipToGroupEnd()
        } else {
            // Trace markers are emitted only while a trace is active, and the end marker below
            // mirrors this one.
            if (ComposerHelpers.isTraceInProgress()) {
                ComposerHelpers.traceEventStart("jp.co.valnerio.lanbelix.ui.tob.booklist.widget.BookFilterWidget.<anonymous> (BookFilterWidget.kt:67)")
            }
            val modifier = ModifierCompanion
            // Children are stacked from the top and aligned to the start edge.
            val measurePolicy: ColumnMeasure = ColumnPolicies.columnMeasurePolicy(Arrangements.top, AlignmentValues.start, composer, 0)
            val keyHash = ComposerHelpers.currentKeyHash(composer)
            val localMap: LocalValueMap = composer.currentLocalMap()
            val materialized: UiModifier = ModifierApplier.materialize(composer, modifier)
            val factory: ComposeLayoutFactory = ComposeLayoutNode.nodeFactory
            // Opens the node that composer.end(true) closes at the end. When inserting, a fresh
            // layout node comes from the factory; otherwise the existing node is reused.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            ComposerHelpers.setNodeValue(composer, measurePolicy, ComposeLayoutNode.setMeasurePolicy)
            ComposerHelpers.setNodeValue(composer, localMap, ComposeLayoutNode.setLocalMap)
            val setKeyHash: ComposeSetter = ComposeLayoutNode.setKeyHash
            // The key hash is written only on insertion or when it differs from the remembered
            // value, so an unchanged node gets no redundant setter call.
            if (composer.inserting || composer.rememberedValue() != keyHash) {
                ComposeNode.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
            }
            ComposerHelpers.setNodeValue(composer, materialized, ComposeLayoutNode.setModifier)
            val pageState: StateHolder = pageCount
            // The page state must hold a Number, otherwise the cast throws. Its Int value is the
            // option the picker shows as selected.
            val selectedPage = (pageState.getValue() as Number).toInt()
            // This group gives the selection callback a stable slot. It is closed with end(false)
            // before the picker renders.
            composer.startReplaceableGroup(-46062438)
            val filterHandler = onFilterSelected
            val filterHandlerChanged = composer.changedInstance(filterHandler)
            var onSelect = composer.rememberedValue()
            val empty: EmptyMarker = ComposerDefaults.empty
            // The empty marker means the slot was never filled, as on first composition. In that
            // case, or when onFilterSelected is a different instance, a new SwitchingLambda with
            // code 6 and the page state replaces the cached one.
            if (filterHandlerChanged || onSelect === empty) {
                onSelect = SwitchingLambda(filterHandler, 6, pageState)
                composer.updateRememberedValue(onSelect)
            }
            val onSelectCallback = onSelect as Function1<*, *>
            composer.end(false)
            OptionPicker.render(title, filterOptions, selectedPage, onSelectCallback, composer, 64)
            val spacing: Spacing = Dimens.current
            Spacers.spacer(c_2.d(modifier, spacing.itemGap), composer, 0)
            val filterState: StateHolder = selectedFilters
            // The selectedFilters state must hold a Set, otherwise the cast throws
            // ClassCastException.
            val selected = filterState.getValue() as Set<*>
            composer.startReplaceableGroup(-46051784)
            val selectionHandler = onSelectionChanged
            val selectionHandlerChanged = composer.changedInstance(selectionHandler)
            var onToggle = composer.rememberedValue()
            // Same caching rule as the picker callback, reusing the empty marker fetched above.
            // FilterToggleLambda gets code 0 and the filter state.
            if (selectionHandlerChanged || onToggle === empty) {
                onToggle = FilterToggleLambda(selectionHandler, 0, filterState)
                composer.updateRememberedValue(onToggle)
            }
            val onToggleCallback = onToggle as Function2<*, *, *>
            composer.end(false)
            ValueChecklist.render(subtitle, filterValues, selected, onToggleCallback, composer, 576)
            val sectionGap = spacing.sectionGap
            Spacers.spacer(c_2.d(modifier, sectionGap), composer, 0)
            // The DispatchLambda built from onClose, navigator and coroutineScope is handed to
            // a_2.e together with the base modifier.
            val clickableModifier: UiModifier = a_2.e(modifier, false, null, DispatchLambda(onClose, navigator, coroutineScope, 0), 7)
            val closeAlignment: HorizontalAlign = AlignmentValues.centerHorizontally
            // A horizontal-centering element is chained after that modifier. The result then goes
            // to b_2.l with spacing.itemGap as its fourth float.
            val closeModifier: UiModifier = b_2.l(clickableModifier.then(HorizontalAlignElement(closeAlignment)), 0.0f, 0.0f, 0.0f,
                    spacing.itemGap, 7)
            // The painter loaded from a resource id and the description "close" are passed to
            // F_2.b along with the combined modifier.
            F_2.b(ResourceUtils.painter(2131231316, composer, 0), "close", closeModifier, null, null, 0.0f, null, composer, 56, 120)
            Spacers.spacer(c_2.d(modifier, sectionGap), composer, 0)
            // Closes the reusable column node opened by startReusableNode.
            composer.end(true)
            if (ComposerHelpers.isTraceInProgress()) {
                ComposerHelpers.traceEventEnd()
            }
        }
    }
}
