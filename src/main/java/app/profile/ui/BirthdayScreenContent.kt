package app.profile.ui

import G.g0_2

import Y.X0_2
import Y.d3_2
import Y.m3_2
import Y.r3_2

import actions.ProfileClickAction

import androidx.compose.foundation.BorderModifierNodeElement

import c0.P_2
import c0.V
import c0.f0_2

import callbacks.StateUpdateCallback

import datepicker.DatePickerDialogs

import java.time.Instant

import kotlin.jvm.internal.Lambda

import app.profile.ProfileActionLambda
import app.profile.ProfileNavHostLambda

import state.MutableStateAction

import theme.AppColors
import theme.DimensDefaults
import app.typography.TypographyDefaults

import x0.S_2

/**
 * Body of the birthday screen, run with 3 arguments. The four V holders are captured once at
 * construction and shared by the label, field, overlay, submit button and date dialog.
 */
class BirthdayScreenContent(
    val handler: ProfileNavHostLambda,
    val navigator: ProfileActionLambda,
    val showDatePicker: V,
    val birthdayText: V,
    val inputState: V,
    val selectedDate: V
) : Lambda<Unit>(
    3
), Function3<g0_2, c0.p_2, Int, Unit> {
    override fun invoke(
        paddingValues: g0_2,
        composer: c0.p_2,
        changed: Int
    ) {
        // Bits in 0xe belong to paddingValues. When none are set, 4 is recorded if
        // composer.f(paddingValues) is true, otherwise 2.
        var changed = changed
        if ((changed and 0xe) == 0) {
            changed =
                changed or (if (composer.f(paddingValues)) 4 else 2)
        }
        // 0x5b is 0b1011011 and 18 is 0b0010010. The body runs unless the masked flags equal 18
        // and composer.x() is true; in that case only composer.L() runs.
        if (((changed and 0x5b) != 18 || !composer.x())) {
            if (c0.d_2.K()) {
                c0.d_2.a0(
                    "jp.co.valnerio.lanbelix.ui.toc.profile.screens.UpdateBirthdayScreen.<anonymous> (UpdateBirthdayScreen.kt:82)"
                )
            }
            // Base modifier reused for the label, both spacers and the Box, so none of them
            // inherit padding or background.
            val modifier = q0.n_2.a
            val contentModifier = androidx.compose.foundation.layout.b_2.g(
                modifier,
                paddingValues
            ).j(androidx.compose.foundation.layout.c_2.b)
            val rectangleShape = x0.K_2.a
            val backgroundModifier = androidx.compose.foundation.a_2.b(
                contentModifier,
                AppColors.background,
                rectangleShape
            )
            val dimens = DimensDefaults.dimens
            val horizontalPadding = dimens.horizontalPadding
            val verticalPadding = dimens.verticalPadding
            val columnModifier = androidx.compose.foundation.layout.b_2.i(
                backgroundModifier,
                horizontalPadding,
                verticalPadding
            )
            val columnPolicy = G.r_2.a(G.j_2.c, q0.b_2.m, composer, 0)
            val columnKeyHash = c0.d_2.H(composer)
            val columnLocals: f0_2 = composer.m()
            val materializedColumn = q0.a_2.d(composer, columnModifier)
            val nodeFactory = P0.j_2.b
            // Column and Box below repeat this same node sequence with the same nodeFactory and
            // P0.j_2 setters. Keep both copies in step.
            composer.V()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.e0()
            }
            val setMeasurePolicy = P0.j_2.f
            c0.d_2.V(
                composer,
                columnPolicy,
                setMeasurePolicy
            )
            val setLocals = P0.j_2.e
            c0.d_2.V(
                composer,
                columnLocals,
                setLocals
            )
            val setKeyHash = P0.j_2.g
            // The key hash is written only on the composer.O path or when the stored slot differs
            // from columnKeyHash.
            if (composer.O || composer.G() != columnKeyHash) {
                w2.e_2.l(
                    columnKeyHash,
                    composer,
                    columnKeyHash,
                    setKeyHash
                )
            }
            val setModifier = P0.j_2.d
            c0.d_2.V(
                composer,
                materializedColumn,
                setModifier
            )
            // The click action is built only while the slot holds the empty sentinel, then stored
            // with b0. Later passes reuse it and check no key, so it stays bound to the first
            // showDatePicker.
            composer.R(-1429953879)
            var labelClick: Any? =
                composer.G()
            val empty: P_2 = c0.l.a
            if ((labelClick == empty)) {
                labelClick = MutableStateAction(showDatePicker, 8)
                composer.b0(labelClick)
            }
            val onLabelClick = labelClick as Function0<Unit>
            composer.p(false)
            val labelModifier = androidx.compose.foundation.a_2.e(
                modifier,
                false,
                null,
                onLabelClick,
                7
            )
            val label = Y8.l.e0(
                2132018027,
                composer,
                0
            )
            val typography = TypographyDefaults.typography
            r3_2.b(
                label,
                labelModifier,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                typography.body,
                composer,
                0,
                0,
                65532
            )
            G.c_2.a(
                androidx.compose.foundation.layout.c_2.d(
                    modifier,
                    dimens.spacing
                ),
                composer,
                0
            )
            val boxPolicy = G.n_2.e(q0.b_2.a, false)
            val boxKeyHash = c0.d_2.H(composer)
            val boxLocals: f0_2 = composer.m()
            val materializedBox = q0.a_2.d(composer, modifier)
            composer.V()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.e0()
            }
            c0.d_2.V(
                composer,
                boxPolicy,
                setMeasurePolicy
            )
            c0.d_2.V(
                composer,
                boxLocals,
                setLocals
            )
            if (composer.O || composer.G() != boxKeyHash) {
                w2.e_2.l(
                    boxKeyHash,
                    composer,
                    boxKeyHash,
                    setKeyHash
                )
            }
            c0.d_2.V(
                composer,
                materializedBox,
                setModifier
            )
            val boxScope = androidx.compose.foundation.layout.a_2.a
            val fieldWidth = androidx.compose.foundation.layout.c_2.c(
                modifier,
                1.0f
            )
            val borderColor = AppColors.border
            val borderShape = N.f_2.a(6)
            val borderBrush = S_2(borderColor)
            val fieldModifier = fieldWidth.j(
                BorderModifierNodeElement(1f, borderBrush, borderShape)
            )
            // birthdayText must hold a String; any other value throws ClassCastException here.
            val text = birthdayText.value as String
            val containerColor = x0.t_2.f
            val textColor = AppColors.text
            val colors: d3_2 = X0_2.a(
                textColor,
                textColor,
                containerColor,
                containerColor,
                composer
            )
            val onValueChange = ValueChangeLambdas.onBirthdayChange
            val placeholder = k0.f_2.b(
                -1875941905,
                StateTextContent(
                    birthdayText,
                    1
                ),
                composer
            )
            // Read-only field; taps are handled by the overlay drawn on top of it
            m3_2.a(
                text,
                onValueChange,
                fieldModifier,
                false,
                true,
                typography.body,
                null,
                placeholder,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                false,
                0,
                0,
                null,
                null,
                colors,
                composer,
                12607536,
                0,
                0,
                4194120
            )
            // Emitted after the text field inside the same Box, which gives the stacking the
            // comment above relies on. Keep this order. It is painted with the field's
            // containerColor.
            val overlayModifier = androidx.compose.foundation.a_2.b(
                boxScope.b(),
                containerColor,
                rectangleShape
            )
            composer.R(1815587058)
            val rememberedSource = composer.G()
            val interactionSource =
                (if (rememberedSource == empty) A3.a_2.d(composer) else rememberedSource) as F.j_2
            composer.p(false)
            composer.R(1815590744)
            var overlayClick: Any? = composer.G()
            if ((overlayClick == empty)) {
                overlayClick = MutableStateAction(showDatePicker, 9)
                composer.b0(overlayClick)
            }
            val onOverlayClick = overlayClick as Function0<Unit>
            composer.p(false)
            G.n_2.a(
                androidx.compose.foundation.a_2.d(
                    overlayModifier,
                    interactionSource,
                    null,
                    false,
                    null,
                    onOverlayClick,
                    28
                ),
                composer,
                0
            )
            composer.p(true)
            G.c_2.a(
                androidx.compose.foundation.layout.c_2.d(
                    modifier,
                    verticalPadding
                ),
                composer,
                0
            )
            // Fixed button height of 56, passed as a Float.
            val buttonHeight = 56.0.toFloat()
            composer.R(-1429886471)
            val handlerChanged: Boolean = composer.f(
                handler
            )
            val navigatorChanged: Boolean = composer.f(navigator)
            var submit: Any? = composer.G()
            // Both composer.f results are computed before this test. The action is rebuilt when
            // either is true or the slot is empty; inputState is not part of the key.
            if (((handlerChanged or navigatorChanged) || submit == empty)) {
                val submitAction = ProfileClickAction(
                    handler,
                    navigator,
                    inputState,
                    18
                )
                composer.b0(submitAction)
                submit = submitAction
            }
            val onSubmit = submit as Function0<Unit>
            composer.p(false)
            android.support.v4.media.session.g_2.e(
                onSubmit,
                false,
                false,
                0L,
                buttonHeight,
                BirthdayScreenSingletons.buttonContent,
                null,
                composer,
                221184,
                78
            )
            composer.R(-1429873150)
            // The dialog is composed only while showDatePicker holds true. A null or non-Boolean
            // value throws on this cast.
            if ((showDatePicker.value as Boolean)) {
                val datePattern = Y8.l.e0(
                    2132017253,
                    composer,
                    0
                )
                // A null selectedDate opens the picker at the current time. For example,
                // Instant.ofEpochSecond(86400) gives 86400000.
                val initialMillis = ((selectedDate.value as Instant?) ?: Instant.now())
                    .toEpochMilli()
                composer.R(-1429865178)
                var dismiss = composer.G()
                if ((dismiss == empty)) {
                    dismiss = MutableStateAction(showDatePicker, 10)
                    composer.b0(dismiss)
                }
                val onDismiss = dismiss as Function0<Unit>
                composer.p(false)
                composer.R(-1429862767)
                val patternChanged = composer.f(datePattern)
                var confirm: Any? = composer.G()
                // The confirm callback is rebuilt when the date pattern string changes, so a new
                // pattern formats the next pick. Its argument is Long? and may be null.
                if ((patternChanged || confirm == empty)) {
                    val callback = StateUpdateCallback(
                        datePattern,
                        birthdayText,
                        inputState,
                        selectedDate,
                        19
                    )
                    composer.b0(callback)
                    confirm = callback
                }
                val onConfirm = confirm as Function1<Long?, Unit>
                composer.p(false)
                DatePickerDialogs.show(
                    initialMillis,
                    onDismiss,
                    onConfirm,
                    composer,
                    48
                )
            }
            if (w2.e_2.n(composer, false, true)) {
                c0.d_2.Z()
            }
        } else {
            composer.L()
        }
    }
}
