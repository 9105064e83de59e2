// The kinds of the merged lambda MultiBranchLambda that are the internals of libraries (Compose's text
// selection and context menu, Accompanist permissions, LiveData observation and distinctUntilChanged,
// Material 3's date picker, tooltip, text field, radio button and toolbar semantics, window insets,
// accessibility listeners, background/border drawing, the frame clock, the recomposer and the typeface
// loader), moved here unchanged with the constructor that only kind 15 uses. This file stays out of
// the build.
package app.data

import access.AccessibilityApi33
import access.AccessibilityStateListener
import access.InsetsHolder
import action.ActionLambda
import activityresult.ResultLauncher
import android.graphics.Typeface
import android.os.Build
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.lifecycle.C_2
import androidx.lifecycle.E_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.n_2
import androidx.lifecycle.s
import app.permission.PermissionState
import app.permission.SinglePermissionState
import channel.Broadcaster
import compat.ListenerCompat
import composable.BackPressedCallback
import contextmenu.ContextMenuBuilder
import contextmenu.ContextMenuState
import coroutine.Waiter
import drawcache.CacheScope
import drawnode.ContentDrawScope
import drawscope.DrawScope
import drawscope.FillStyle
import drawscope.StrokeStyle
import drawscope.TransformScope
import drawtransform.TransformContext
import drawutil.DrawRestore
import drawwrap.DrawWrapper
import effect.DisposeAction
import errors.Throwables
import font.DefaultFamily
import font.GenericFamily
import text.font.TypefaceRequest
import font.TypefaceResult
import foundation.AnimatedFloat
import foundation.DisposeCallback
import geometry.SizeValue
import gesture.SelectionDragHandler
import graphics.ColorValue
import graphics.GraphicsUtils
import graphics.LayerScope
import graphics.OutlineShape
import graphics.ShapeSpec
import io.realm.Realm
import java.util.Locale
import java.util.concurrent.CancellationException
import jp.co.valnerio.lanbelix.realm.models.DBBookFavorite
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import jp.co.valnerio.lanbelix.realm.models.DBMarkSheetExam
import jp.co.valnerio.lanbelix.realm.models.DBQuizCategoryUsedDate
import jp.co.valnerio.lanbelix.realm.models.DBQuizUsageEntity
import jp.co.valnerio.lanbelix.realm.models.DBObmeVio
import jp.co.valnerio.lanbelix.ui.toc.walkthrough.WalkthroughActivity
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import layout.InsetsUnion
import layout.InsetsValue
import layout.PaddingSpec
import material.ColorProducer
import material.DatePickerStateHolder
import material.DateRule
import material.FieldDefaults
import material.RadioDefaults
import material.TooltipHost
import material.TooltipScales
import material.ViewLayoutListener
import mathx.Bounds
import navhost.RouteGraphs
import navigation.RouteController
import navigation.RouteGraphBuilder
import observer.ValueCallback
import platform.AndroidClipboard
import platform.ToolbarHost
import platform.ValueHolder
import pointer.PointerChange
import range.TextRanges
import runtime.FrameAwaiter
import runtime.FrameClock
import runtime.RecompositionHost
import runtime.RecompositionState
import runtime.StateValue
import runtime.ValueTracker
import scaffold.ScreenClickAction
import screen.ScreenState
import selection.SelectionMenuAction
import selection.TextSelectionManager
import semantics.AccessibilityAction
import semantics.SemanticsActions
import semantics.SemanticsConfig
import semantics.SemanticsKeys
import semantics.SemanticsProperties
import textlayout.MenuItemKey
import tokens.RadioTokens
import typeface.TypefaceFactory
import unit.DpValue
import unit.LayoutDirection
import walkthrough.DelegateFactory
import walkthrough.DialogListener


private fun MultiBranchLambda.libraryKinds(o1: Any?): Any? {
        // Each kind reads its inputs from the captured and context fields plus the argument o1,
        // and most kinds return Unit. Kinds 10, 12, 14 and 23 instead return the object they
        // build, and the final branch returns a typeface result or throws.
        when (caseIndex) {
            7 -> {
                // Kind 7 handles one pointer change while a selection handle is dragged, with the
                // selection adjustment taken from context.
                val change = o1 as PointerChange
                val position = change.position
                val adjustment = context as SelectionMode
                val handler = captured as SelectionDragHandler
                val manager = handler.manager as TextSelectionManager
                var consumed = true
                // The selection is updated only when selecting is allowed, the text is not empty
                // and a text layout result exists. If any of these fails, the change is left
                // unconsumed, so other handlers can still act on it.
                if (manager.canSelect() && manager.currentValue().annotated.text.length != 0 &&
                    manager.layoutState?.layoutResult() != null
                ) {
                    handler.updateSelection(manager.currentValue(), position, false, adjustment)
                } else {
                    consumed = false
                }
                // Consuming the change only after a successful update ties the two together. An
                // ignored drag never swallows the event.
                if (consumed) {
                    change.consume()
                }
                return Unit
            }
            8 -> {
                // Kind 8 fills the text context menu with four items, keyed 1 to 4. Each item's
                // enabled flag comes from the current selection and field state, and each item's
                // action is a SelectionMenuAction numbered 0 to 3.
                val kv = o1 as ContextMenuBuilder
                val ml = captured as TextSelectionManager
                val collapsed = TextRanges.isCollapsed(ml.currentValue().selection)
                val editable = ml.editable
                // The first item needs a non-empty selection in an editable field. The second item
                // only needs a non-empty selection.
                val nextDefault: Boolean = !collapsed && editable.value as Boolean
                val ctx = context as ContextMenuState
                ContextMenuBuilder.addItem(kv, MenuItemKey(1, 0), nextDefault, SelectionMenuAction(ctx, ml, 0))
                ContextMenuBuilder.addItem(kv, MenuItemKey(2, 0), !collapsed, SelectionMenuAction(ctx, ml, 1))
                val clipboardCopyItem: Boolean = if (editable.value as Boolean) {
                    val f = ml.clipboard
                    if (f != null) {
                        val cb = (f as AndroidClipboard).clipboardManager
                        cb.primaryClipDescription?.hasMimeType("text/*") ?: false
                    } else {
                        false
                    }
                } else {
                    false
                }
                ContextMenuBuilder.addItem(kv, MenuItemKey(3, 0), clipboardCopyItem, SelectionMenuAction(ctx, ml, 2))
                // The fourth item is enabled whenever the selection does not already span the
                // whole text. For example, 3 selected characters of an 10-character text enable
                // it, while 10 of 10 do not.
                val allCopyItem: Boolean =
                    TextRanges.length(ml.currentValue().selection) != ml.currentValue().annotated.text.length
                ContextMenuBuilder.addItem(kv, MenuItemKey(4, 0), allCopyItem, SelectionMenuAction(ctx, ml, 3))
                return Unit
            }
            10 -> {
                // Kind 10 stores the result launcher from context in the permission state before
                // returning the disposal. Kind 11 relies on that launcher having been set.
                val permissions: PermissionState = captured as PermissionState
                permissions.permissions = context as ResultLauncher
                // The returned DisposeAction of kind 5 keeps the permission state, so the effect
                // can undo this step when it leaves.
                return DisposeAction(permissions, 5)
            }
            11 -> {
                // Kind 11 receives the grant map from a permission request and refreshes each
                // matching entry's status by asking checkPermission again, rather than trusting
                // the map's Boolean.
                val permissions: Map<String, Boolean> = o1 as Map<String, Boolean>
                val permissionStates: PermissionState = captured as PermissionState
                // Names in the map that no entry in the state carries are skipped by firstOrNull.
                // Entries whose name is missing from the map keep their old status.
                permissions.keys.forEach { p ->
                    (permissionStates.entriesAsList as Iterable<*>)
                        .firstOrNull { (it as SinglePermissionState).name == p }
                        ?.let {
                            val entry = it as SinglePermissionState
                            if (permissions[p] != null) {
                                entry.status.value = entry.checkPermission()
                            }
                        }
                }
                // After the statuses are refreshed, the same map is passed on to the callback held
                // in context.
                val thiz: Function1<Map<String, Boolean>, Unit> = context as Function1<Map<String, Boolean>, Unit>
                thiz(permissions)
                return Unit
            }
            12 -> {
                // Kind 12 calls a on captured with the observer from context, then returns a
                // DisposeCallback of kind 10 that holds both.
                val thiz = captured as n_2
                val observer = context as s
                thiz.a(observer)
                return DisposeCallback(thiz, 10, observer)
            }
            13 -> {
                // Kind 13 rebuilds date picker state from a saved list of five values, read by
                // position in this order: two nullable Longs, the first and last year, and the
                // display mode.
                val vi = o1 as List<*>
                val major = vi[0] as Long?
                val minor = vi[1] as Long?
                val startYear = vi[2] as Int
                val endYear = vi[3] as Int
                // The year range is inclusive at both ends, so 1900 and 2100 give 201 selectable
                // years.
                val yearRange = IntRange(startYear, endYear)
                val displayMode = vi[4] as Int
                val rules = captured as DateRule
                val locale = context as Locale
                return DatePickerStateHolder(major, minor, yearRange, displayMode, rules, locale)
            }
            14 -> {
                // Kind 14 wraps the captured view and the callback from context in a layout
                // listener. It returns a DisposeAction of kind 7 holding that listener.
                val view: View = captured as View
                val usage = context as () -> Any?
                val at = ViewLayoutListener(view, usage)
                return DisposeAction(at, 7)
            }
            15 -> {
                // Kind 15 sets role 6 on the semantics node. It also installs a click action that
                // runs ScreenClickAction with the captured screen state and the toolbar host.
                val o = o1 as SemanticsConfig
                SemanticsProperties.setRole(o, 6)
                val inserts = captured as ScreenState
                val state = context as ToolbarHost
                val id = ScreenClickAction(inserts, state)
                o.set(SemanticsActions.ON_CLICK, AccessibilityAction(null, id))
                return Unit
            }
            16 -> {
                val bs = o1 as LayerScope
                // Kind 16 scales a tooltip layer as it animates. The anchor height comes from the
                // captured tooltip host, and the layer height comes from the layer's own size.
                val anchorHeight = (captured as TooltipHost).tooltipState.anchor.height()
                val layerHeight = SizeValue.height(bs.size)
                // Skipping a NaN height or a zero layer height avoids a division by zero in the
                // transform origin below. In those cases the layer is left with its previous
                // transform.
                if (!anchorHeight.isNaN() && !layerHeight.isNaN() && layerHeight != 0f) {
                    // The progress is the current value of the animated float in context. It feeds
                    // both scale factors.
                    val progress = ((context as AnimatedFloat).value() as Number).toFloat()
                    bs.applyScaleX(TooltipScales.scaleX(bs, progress))
                    bs.applyScaleY(TooltipScales.scaleY(bs, progress))
                    // The origin's y fraction is (anchor + layer) / layer. For example, an anchor
                    // of 40 px and a layer of 80 px give 1.5, a point 40 px below the layer's
                    // bottom edge, while x stays centred at 0.5.
                    bs.applyTransformOrigin(GraphicsUtils.transformOrigin(0.5f, (anchorHeight + layerHeight) / layerHeight))
                }
                return Unit
            }
            17 -> {
                val p = o1 as SemanticsConfig
                SemanticsKeys.order.assign(p, 1.0f)
                SemanticsProperties.setDescription(p, captured as String)
                val onDismiss = context as () -> Any?
                val action = ActionLambda(onDismiss, 14)
                p.set(SemanticsActions.ON_CLICK, AccessibilityAction(null, action))
                return Unit
            }
            18 -> {
                val scope = o1 as ContentDrawScope
                // Kind 18 draws an outlined text field's content with a clip around the floating
                // label. When the label width is zero or less, content is drawn with no clip at
                // all.
                val labelSize = ((captured as ValueHolder).get() as SizeValue).packed
                val labelWidth = SizeValue.width(labelSize)
                if (labelWidth > 0f) {
                    val gap = scope.toPx(FieldDefaults.labelGap)
                    // The start padding is taken for the current layout direction and reduced by
                    // one label gap.
                    val startPadding = scope.toPx((context as PaddingSpec).start(scope.layoutDirection)) - gap
                    val two = 2f
                    // For example, with a label width of 50, a gap of 4 and a start padding of 16,
                    // startPadding becomes 12 and right becomes 4·2 + 50 + 12 = 70.
                    var right = gap * two + (labelWidth + startPadding)
                    val layoutDirection = scope.layoutDirection
                    val drawParams = scope.drawParams
                    // The label cutout is mirrored for right-to-left layouts.
                    val left = when (layoutDirection) {
                        // In right-to-left layouts both edges are measured from the far side. With
                        // a width of 300 in the example, left is 300 − 70 = 230. The next step
                        // then sets right to 300 − 12 = 288.
                        LayoutDirection.Rtl -> SizeValue.width(drawParams.size()) - right
                        else -> Bounds.atLeast(startPadding, 0f)
                    }
                    when (scope.layoutDirection) {
                        // This step has to follow the computation of left, because left in
                        // right-to-left mode uses the value of right from before it is reassigned.
                        LayoutDirection.Rtl -> right = SizeValue.width(drawParams.size()) - Bounds.atLeast(startPadding, 0f)
                        else -> {}
                    }
                    val labelHeight = SizeValue.height(labelSize)
                    // The clip band is centred vertically on the top edge, from −h/2 to +h/2 of
                    // the label height.
                    val top = -labelHeight / two
                    val bottom = labelHeight / two
                    val transform = drawParams.transform
                    val previousSize = transform.size()
                    // The canvas is saved before clipping. The finally block restores it and the
                    // previous size even if drawContent throws, so the clip never leaks into later
                    // drawing.
                    transform.canvas().save()
                    try {
                        ((transform.owner as TransformScope).context as TransformContext).canvas()
                            .clipRect(left, top, right, bottom, 0)
                        scope.drawContent()
                    } finally {
                        DrawRestore.restore(transform, previousSize)
                    }
                } else {
                    scope.drawContent()
                }
                return Unit
            }
            19 -> {
                val o = o1 as DrawScope
                // Kind 19 draws a radio button. The outer ring is always drawn, in the colour from
                // captured.
                val strokeWidth = o.toPx(RadioDefaults.strokeWidth)
                val thiz = captured as StateValue
                val color = (thiz.value as ColorValue).packed
                val iconSize = RadioTokens.iconSize
                val two = 2f
                // The ring's radius is half the icon size minus half the stroke, so the stroke
                // stays inside the icon bounds. For example, a 20 px icon with a 2 px stroke gives
                // a radius of 10 − 1 = 9.
                val outerRadius = o.toPx(iconSize / two)
                val halfStroke = strokeWidth / two
                DrawScope.drawCircle(o, color, outerRadius - halfStroke, 0L, StrokeStyle(strokeWidth, 0f, 0, 0, 30), 108)
                val side = context as StateValue
                // The inner dot is drawn only while the animated dot radius in context is greater
                // than 0. Its radius is shrunk by half a stroke, in the same colour as the ring.
                if ((side.value as DpValue).value.compareTo(0f) > 0) {
                    DrawScope.drawCircle(
                        o,
                        (thiz.value as ColorValue).packed,
                        o.toPx((side.value as DpValue).value) - halfStroke,
                        0L,
                        FillStyle.INSTANCE,
                        108,
                    )
                }
                return Unit
            }
            20 -> {
                // Kind 20 stores the union of the insets from context and the incoming insets in
                // the captured holder's state. The stored union replaces any previous value.
                val themeStates = o1 as InsetsValue
                val data = context as InsetsValue
                val state = InsetsUnion(data, themeStates)
                (captured as InsetsHolder).state.value = state
                return Unit
            }
            21 -> {
                // Kind 21 acts only on ON_RESUME, and every other lifecycle event is ignored. Each
                // resume reads the current accessibility state and registers the listeners again.
                if ((o1 as Lifecycle.Event?) == Lifecycle.Event.ON_RESUME) {
                    val thiz = captured as AccessibilityStateListener
                    val manager = context as AccessibilityManager
                    val enabled = manager.isEnabled
                    thiz.enabled.value = enabled
                    manager.addAccessibilityStateChangeListener(thiz)
                    val holder = thiz.touchListener
                    // Touch exploration is tracked only when the listener has a touch holder.
                    if (holder != null) {
                        val boolean2 = manager.isTouchExplorationEnabled
                        holder.enabled.value = boolean2
                        manager.addTouchExplorationStateChangeListener(holder)
                    }
                    // The services listener is registered only on API 33 or newer, and only if one
                    // exists.
                    if (Build.VERSION.SDK_INT >= 33) {
                        val servicesListener = thiz.servicesListener
                        if (servicesListener != null) {
                            val boolean3 = AccessibilityStateListener.servicesEnabled(manager)
                            servicesListener.enabled.value = boolean3
                            AccessibilityApi33.addServicesListener(manager, ListenerCompat.wrap(servicesListener))
                        }
                    }
                }
                return Unit
            }
            22 -> {
                val p = o1 as DrawScope
                // Kind 22 asks the ColorProducer for its colour each time it draws. The outline
                // therefore reflects the colour at draw time rather than when the lambda was
                // built.
                val color = (context as ColorProducer).color()
                GraphicsUtils.drawOutline(p, captured as OutlineShape, color)
                return Unit
            }
            23 -> {
                val source = o1 as CacheScope
                val size = source.source.size()
                val layoutDirection = source.source.layoutDirection
                // Kind 23 builds the outline once per cache pass, from the size and layout
                // direction of the source being drawn.
                val outline = (captured as ShapeSpec).createOutline(size, layoutDirection, source)
                val colorProducer = context as ColorProducer
                // The drawing itself is delegated to a new lambda of kind 22. That lambda captures
                // the outline and the colour producer.
                val drawLambda = MultiBranchLambda(outline, 22, colorProducer)
                return source.onDraw(DrawWrapper(drawLambda, 2))
            }
            24 -> {
                // Kind 24 passes o1 on through j only when the value actually changes.
                val thiz: C_2<Any?> = captured as E_2<Any?>
                val current = thiz.d()
                val firstTime = context as Ref.BooleanRef
                // The first call always passes the value on. After that, o1 is passed on only if
                // d() returned null and o1 is non-null, or if d() returned a non-null value
                // unequal to o1. Two nulls in a row pass nothing on.
                if (firstTime.element || current == null && o1 != null || current != null && current != o1) {
                    // Clearing the flag is what ends the first-call pass, so this line must stay
                    // inside the branch.
                    firstTime.element = false
                    thiz.j(o1)
                }
                return Unit
            }
            25 -> {
                // Kind 25 removes a frame awaiter under the clock's lock. It resets the awaiter
                // count to 0 once the list is empty, so the clock stops counting the awaiter that
                // left.
                val clock = captured as FrameClock
                val lock = clock.lock
                val awaiter = context as FrameAwaiter
                synchronized(lock) {
                    clock.awaiters.remove(awaiter)
                    if (clock.awaiters.isEmpty()) {
                        clock.awaiterCount.set(0)
                    }
                }
                return Unit
            }
            26 -> {
                // Kind 26 removes a waiter from the broadcaster's list. It holds the broadcaster's
                // lock, so the removal cannot race with other changes to the list.
                val broadcaster = captured as Broadcaster
                val lock = broadcaster.lock
                val waiter = context as Waiter
                synchronized(lock) {
                    (broadcaster.waiters as ArrayList<Any?>).remove(waiter)
                }
                return Unit
            }
            27 -> {
                // Kind 27 records the close cause when the recomposer's work ends. o1 is the
                // completion cause, and context is the cause it was closed with.
                val cause = o1 as Throwable?
                val current = captured as RecompositionHost
                val lock = current.stateLock
                val closeCause = context as Throwable?
                synchronized(lock) {
                    var cause2: Throwable? = closeCause
                    if (cause2 != null) {
                        // A completion cause that is not a CancellationException is attached to
                        // the close cause as suppressed. A cancellation is dropped, so it does not
                        // hide the real error.
                        if (cause != null) {
                            val nonCancellationCause = if (cause is CancellationException) null else cause
                            if (nonCancellationCause != null) {
                                Throwables.addSuppressed(cause2, nonCancellationCause)
                            }
                        }
                    } else {
                        cause2 = null
                    }
                    current.closeCause = cause2
                    val stateFlow = current.state
                    // compareAndSet moves the state to ShutDown only if it is still null, so any
                    // state already set is kept.
                    stateFlow.compareAndSet(null, RecompositionState.ShutDown)
                }
                return Unit
            }
            28 -> {
                (captured as ValueTracker).record(o1)
                val callback = context as ValueCallback?
                if (callback != null) {
                    callback.accept(o1)
                }
                return Unit
            }
            else -> {
                // The final branch builds a typeface from the request's family, weight and style.
                val key = context as TypefaceRequest
                val family = key.fontFamily
                // A null family counts as the default family, so it is created with no family
                // name.
                val isDefaultFamily = if (family == null) true else family is DefaultFamily
                val style: Int = key.style
                val weight = key.weight
                var result: Any? = null
                run {
                    val typeface: Typeface
                    if (isDefaultFamily) {
                        typeface = TypefaceFactory.create(null, weight, style)
                    } else {
                        // Any GenericFamily maps to its own name. Other families leave result null
                        // and end in the exception below.
                        if (family !is GenericFamily) {
                            return@run
                        }
                        typeface = TypefaceFactory.create(family.name, weight, style)
                    }
                    result = TypefaceResult(typeface, true)
                }
                // This branch throws only for a family that is neither the default family nor a
                // GenericFamily, since every other path sets result.
                if (result == null) {
                    throw IllegalStateException("Could not load font")
                }
                return result
            }
        }
}

// The constructor for kind 15, as it stood in the class:

    constructor(
        flag: Boolean,
        first: String?,
        second: String?,
        third: String?,
        screen: ScreenState?,
        toolbar: ToolbarHost?,
    ) : this(screen, 15, toolbar)
