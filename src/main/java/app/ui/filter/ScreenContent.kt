/*
 * Renders one of two composable bodies, chosen by the variant that each constructor fixes. Both
 * constructors store their arguments in the same untyped fields, and invoke casts them back to the
 * types that constructor took, so what a field holds depends on variant. Variant 0 builds a column
 * with a selectable list element, a close icon and spacers around it. Variant 1 builds a full-size
 * column with a progress bar, title and description texts, a weighted box holding a lazy list
 * under a gradient fade, and a bottom button. Each layout node follows one order: start, create or
 * reuse, set measure policy, locals, key hash and modifier, then end.
 */
package app.ui.filter

import actions.ClickAction
import android.support.v4.media.session.g_2
import androidx.compose.foundation.a_2
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import attributes.CheckedChangeListenerHolder
import app.search.PageSelectionViewModel
import attributes.PageSelections
import com.google.android.gms.internal.play_billing.F_2
import coroutines.MarkSheetViewModel
import geometry.Offsets
import graphics.ColorValue
import graphics.LinearGradient
import graphics.RectangleShapes
import kotlin.jvm.internal.Lambda
import app.lanbelix.actions.SwitchingLambda
import layout.Arrangement
import layout.BoxKt
import layout.ColumnKt
import layout.ColumnScope2
import layout.PaddingValues
import layout.SpacerKt
import lazylist.LazyListSupport
import lists.ListItemsLambda
import material3.ProgressIndicators
import material3.RememberedState
import material3.Texts
import navigation.NavController
import app.dispatch2.ComposeLayoutNode
import app.resources.util.ResourceUtils
import resources.ResourceStrings
import runtime.Composer
import runtime.ComposerDefaults
import runtime.ComposerHelpers
import runtime.MutableState
import runtime.SnapshotState
import scope.CoroutineContextHolder
import state.StateReader
import style.TextAlign
import theme.Palette
import theme.ShapeDefaults
import theme.SpacingDefaults
import app.typography.TypographyDefaults
import ui.Alignments
import app.pipeline.ModifierApplier
import app.pipeline.ModifierCompanion
import app.course.CourseUnitListAction
import app.dispatch3.ComposeNode
import widgets.TextComposable

// Variant 0 is the unit sort sheet content, variant 1 the attribute collection screen content.
class ScreenContent : Lambda<Unit>, Function3<Any, Composer, Int, Unit> {
    /**
     * Only 0 or 1 is ever stored here; 0 takes the first branch of invoke and any other value
     * takes the else branch.
     */
    val variant: Int
    /**
     * In variant 1 this is the progress MutableState; in variant 0 it is the String passed to
     * TextComposable.render.
     */
    val input: Any
    /**
     * In variant 1 its value is a PageSelectionViewModel; in variant 0 its value is read as a
     * Number giving the selected index.
     */
    val state: SnapshotState
    /**
     * In variant 1 this is a SnapshotState whose value is a count; in variant 0 it is the item
     * List.
     */
    val items: Any
    /**
     * In variant 1 this is the Array<String> of options for the list; in variant 0 it is the
     * MarkSheetViewModel captured by the selection callback.
     */
    val labels: Any
    val handlers: Any
    /**
     * In variant 1 this is a SnapshotState holding the selections List, which enables the button;
     * in variant 0 it is the RememberedState passed into the close ClickAction.
     */
    val extra: Any
    val target: Any

    /**
     * Builds variant 1; super(3) sets arity 3, matching Function3.
     */
    constructor(
        input: MutableState,
        state: SnapshotState,
        items: SnapshotState,
        labels: Array<String>,
        handlers: CheckedChangeListenerHolder,
        extra: SnapshotState,
        target: NavController
    ) : super(3) {
        this.variant = 1
        this.input = input
        this.state = state
        this.items = items
        this.labels = labels
        this.handlers = handlers
        this.extra = extra
        this.target = target
    }

    /**
     * Builds variant 0; the field assignments follow a different order from the other constructor,
     * but each field still gets the argument of the same name.
     */
    constructor(
        input: String,
        items: List<*>,
        labels: MarkSheetViewModel,
        state: SnapshotState,
        handlers: CoroutineContextHolder,
        extra: RememberedState,
        target: CourseUnitListAction
    ) : super(3) {
        this.variant = 0
        this.input = input
        this.items = items
        this.labels = labels
        this.state = state
        this.handlers = handlers
        this.extra = extra
        this.target = target
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any, composer: Composer, intValue: Int) {
        when (variant) {
            0 -> {
                // Work is skipped only when the masked bits equal exactly 16 and the composer
                // reports skipping; any other bit pattern composes the whole body.
                if ((intValue and 0x51) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Trace start is paired with the trace end after the node closes, and both are
                    // guarded by the same check.
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventStart("jp.co.valnerio.lanbelix.ui.tob.unit.widget.UnitSortWidget.<anonymous> (UnitSortWidget.kt:57)")
                    }
                    val modifier = ModifierCompanion.INSTANCE
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignments.Start, composer, 0)
                    val compositeKeyHash = ComposerHelpers.currentCompositeKeyHash(composer)
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierApplier.materialize(composer, modifier)
                    val factory = ComposeLayoutNode.Constructor
                    composer.startReusableNode()
                    // A new node is created while inserting; otherwise the existing node is
                    // reused.
                    if (composer.inserting) composer.createNode(factory)
                    else composer.useNode()
                    ComposerHelpers.set(composer, measurePolicy, ComposeLayoutNode.SetMeasurePolicy)
                    ComposerHelpers.set(composer, localMap, ComposeLayoutNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeLayoutNode.SetCompositeKeyHash
                    // The key hash is written on insertion or when it differs from the remembered
                    // value, so an unchanged hash causes no write.
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        ComposeNode.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
                    }
                    ComposerHelpers.set(composer, materialized, ComposeLayoutNode.SetModifier)
                    val selectedState = state
                    val selectedIndex = (selectedState.value as Number).toInt()
                    // Inside this group the callback is rebuilt only when markSheet changed or
                    // nothing is remembered yet, so otherwise the same instance is reused;
                    // end(false) closes this group.
                    composer.startReplaceableGroup(272394744)
                    val markSheet = labels as MarkSheetViewModel
                    val changed = composer.changed(markSheet)
                    var onSelect = composer.rememberedValue()
                    if (changed || onSelect == ComposerDefaults.EMPTY) {
                        onSelect = SwitchingLambda(markSheet, 18, selectedState)
                        composer.updateRememberedValue(onSelect)
                    }
                    val onSelectCallback = onSelect as Function1<Int, Unit>
                    composer.end(false)
                    // The last argument, 64, is passed through unchanged as the changed flags for
                    // this call.
                    TextComposable.render(input as String, items as List<*>, selectedIndex, onSelectCallback, composer, 64)
                    val spacing = SpacingDefaults.current
                    val sectionSpacing = spacing.sectionSpacing
                    // Section-sized spacers sit above and below the close icon.
                    SpacerKt.Spacer(SizeKt.height(modifier, sectionSpacing), composer, 0)
                    val action = target as CourseUnitListAction
                    val scope = handlers as CoroutineContextHolder
                    val sheetState = extra as RememberedState
                    // The close modifier carries a ClickAction holding the coroutine holder, sheet
                    // state and unit list action.
                    val closeModifier = a_2.e(modifier, false, null, ClickAction(scope, sheetState, action, 3), 7)
                    val horizontal = Alignments.CenterHorizontally
                    // The icon is aligned to the horizontal centre and padded only through the
                    // fourth padding value, set to contentPadding.
                    val iconModifier = PaddingKt.padding(closeModifier.then(HorizontalAlignElement(horizontal)), 0.0f,
                        0.0f, 0.0f, spacing.contentPadding, 7)
                    F_2.b(ResourceUtils.painterResource(2131231316, composer, 0), "close", iconModifier, null, null, 0.0f, null, composer, 56, 120)
                    SpacerKt.Spacer(SizeKt.height(modifier, sectionSpacing), composer, 0)
                    // end(true) closes the reusable column node started above.
                    composer.end(true)
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventEnd()
                    }
                }
            }
            else -> {
                val innerPadding = receiver as PaddingValues
                // When the low bits give no change information for the receiver, it is computed
                // here. For example, intValue 16 with unchanged padding gives 16 or 2 = 18.
                val dirty = if ((intValue and 0xe) == 0) intValue or (if (composer.changed(innerPadding)) 4 else 2) else intValue
                // With dirty 18, 18 and 0x5b = 18, so a skipping composer skips. With dirty 20
                // (padding changed), the result is 16 and the body recomposes.
                if ((dirty and 0x5b) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventStart("jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.AttributeCollectionScreen.<anonymous> (AttributeCollectionScreen.kt:137)")
                    }
                    val modifier = ModifierCompanion.INSTANCE
                    // The column modifier applies innerPadding first, then full size, then the
                    // white colour and rectangle shape.
                    val columnModifier = a_2.b(PaddingKt.padding(modifier, innerPadding).then(SizeKt.FillWholeMaxSize),
                        ColorValue.WHITE, RectangleShapes.RECTANGLE)
                    val horizontal = Alignments.CenterHorizontally
                    // Every child of this column is centred horizontally.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, horizontal, composer, 48)
                    val compositeKeyHash = ComposerHelpers.currentCompositeKeyHash(composer)
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ModifierApplier.materialize(composer, columnModifier)
                    val factory = ComposeLayoutNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting)
                        composer.createNode(factory)
                    else
                        composer.useNode()
                    // The setters are kept in locals because the inner box node below reuses them
                    // with the same factory.
                    val setMeasurePolicy = ComposeLayoutNode.SetMeasurePolicy
                    ComposerHelpers.set(composer, measurePolicy, setMeasurePolicy)
                    val setLocals = ComposeLayoutNode.SetResolvedCompositionLocals
                    ComposerHelpers.set(composer, localMap, setLocals)
                    val setKeyHash = ComposeLayoutNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                        ComposeNode.updateCompositeKeyHash(compositeKeyHash, composer, compositeKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeLayoutNode.SetModifier
                    ComposerHelpers.set(composer, materialized, setModifier)
                    val spacing = SpacingDefaults.current
                    SpacerKt.Spacer(SizeKt.height(modifier, spacing.topSpacing), composer, 0)
                    // The progress lambda is remembered and rebuilt only when progressState
                    // changes or nothing is remembered yet. The indicator receives a function to
                    // read rather than a value.
                    composer.startReplaceableGroup(186374553)
                    val progressState = input as MutableState
                    val changed = composer.changed(progressState)
                    var progress = composer.rememberedValue()
                    if (changed || progress == ComposerDefaults.EMPTY) {
                        progress = StateReader(progressState, 1)
                        composer.updateRememberedValue(progress)
                    }
                    val progressLambda = progress as Function0<*>
                    composer.end(false)
                    val contentPadding = spacing.contentPadding
                    // The bar fills the width after contentPadding is applied, is progressHeight
                    // tall and is clipped to the theme's indicator shape.
                    ProgressIndicators.linearProgressIndicator(progressLambda,
                        F_2.i(SizeKt.height(SizeKt.fillMaxWidth(PaddingKt.padding(modifier, contentPadding, 0.0f, 2), 1.0f),
                            spacing.progressHeight), ShapeDefaults.current.indicatorShape),
                        Palette.progressColor, Palette.trackColor, 0, 0.0f, null, composer, 0)
                    SpacerKt.Spacer(SizeKt.height(modifier, contentPadding), composer, 0)
                    val pageState = state
                    // The title string comes from the current page's titleRes, read from pageState
                    // on each composition.
                    val title = ResourceStrings.stringResource((pageState.value as PageSelectionViewModel).titleRes, composer, 0)
                    // The same scale sets both texts' line height and doubles contentPadding in
                    // the button height.
                    val lineHeightScale = 2f
                    val lineHeight = ResourceStrings.textUnit(8589934592L, lineHeightScale)
                    val titleColor = Palette.titleColor
                    val typography = TypographyDefaults.current
                    val titleStyle = typography.titleStyle
                    Texts.text(title, null, titleColor, 0L, null, null, null, 0L, null, TextAlign(3), lineHeight, 0, false, 0, 0, null, titleStyle,
                        composer, 0, 6, 63994)
                    SpacerKt.Spacer(SizeKt.height(modifier, spacing.smallSpacing), composer, 0)
                    val page = pageState.value as PageSelectionViewModel
                    val countState = items as SnapshotState
                    val count = (countState.value as Number).toInt()
                    // On the RECOMMENDATION page the string depends on count: 0 picks the first id
                    // and any other count picks the second. Every other page uses its own
                    // descriptionRes.
                    Texts.text(ResourceStrings.stringResource(if (page == PageSelections.RECOMMENDATION) (if (count == 0) 2132017202 else 2132017203) else page.descriptionRes, composer,
                        0), null, 0L, 0L, null, null, null, 0L, null, TextAlign(3), ResourceStrings.textUnit(8589934592L, lineHeightScale), 0,
                        false, 0, 0, null, typography.bodyStyle, composer, 0, 6, 63998)
                    SpacerKt.Spacer(SizeKt.height(modifier, contentPadding), composer, 0)
                    // The weight makes the box take the column height left between the description
                    // and the button.
                    val boxModifier = ColumnScope2.weight(modifier)
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignments.TopStart, false)
                    val boxKeyHash = ComposerHelpers.currentCompositeKeyHash(composer)
                    val boxLocalMap = composer.currentCompositionLocalMap
                    val boxMaterialized = ModifierApplier.materialize(composer, boxModifier)
                    composer.startReusableNode()
                    // The box node reuses the factory and setters from the outer column, in the
                    // same order.
                    if (composer.inserting) composer.createNode(factory)
                    else composer.useNode()
                    ComposerHelpers.set(composer, boxPolicy, setMeasurePolicy)
                    ComposerHelpers.set(composer, boxLocalMap, setLocals)
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        ComposeNode.updateCompositeKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    ComposerHelpers.set(composer, boxMaterialized, setModifier)
                    val boxScope = BoxScopeInstance
                    val listenerHolder = handlers as CheckedChangeListenerHolder
                    val options = labels as Array<String>
                    val selections = extra as SnapshotState
                    // Each list item gets the options, listener holder, selections, page state and
                    // count state, so rows can read and update them.
                    LazyListSupport.lazyColumn(null, null, null, false, null, null, null, false,
                        ListItemsLambda(options, listenerHolder, selections, pageState, countState, 8), composer, 0, 255)
                    // Gradient strip over the bottom edge of the list
                    val fadeModifier = SizeKt.height(SizeKt.fillMaxWidth(boxScope.align(modifier, Alignments.BottomCenter), 1.0f), spacing.fadeHeight)
                    // The gradient runs from transparent at the top to fadeColor, and its end
                    // point is at infinite y.
                    val colors = listOf(ColorValue(ColorValue.TRANSPARENT), ColorValue(Palette.fadeColor))
                    val start = Offsets.offset(0.0f, 0.0f)
                    val end = Offsets.offset(0.0f, Float.POSITIVE_INFINITY)
                    SpacerKt.Spacer(a_2.a(fadeModifier, LinearGradient(colors, start, end, 0)), composer, 0)
                    // This closes the box, so the button becomes the next column child below it.
                    composer.end(true)
                    // Height is contentPadding times 2 plus 56; contentPadding 16 gives 88, with
                    // contentPadding padding applied on top.
                    val buttonModifier = PaddingKt.padding(SizeKt.height(SizeKt.fillMaxWidth(modifier, 1.0f), contentPadding * lineHeightScale + 56), contentPadding)
                    // An empty selections list disables the button, and any selection enables it.
                    val enabled = !(selections.value as List<*>).isEmpty()
                    val navController = target as NavController
                    // The click handler holds the listener holder, navController and selections,
                    // so it works on the selections current at click time.
                    g_2.c(ClickAction(listenerHolder, navController, selections, 25), buttonModifier, enabled, 0L, false, ButtonContents.label,
                        null, composer, 221184, 72)
                    // Closes the outer column node opened at the start of this branch.
                    composer.end(true)
                    if (ComposerHelpers.isTraceInProgress()) {
                        ComposerHelpers.traceEventEnd()
                    }
                }
            }
        }
    }
}
