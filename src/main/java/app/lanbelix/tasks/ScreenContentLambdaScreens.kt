// The screens' kinds of app.lanbelix.tasks.ScreenContentLambda: the price dialog's price button (1), whose
// fragment and binding (billing.PriceDialogFragment, PriceDialogBinding) no file of the first commit holds,
// and the compiler-lowered Compose bodies of the
// design text button (4), the coupon screen (7), the profile switch cell (12), the walkthrough's
// attribute screens (13, 14) and the maintenance screen (24). They call library composables with
// explicit composer arguments, which can't compile; their screens stand as plain @Composable source or
// views elsewhere. Moved here unchanged; this file stays out of the build.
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
class ScreenContentLambdaScreens(
    @JvmField val owner: Any?,
    @JvmField val kind: Int,
    @JvmField val capture: Any?,
) : Function2<Any?, Any?, Any?> {

    constructor(
        contentPadding: PaddingValues,
        columns: GridCells,
        horizontalArrangement: HorizontalArrangement,
    ) : this(contentPadding, 6, horizontalArrangement)

    /**
     * Body of kind 24. It mirrors the maintenance message LiveData of the MaintenanceActivity held
     * in owner into a mediator, then turns that mediator into a Compose state bound to the current
     * lifecycle owner. It starts collecting the view model's events once and renders
     * MaintenanceScreen from the state's message and end date.
     */
    private fun maintenanceContent(p1: Any?, p2: Any?): Any {
        val composer = p1 as ComposerImpl
        // The body is skipped only when the masked flags equal 2 and the composer reports
        // skipping. For example, p2 = 2 gives 2 and 0xb = 2, and p2 = 6 also gives 2, so a
        // skipping composer jumps to the group end. p2 = 3 gives 3, so the body runs.
        if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The trace section opened here stays open across the nested one below and is closed
            // only by the traceEventEnd after MaintenanceScreen.show.
            if (ComposeRuntime.isTraceInProgress()) {
                ComposeRuntime.traceEventStart("jp.co.valnerio.lanbelix.ui.maintenance.MaintenanceActivity.onCreate.<anonymous> (MaintenanceActivity.kt:40)")
            }
            // owner must be the MaintenanceActivity. Any other value fails this cast with a
            // ClassCastException before anything is composed.
            val activity = owner as MaintenanceActivity
            val source: LiveData<MaintenanceMessageEntity> = activity.viewModel.maintenanceMessage

            // Only forwards values that differ from the last one
            val firstTime = Ref.BooleanRef()
            // firstTime starts true and is cleared only when the source already holds a value. The
            // flag handed to DistinctValueCallback therefore records whether the mediator was
            // seeded.
            firstTime.element = true
            val distinct: MediatorLiveData<MaintenanceMessageEntity>
            // An initialized source seeds the mediator with its current value, so the state built
            // below starts from that value instead of from capture.
            if (source.isInitialized) {
                firstTime.element = false
                distinct = MediatorLiveData(source.value)
            } else {
                distinct = MediatorLiveData()
            }
            val callback = DistinctValueCallback(distinct, 24, firstTime)
            // A new mediator and a new source registration are built every time this body runs.
            // Neither is stored in the composer's slots.
            distinct.addSource(source, LiveDataObserver(callback, 6))

            if (ComposeRuntime.isTraceInProgress()) {
                ComposeRuntime.traceEventStart("androidx.compose.runtime.livedata.observeAsState (LiveDataAdapter.kt:57)")
            }
            // The lifecycle owner comes from the composition local rather than from the activity,
            // so the effect below follows whichever owner the composition provides.
            val lifecycleOwner = composer.consume(LifecycleLocals.LOCAL_LIFECYCLE_OWNER) as LifecycleOwner
            var stateValue = composer.rememberedValue()
            val empty = Composer.EMPTY
            // On first composition the state is created once and stored in the slot, and later
            // passes reuse it. Its initial value is the mediator's value when it has one;
            // otherwise it is capture, which must then be a MaintenanceMessageEntity.
            if (stateValue === empty) {
                stateValue = ComposeRuntime.mutableStateOf(
                    if (distinct.isInitialized) distinct.value else capture as MaintenanceMessageEntity,
                    MarkerObject.STRUCTURAL_EQUALITY
                )
                composer.updateRememberedValue(stateValue)
            }
            val state = stateValue as MutableState<*>
            // The two checks are joined with or rather than ||, so both changedInstance calls run
            // even when the first already reports a change.
            val changed = composer.changedInstance(distinct) or composer.changedInstance(lifecycleOwner)
            var effect = composer.rememberedValue()
            // The LiveDataEffect is rebuilt when either instance differs from the last composition
            // or no effect has been stored yet. Otherwise the stored one is reused.
            if (changed || effect === empty) {
                effect = LiveDataEffect(distinct, lifecycleOwner, state, 7)
                composer.updateRememberedValue(effect)
            }
            // The disposable effect is keyed on the mediator and the lifecycle owner. Its body is
            // the stored LiveDataEffect, which was built from the mediator, the owner and the
            // state.
            ComposeRuntime.disposableEffect(distinct, lifecycleOwner, effect as (Any?) -> Any?, composer, 8)
            // Closes the observeAsState trace section opened above, while the outer section stays
            // open.
            if (ComposeRuntime.isTraceInProgress()) {
                ComposeRuntime.traceEventEnd()
            }

            // This replace group holds only the remembered job slot and is closed by
            // composer.end(false) below.
            composer.startReplaceGroup(-1576791238)
            var job = composer.rememberedValue()
            // Events are collected only while the slot is empty, so recompositions reuse the
            // stored job instead of launching again. The job runs in the activity's
            // lifecycleScope, so it lives with the activity, not with this composition.
            if (job === empty) {
                val events = activity.viewModel.events
                val action = MaintenanceEventAction(activity, null)
                job = events.onEach(action).launchIn(activity.lifecycleScope)
                composer.updateRememberedValue(job)
            }
            composer.end(false)
            // Each read of state.value is cast to a non-null MaintenanceMessageEntity, so the
            // state must hold a message here or the body throws. The close action is given the
            // activity.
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
        // Kind 24 yields Unit whichever path runs.
        return Unit
    }

    /**
     * Dispatches on kind. For kind 1, p1 is a nullable Exception and p2 the price string. For the
     * composable kinds, p1 is the ComposerImpl and p2 the changed flags. Kinds without a branch
     * return Unit without touching their arguments.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val empty = Composer.EMPTY
        // This base modifier is the one that kinds 13 and 14 build on.
        val modifier = Modifier
        when (kind) {
            // Kind 1 updates the price button only when there is no error or AppUtils treats the
            // error as ignorable. Any other error leaves the button text as it was.
            1 -> {
                val error = p1 as Exception?
                val price = p2 as String
                if (error == null || AppUtils.isIgnorable(error)) {
                    // A fragment with no context gives an empty suffix, so price "480" becomes the
                    // text "480". owner must be the PriceDialogFragment and capture its binding.
                    val suffix = (owner as PriceDialogFragment).context?.getString(2132017310) ?: ""
                    ((capture as PriceDialogBinding).priceButton as Button).text = price + suffix
                }
                return Unit
            }
            // Kind 4 draws owner, which must be a String, as text at 16 sp with weight W500.
            4 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("jp.co.valnerio.lanbelix.design.component.button.LanbelixTextButton.<anonymous> (TextButton.kt:141)")
                    }
                    // capture must be a MutableState holding a Boolean: true picks COLOR_ACTIVE
                    // and false picks COLOR_INACTIVE. Any other value fails the cast.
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
            // Kind 7 hosts the coupon navigation. owner is an ObjectRef whose element must be a
            // CharSequence, and capture must be the CouponActivity.
            7 -> {
                val composer = p1 as ComposerImpl
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    if (ComposeRuntime.isTraceInProgress()) {
                        ComposeRuntime.traceEventStart("jp.co.valnerio.lanbelix.ui.toc.coupon.CouponActivity.onCreate.<anonymous> (CouponActivity.kt:54)")
                    }
                    // The remembered nav controller is handed to NavigationEffects, to
                    // CouponEventAction and to the nav host, so all three act on the same
                    // controller.
                    val navController = ComposeFunctions.rememberNavController(arrayOf<Navigator>(), composer)
                    NavigationEffects.bind(navController, false, false, composer, 8, 3)
                    composer.startReplaceGroup(-634856475)
                    var job = composer.rememberedValue()
                    val activity = capture as CouponActivity
                    // The activity's events are collected only while the slot is empty, in the
                    // activity's lifecycleScope, so recompositions keep the first job.
                    if (job === empty) {
                        val events = activity.viewModel.events
                        val action = CouponEventAction(navController, activity, null)
                        job = events.onEach(action).launchIn(activity.lifecycleScope)
                        composer.updateRememberedValue(job)
                    }
                    composer.end(false)
                    // The start destination depends on whether the ObjectRef's text is blank. For
                    // example, "" or "   " gives "couponGuidance", and "A1" gives "couponEnd". The
                    // element is read again each time the body runs.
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
            // Kind 12 draws a text button with COLOR_ACTIVE colors and the label content from
            // ProfileComposableSingletons.switchLabel. owner must be the ProfileSwitchItem and
            // capture a MutableState, and both go into the click lambda.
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
                    // The click lambda is rebuilt only when the item differs from the last
                    // composition or on first use. A different capture alone does not rebuild it.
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
            // Kind 13 lays out a clickable row holding a back icon followed by the header text.
            // owner must be the AttributeViewModel and capture the NavHostController. A click
            // anywhere on the row runs BackClickLambda with both.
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
                    // The row's measure policy places children from the start and centres them
                    // vertically.
                    val measurePolicy = RowLayout.measurePolicy(Arrangement.START, verticalAlignment, composer, 48)
                    val keyHash = ComposeRuntime.currentCompositeKeyHash(composer)
                    val locals = composer.currentCompositionLocalMap()
                    val materialized = ModifierMaterializer.materialize(composer, rowModifier)
                    val factory = UiNodeOps.CONSTRUCTOR
                    // Opens the row's node, creating a new node while inserting and reusing the
                    // existing one otherwise. The image and text emitted before composer.end(true)
                    // belong to this node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    // The measure policy, the composition locals and the materialized modifier are
                    // passed to updateNode on every pass, each with its own UiNodeOps setter.
                    ComposeRuntime.updateNode(composer, measurePolicy, UiNodeOps.SET_MEASURE_POLICY)
                    ComposeRuntime.updateNode(composer, locals, UiNodeOps.SET_COMPOSITION_LOCALS)
                    val setKeyHash = UiNodeOps.SET_COMPOSITE_KEY_HASH
                    // The key hash is written when inserting or when it differs from the
                    // remembered one. Because || short-circuits, rememberedValue is read only for
                    // an existing node.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        NodeUpdates.setCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeRuntime.updateNode(composer, materialized, UiNodeOps.SET_MODIFIER)
                    // The icon is sized to 32 and carries "back" as its content description.
                    val iconModifier = SizeFunctions.size(modifier, 32f)
                    ImageComposables.image(
                        Painters.painterResource(2131231210, composer, 0), "back", iconModifier,
                        null, null, 0.0f, null, composer, 440, 120
                    )
                    // The header text uses COLOR_ACTIVE and AppTypography.headerStyle.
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
            // Kind 14 shows a dialog padded by the screen padding, with a title and message from
            // string resources on a COLOR_BASE background. owner and capture must both be
            // no-argument functions, and they are passed to UiExtras.dialog in that order.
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
            // Kind 24 keeps its body in maintenanceContent, where the same skip check applies.
            24 -> return maintenanceContent(p1, p2)
            else -> return Unit
        }
    }
}
