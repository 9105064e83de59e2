/*
 * Renders one of four composable bodies from a single three-argument function object, picked by
 * variant and fed by the captured fields extra, first and second, whose expected types differ per
 * branch. Every branch reads the composer from arg2 and an Int flag word from arg3. From those
 * flags and composer.x() it decides whether to call only composer.L() or to build its content.
 * Variant 0 passes arg1 and the query into a text field call, variant 1 emits one item per array
 * entry, and variant 2 lays out a nickname editor with live checks and a save button. Any other
 * value lays out a logo, texts, a status card, a button and a bottom logo inside a box. Layout
 * nodes come from one repeated sequence of composer calls. Callbacks are kept through composer.G()
 * and composer.b0() and rebuilt only when the checks beside them say so.
 */
package app.ui.screens

import android.graphics.ColorFilter
import android.graphics.PorterDuffColorFilter
import android.os.Build
import androidx.compose.foundation.BorderModifierNodeElement
import app.maintenance.MaintenanceOwnerLambda
import app.maintenance.components.MaintenanceContent
import app.profile.ProfileActionLambda
import app.profile.ProfileChangeLambda
import app.profile.ui.ComposeSlotLambda
import app.profile.ui.ProfileIconContent
import app.lanbelix.tasks.DispatchLambda
import app.text.StringChecks
import app.typography.ColorDefaults
import app.typography.DimensDefaults
import app.typography.MotionHolder
import app.typography.TypographyDefaults
import app.ui.compose.DropdownItemLambda
import app.ui.state.StateUpdateLambda
import booktop.ScreenLambda as BookTopSelectionLambda
import java.io.Serializable
import kotlin.jvm.internal.Lambda

/**
 * Composable content of several screens, chosen by [variant]:
 * 0 = library search field decoration, 1 = gender dropdown items,
 * 2 = nickname update screen body, anything else = maintenance screen body.
 */
class ScreenLambda(
    @JvmField
    val extra: Serializable?,
    @JvmField
    val first: Any?,
    @JvmField
    val second: Any?,
    @JvmField
    val variant: Int
) :
    Lambda<Unit>(3), Function3<Any?, Any?, Any?, Unit> {

    /**
     * arg2 and arg3 are read in every branch, while arg1 is read only in variant 0
     * (innerTextField), variant 2 and the else branch (padding values). The fields are cast per
     * branch: variant 0 wants a String, a Function1<String, Unit> and a Q0.L0_2. Variant 1 wants
     * an Array<String> and two c0.V. Variant 2 wants ProfileChangeLambda, ProfileActionLambda and
     * a c0.V holding a String. The else branch wants a String, a MaintenanceOwnerLambda and a
     * String. A wrong type fails with ClassCastException at the cast.
     */
    override operator fun invoke(arg1: Any?, arg2: Any?, arg3: Any?): Unit {
        return when (variant) {
            0 -> {
                val innerTextField = arg1 as Function2<Any?, Any?, Any?>
                val composer = arg2 as c0.p_2
                var changed = (arg3 as Number).toInt()
                // When bits 1 to 3 of changed are all clear (mask 0xe), one bit is added from
                // composer.h(innerTextField): 4 when it returns true, 2 when false. The result is
                // stored back in changed and reused both in the skip test and in the flags passed
                // to the text field.
                if ((changed and 0xe) == 0) {
                    changed = changed or if (composer.h(innerTextField)) 4 else 2
                }
                // Only composer.L() runs when changed masked with 0x5b equals 18 and composer.x()
                // is true. Example: changed 16 with composer.h false becomes 18, and 18 and 0x5b
                // is 18, so the skip can happen. With composer.h true it becomes 20, and 20 and
                // 0x5b is 16, so the body always runs.
                if ((changed and 0x5b) == 18 && composer.x()) {
                    composer.L()
                } else {
                    // c0.d_2.a0 gets a fixed label only when c0.d_2.K() is true. c0.d_2.Z() at the
                    // end of the branch is guarded by the same call, and the same pattern repeats
                    // in all four branches.
                    if (c0.d_2.K()) {
                        c0.d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.library.components.LibrarySearchTextField.<anonymous> (LibrarySearchTextField.kt:58)"
                        )
                    }
                    val textFieldDefaults = Y.i3_2.a
                    val visualTransformation = e1.G_2.a
                    // Every composer.R call in this class is followed, in the same branch, by one
                    // composer.p(false). The pair brackets a value kept through composer.G(), here
                    // the interaction source.
                    composer.R(691515493)
                    val remembered = composer.G()
                    // The object from composer.G() is used as is, unless it is the very c0.l.a
                    // object (identity check with ===). In that case A3.a_2.d(composer) supplies
                    // it. Either way the result is cast to F.j_2.
                    val interactionSource =
                        (if (remembered === c0.l.a) A3.a_2.d(composer) else remembered) as F.j_2
                    composer.p(false)
                    // All four padding values are 0f. The 8f passed to N.f_2.a here compares with
                    // 6f for the nickname field shape in variant 2.
                    val contentPadding = G.h0_2(0f, 0f, 0f, 0f)
                    val shape = N.f_2.a(8f)
                    // Only x0.t_2.c, ColorDefaults.background, ColorDefaults.focusedBorder and
                    // x0.t_2.f are set among the color arguments. The other 0L and null slots and
                    // the five Int values after composer keep their positions because the call is
                    // purely positional.
                    val colors = Y.i3_2.c(
                        0L, 0L, 0L, 0L, x0.t_2.c, ColorDefaults.background, 0L, 0L, 0L, 0L, null,
                        ColorDefaults.focusedBorder, x0.t_2.f, 0L, 0L, 0L, 0L,
                        0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                        0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                        composer, 24576, 384, 3072, 2147477455, 4095
                    )
                    val placeholder = SearchFieldSingletons.placeholder
                    val leadingIcon = SearchFieldSingletons.leadingIcon
                    // first, second and extra are cast only inside the non-skipped path, so a
                    // skipped call never reads them.
                    val onQueryChange = first as Function1<String, Unit>
                    val keyboardController = second as Q0.L0_2
                    val query = extra as String
                    // The trailing slot built by k0.f_2.b wraps BookTopSelectionLambda with the
                    // query, the query callback, the keyboard controller and the value 5. The
                    // first flag value is ((changed shl 3) and 0x70) OR-ed with a fixed constant.
                    // It keeps bits 4 to 6 of the shifted flags: for changed 20 that is 160 and
                    // 0x70, which gives 32.
                    textFieldDefaults.b(
                        query,
                        innerTextField,
                        true,
                        true,
                        visualTransformation,
                        interactionSource,
                        false,
                        null,
                        placeholder,
                        leadingIcon,
                        k0.f_2.b(
                            1904057510,
                            BookTopSelectionLambda(query, onQueryChange, keyboardController, 5),
                            composer
                        ),
                        null,
                        null,
                        null,
                        shape,
                        colors,
                        contentPadding,
                        null,
                        composer,
                        ((changed shl 3) and 0x70) or 0x36036d80,
                        102236166,
                        145600
                    )
                    if (c0.d_2.K()) {
                        c0.d_2.Z()
                    }
                }
                Unit
            }

            1 -> {
                val composer = arg2 as c0.p_2
                val changed = (arg3 as Number).toInt()
                // No argument bit is folded in first, because arg1 is never read here. The mask is
                // 0x51 against 16. Example: changed 16 gives 16, so the skip can happen, while
                // changed 17 gives 17 and the body always runs.
                if ((changed and 0x51) == 16 && composer.x()) {
                    composer.L()
                } else {
                    if (c0.d_2.K()) {
                        c0.d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.UpdateGenderScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (UpdateGenderScreen.kt:128)"
                        )
                    }
                    // extra is cast once, and one item is emitted per entry in array order. An
                    // empty array emits no items, only the label calls around the loop, and
                    // duplicate strings each get their own item.
                    for (option in extra as Array<String>) {
                        val text = k0.f_2.b(-1811700873, DropdownItemLambda(option, 1), composer)
                        composer.R(-1291291458)
                        // composer.f(option) is called on every pass, before the cached callback
                        // is read. Its result, together with the c0.l.a check, decides whether the
                        // callback is rebuilt.
                        val optionChanged = composer.f(option)
                        var onClick = composer.G()
                        // A new DispatchLambda is built from the option, the two c0.V states and
                        // the value 19, then handed to composer.b0. This happens only when
                        // composer.f(option) is true or composer.G() gave the c0.l.a object.
                        // Otherwise the object from composer.G() is reused. first and second are
                        // cast only on the rebuild path, so the reuse path never reads them.
                        if (optionChanged || onClick === c0.l.a) {
                            val secondState = second as c0.V
                            val firstState = first as c0.V
                            onClick = DispatchLambda(option, firstState, secondState, 19)
                            composer.b0(onClick)
                        }
                        val onOptionClick = onClick as Function0<Unit>
                        composer.p(false)
                        // Y.m.a gets the text slot and the click callback, with Y.X0_2.a in its
                        // color slot and 6 as the flag value. It is called once per loop pass.
                        Y.m.a(text, onOptionClick, null, null, null, false, null, Y.X0_2.a, null, composer, 6)
                    }
                    if (c0.d_2.K()) {
                        c0.d_2.Z()
                    }
                }
                Unit
            }

            2 -> {
                val paddingValues = arg1 as G.g0_2
                val composer = arg2 as c0.p_2
                val changed = (arg3 as Number).toInt()
                // The flag adjustment from variant 0 is done inline here. 4 or 2 from
                // composer.f(paddingValues) is added only when bits 1 to 3 are clear, and the
                // result feeds only this test, since changed itself stays unchanged. Example:
                // changed 16 with composer.f false gives 18, which masks to 18, so with
                // composer.x() true only composer.L() runs.
                if (((if ((changed and 0xe) == 0) changed or (if (composer.f(paddingValues)) 4 else 2) else changed) and 0x5b) == 18 &&
                    composer.x()
                ) {
                    composer.L()
                } else {
                    if (c0.d_2.K()) {
                        c0.d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.toc.profile.screens.UpdateNicknameScreen.<anonymous> (UpdateNicknameScreen.kt:73)"
                        )
                    }
                    val screenModifier = androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.b_2.g(q0.n_2.a, paddingValues)
                            .j(androidx.compose.foundation.layout.c_2.b),
                        ColorDefaults.background,
                        x0.K_2.a
                    )
                    val spacing = DimensDefaults.spacing
                    val horizontalPadding = spacing.large
                    val columnModifier =
                        androidx.compose.foundation.layout.b_2.i(screenModifier, horizontalPadding, spacing.extraLarge)

                    // Column node
                    val columnPolicy = G.r_2.a(G.j_2.c, q0.b_2.m, composer, 0)
                    // Each layout node follows the same sequence. The hash comes from c0.d_2.H,
                    // the locals from composer.m() and the materialized modifier from q0.a_2.d.
                    // Then composer.V() runs, then composer.l(constructor) when composer.O is true
                    // or composer.e0() when it is false. Finally the policy, locals and modifier
                    // are set through c0.d_2.V with the P0.j_2 setters.
                    val columnHash = c0.d_2.H(composer)
                    val columnLocals = composer.m()
                    val columnMaterialized = q0.a_2.d(composer, columnModifier)
                    val constructor = P0.j_2.b
                    composer.V()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.e0()
                    }
                    val setMeasurePolicy = P0.j_2.f
                    c0.d_2.V(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = P0.j_2.e
                    c0.d_2.V(composer, columnLocals, setLocals)
                    val setCompositeKeyHash = P0.j_2.g
                    // w2.e_2.l is called with the hash only when composer.O is true or
                    // composer.G() differs from columnHash. The same guard appears for every node
                    // in this class.
                    if (composer.O || composer.G() != columnHash) {
                        w2.e_2.l(columnHash, composer, columnHash, setCompositeKeyHash)
                    }
                    val setModifier = P0.j_2.d
                    c0.d_2.V(composer, columnMaterialized, setModifier)

                    // Title row node
                    val rowModifier = androidx.compose.foundation.layout.c_2.c(q0.n_2.a, 1.0f)
                    // The row reuses constructor and the three setters read for the column, so
                    // they must be read before this point. Its policy call passes 54 where the
                    // column passes 0.
                    val rowPolicy = G.l0.b(G.j_2.g, q0.b_2.k, composer, 54)
                    val rowHash = c0.d_2.H(composer)
                    val rowLocals = composer.m()
                    val rowMaterialized = q0.a_2.d(composer, rowModifier)
                    composer.V()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.e0()
                    }
                    c0.d_2.V(composer, rowPolicy, setMeasurePolicy)
                    c0.d_2.V(composer, rowLocals, setLocals)
                    if (composer.O || composer.G() != rowHash) {
                        w2.e_2.l(rowHash, composer, rowHash, setCompositeKeyHash)
                    }
                    c0.d_2.V(composer, rowMaterialized, setModifier)
                    val title = Y8.l.e0(2132018038, composer, 0)
                    val typography = TypographyDefaults.styles
                    Y.r3_2.b(
                        title, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        typography.title, composer, 0, 0, 65534
                    )
                    // composer.R(83080394) and the composer.p(false) after it bracket the optional
                    // error text, which appears only when StringChecks.isValidNickname rejects the
                    // current value. The composer.p(true) that follows pairs with the row's
                    // composer.V(). The column's composer.V() pairs with the composer.p(true)
                    // after the save button.
                    composer.R(83080394)
                    val nickname = second as c0.V
                    if (!StringChecks.isValidNickname(nickname.value as String)) {
                        Y.r3_2.b(
                            Y8.l.e0(2132017883, composer, 0), null, ColorDefaults.error, 0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, typography.body, composer, 0, 0, 65530
                        )
                    }
                    composer.p(false)
                    composer.p(true)

                    G.c_2.a(androidx.compose.foundation.layout.c_2.d(q0.n_2.a, spacing.medium), composer, 0)
                    val fieldModifier = androidx.compose.foundation.layout.c_2.c(q0.n_2.a, 1.0f)
                    val borderWidth = 1f
                    // The border is ColorDefaults.accent only when the nickname is valid and at
                    // most 15 characters, and ColorDefaults.error otherwise. Example: a
                    // 16-character value that isValidNickname accepts still gets the error border.
                    val borderColor =
                        if (StringChecks.isValidNickname(nickname.value as String) && (nickname.value as String).length <= 15) {
                            ColorDefaults.accent
                        } else {
                            ColorDefaults.error
                        }
                    val fieldShape = N.f_2.a(6f)
                    val borderBrush = x0.S_2(borderColor)
                    // BorderModifierNodeElement gets width 1f, a brush from x0.S_2(borderColor)
                    // and the 6f shape. It is chained onto the full-width field modifier, so the
                    // border color is recomputed on every non-skipped call.
                    val borderedModifier = fieldModifier.j(BorderModifierNodeElement(borderWidth, borderBrush, fieldShape))
                    val value = nickname.value as String
                    val keyboardOptions = O.X_2(java.lang.Boolean.FALSE, 1, 0, 121)
                    val transparent = x0.t_2.f
                    val containerColor = ColorDefaults.surface
                    val textFieldColors = Y.X0_2.a(containerColor, containerColor, transparent, transparent, composer)
                    // StateUpdateLambda(nickname, 12) is built and passed to composer.b0 only when
                    // composer.G() returns the c0.l.a object. Unlike the other callbacks, no
                    // composer.f check is made here.
                    composer.R(-385705550)
                    var onValueChange = composer.G()
                    if (onValueChange === c0.l.a) {
                        onValueChange = StateUpdateLambda(nickname, 12)
                        composer.b0(onValueChange)
                    }
                    val onNicknameChange = onValueChange as Function1<String, Unit>
                    composer.p(false)
                    // ComposeSlotLambda receives the nickname state object itself, not its current
                    // string.
                    val placeholder = k0.f_2.b(-1907958914, ComposeSlotLambda(nickname, 3), composer)
                    Y.m3_2.a(
                        value, onNicknameChange, borderedModifier, false, false, typography.title, null, placeholder,
                        null, null, null, null, null, false, null, keyboardOptions, null, true, 0, 0, null, null,
                        textFieldColors, composer, 12582960, 12582912, 0, 4030296
                    )

                    G.c_2.a(androidx.compose.foundation.layout.c_2.d(q0.n_2.a, spacing.small), composer, 0)
                    // The counter is the current length followed by /15. Example: 7 characters
                    // give 7/15 in ColorDefaults.subText, while 16 characters give 16/15 in
                    // ColorDefaults.error. The limit appears literally here, in the border check
                    // and as < 16 in the enable check, so all three must change together.
                    val counter = (nickname.value as String).length.toString() + "/15"
                    val counterColor = if ((nickname.value as String).length <= 15) {
                        ColorDefaults.subText
                    } else {
                        ColorDefaults.error
                    }
                    Y.r3_2.b(
                        counter, androidx.compose.foundation.layout.c_2.c(q0.n_2.a, 1.0f), counterColor, 0L, null,
                        null, null, 0L, null, j1.i_2(6), 0L, 0, false, 0, 0, null, typography.caption, composer,
                        48, 0, 65016
                    )

                    G.c_2.a(androidx.compose.foundation.layout.c_2.d(q0.n_2.a, horizontalPadding), composer, 0)
                    val buttonModifier = androidx.compose.foundation.layout.c_2.d(
                        androidx.compose.foundation.layout.c_2.c(q0.n_2.a, 1.0f),
                        56f
                    )
                    // Save is enabled only for 1 to 15 characters that
                    // StringChecks.isValidNickname accepts, and length < 16 is the same bound as
                    // <= 15 elsewhere. An empty value is disabled whatever the validity check
                    // says. The button is emitted either way.
                    val length = (nickname.value as String).length
                    val enabled = 1 <= length && length < 16 && StringChecks.isValidNickname(nickname.value as String)
                    composer.R(-385665333)
                    // DispatchLambda(changeLambda, actionLambda, nickname, 24) is rebuilt when
                    // composer.f is true for either lambda or composer.G() gives c0.l.a. The two
                    // results are joined with the non-short-circuit or, so composer.f is called on
                    // both lambdas every time.
                    val changeLambda = extra as ProfileChangeLambda
                    val changeLambdaChanged = composer.f(changeLambda)
                    val actionLambda = first as ProfileActionLambda
                    val lambdasChanged = changeLambdaChanged or composer.f(actionLambda)
                    var onSave = composer.G()
                    if (lambdasChanged || onSave === c0.l.a) {
                        onSave = DispatchLambda(changeLambda, actionLambda, nickname, 24)
                        composer.b0(onSave)
                    }
                    val onSaveClick = onSave as Function0<Unit>
                    composer.p(false)
                    // The same button call appears in the else branch. Here enabled goes in the
                    // third slot, ProfileIconContent.buttonContent is the content and 221232 and
                    // 72 are the flag values.
                    android.support.v4.media.session.g_2.c(
                        onSaveClick, buttonModifier, enabled, 0L, false, ProfileIconContent.buttonContent, null,
                        composer, 221232, 72
                    )
                    composer.p(true)
                    if (c0.d_2.K()) {
                        c0.d_2.Z()
                    }
                }
                Unit
            }

            else -> {
                val innerPadding = arg1 as G.g0_2
                val composer = arg2 as c0.p_2
                val changed = (arg3 as Number).toInt()
                // This is the same inline flag test as variant 2, keyed on innerPadding through
                // composer.f. changed is again left unchanged.
                if (((if ((changed and 0xe) == 0) changed or (if (composer.f(innerPadding)) 4 else 2) else changed) and 0x5b) == 18 &&
                    composer.x()
                ) {
                    composer.L()
                } else {
                    if (c0.d_2.K()) {
                        c0.d_2.a0(
                            "jp.co.valnerio.lanbelix.ui.maintenance.screen.MaintenanceScreen.<anonymous>.<anonymous> (MaintenanceViewScreen.kt:48)"
                        )
                    }
                    // This modifier, padded by innerPadding and backed with ColorDefaults.surface
                    // and x0.K_2.a, is the one the outer box node materializes.
                    val screenModifier = androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.b_2.g(androidx.compose.foundation.layout.c_2.b, innerPadding),
                        ColorDefaults.surface,
                        x0.K_2.a
                    )

                    // Box node
                    val boxPolicy = G.n_2.e(q0.b_2.a, false)
                    // The outer box uses the node sequence shown in variant 2, with a policy from
                    // G.n_2.e(q0.b_2.a, false). The constructor and setters read just below are
                    // reused by both nested column nodes.
                    val boxHash = c0.d_2.H(composer)
                    val boxLocals = composer.m()
                    val boxMaterialized = q0.a_2.d(composer, screenModifier)
                    val constructor = P0.j_2.b
                    composer.V()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.e0()
                    }
                    val setMeasurePolicy = P0.j_2.f
                    c0.d_2.V(composer, boxPolicy, setMeasurePolicy)
                    val setLocals = P0.j_2.e
                    c0.d_2.V(composer, boxLocals, setLocals)
                    val setCompositeKeyHash = P0.j_2.g
                    if (composer.O || composer.G() != boxHash) {
                        w2.e_2.l(boxHash, composer, boxHash, setCompositeKeyHash)
                    }
                    val setModifier = P0.j_2.d
                    c0.d_2.V(composer, boxMaterialized, setModifier)

                    // Centered content column node
                    val boxScope = androidx.compose.foundation.layout.a_2.a
                    // boxScope.a is used twice: with q0.b_2.e for the content column and later
                    // with q0.b_2.i for the bottom logo. Both calls happen before the box's final
                    // composer.p(true).
                    val centered = boxScope.a(q0.n_2.a, q0.b_2.e)
                    val spacing = DimensDefaults.spacing
                    val contentModifier = androidx.compose.foundation.layout.b_2.j(centered, spacing.large, 0.0f, 2)
                    // Children of this column are spaced by spacing.columnSpacing through G.j_2.g.
                    // The card below uses spacing.medium the same way.
                    val contentPolicy = G.r_2.a(G.j_2.g(spacing.columnSpacing), q0.b_2.n, composer, 48)
                    val contentHash = c0.d_2.H(composer)
                    val contentLocals = composer.m()
                    val contentMaterialized = q0.a_2.d(composer, contentModifier)
                    composer.V()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.e0()
                    }
                    c0.d_2.V(composer, contentPolicy, setMeasurePolicy)
                    c0.d_2.V(composer, contentLocals, setLocals)
                    if (composer.O || composer.G() != contentHash) {
                        w2.e_2.l(contentHash, composer, contentHash, setCompositeKeyHash)
                    }
                    c0.d_2.V(composer, contentMaterialized, setModifier)
                    val logo = X4.q_2.C(2131231211, composer, 0)
                    val logoColor = V3.a_2.v(2131100636, composer)
                    // Build.VERSION.SDK_INT decides how the logo filter is built. From 29 up,
                    // x0.m.a.a(logoColor, 5) is used. Below 29, x0.K_2.E turns the color into an
                    // Int and x0.K_2.I(5) gives the mode, and
                    // android.graphics.PorterDuffColorFilter is built from them.
                    val filter: ColorFilter = if (Build.VERSION.SDK_INT >= 29) {
                        x0.m.a.a(logoColor, 5)
                    } else {
                        val argb = x0.K_2.E(logoColor)
                        val mode = x0.K_2.I(5)
                        PorterDuffColorFilter(argb, mode)
                    }
                    // The logo gets the description logo and x0.l(logoColor, 5, filter) in its
                    // filter slot. The bottom logo passes null in the same slot.
                    com.google.android.gms.internal.play_billing.F_2.b(
                        logo, "logo", null, null, null, 0.0f, x0.l(logoColor, 5, filter), composer, 56, 60
                    )
                    val typography = TypographyDefaults.styles
                    val titleStyle = typography.title
                    val titleColor = V3.a_2.v(2131099692, composer)
                    // extra is shown here as the title and second is shown further down as the
                    // status. Both must be strings whenever variant is anything other than 0, 1 or
                    // 2, negative values included.
                    Y.r3_2.b(
                        extra as String, null, titleColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, titleStyle, composer, 0, 0, 65530
                    )
                    val description = Y8.l.e0(2132017705, composer, 0)
                    val descriptionColor = V3.a_2.v(2131099692, composer)
                    val descriptionAlign = j1.i_2(3)
                    val bodyStyle = typography.body
                    Y.r3_2.b(
                        description, null, descriptionColor, 0L, null, null, null, 0L, null, descriptionAlign, 0L, 0,
                        false, 0, 0, null, bodyStyle, composer, 0, 0, 65018
                    )

                    // Status card column node
                    val cardModifier = androidx.compose.foundation.a_2.b(
                        com.google.android.gms.internal.play_billing.F_2.i(
                            androidx.compose.foundation.layout.c_2.c(q0.n_2.a, 0.9f),
                            MotionHolder.shapes.card
                        ),
                        V3.a_2.v(2131100622, composer),
                        x0.K_2.a
                    )
                    // spacing.medium serves both as the card's vertical padding, via layout.b_2.j
                    // with 0.0f and cardSpacing, and as the gap between its two texts.
                    val cardSpacing = spacing.medium
                    val cardPadded = androidx.compose.foundation.layout.b_2.j(cardModifier, 0.0f, cardSpacing, 1)
                    val cardPolicy = G.r_2.a(G.j_2.g(cardSpacing), q0.b_2.m, composer, 0)
                    val cardHash = c0.d_2.H(composer)
                    val cardLocals = composer.m()
                    val cardMaterialized = q0.a_2.d(composer, cardPadded)
                    composer.V()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.e0()
                    }
                    c0.d_2.V(composer, cardPolicy, setMeasurePolicy)
                    c0.d_2.V(composer, cardLocals, setLocals)
                    if (composer.O || composer.G() != cardHash) {
                        w2.e_2.l(cardHash, composer, cardHash, setCompositeKeyHash)
                    }
                    c0.d_2.V(composer, cardMaterialized, setModifier)
                    val cardTitleModifier = androidx.compose.foundation.layout.c_2.c(q0.n_2.a, 1.0f)
                    Y.r3_2.b(
                        Y8.l.e0(2132017711, composer, 0), cardTitleModifier, V3.a_2.v(2131099692, composer), 0L,
                        null, null, null, 0L, null, j1.i_2(3), 0L, 0, false, 0, 0, null, bodyStyle, composer,
                        48, 0, 65016
                    )
                    // The status text uses typography.title with j1.i_2(3), the same alignment
                    // value given to the description and the card title.
                    val statusModifier = androidx.compose.foundation.layout.c_2.c(q0.n_2.a, 1.0f)
                    val statusColor = V3.a_2.v(2131099692, composer)
                    val statusAlign = j1.i_2(3)
                    val statusStyle = typography.title
                    Y.r3_2.b(
                        second as String, statusModifier, statusColor, 0L, null, null, null, 0L, null, statusAlign,
                        0L, 0, false, 0, 0, null, statusStyle, composer, 48, 0, 65016
                    )
                    // These three composer.p(true) calls pair, in reverse order, with the card,
                    // content column and box composer.V() calls. The button lies between the first
                    // two and the bottom logo between the last two.
                    composer.p(true)

                    val buttonModifier = androidx.compose.foundation.layout.c_2.c(
                        androidx.compose.foundation.layout.b_2.j(q0.n_2.a, 0.0f, spacing.extraLarge, 1),
                        1.0f
                    )
                    val buttonContent = MaintenanceContent.buttonContent
                    // first is passed directly as the click callback. The third argument is false
                    // here, where variant 2 passes enabled, and 196608 and 92 are the flag values.
                    android.support.v4.media.session.g_2.c(
                        first as MaintenanceOwnerLambda, buttonModifier, false, 0L, false, buttonContent, null,
                        composer, 196608, 92
                    )
                    composer.p(true)
                    val bottomLogoModifier = boxScope.a(q0.n_2.a, q0.b_2.i)
                    com.google.android.gms.internal.play_billing.F_2.b(
                        X4.q_2.C(2131231471, composer, 0), "bottom_logo", bottomLogoModifier, null, null, 0.0f,
                        null, composer, 56, 120
                    )
                    composer.p(true)
                    // c0.d_2.Z() closes the label started at the top of this branch, under the
                    // same c0.d_2.K() check.
                    if (c0.d_2.K()) {
                        c0.d_2.Z()
                    }
                }
                Unit
            }
        }
    }
}
