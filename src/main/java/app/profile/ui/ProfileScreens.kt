package app.profile.ui

import G.l0
import G.o0_2
import Y.N2_2
import Y.r3_2
import Y.s1_2
import Y.w2_2
import android.content.Context
import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.foundation.layout.VerticalAlignElement
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.quiz2.DelegatingAction
import app.checked.CheckedChangeAction
import app.dialog.ConfirmButtonContent
import app.auth.DispatchLambda
import app.profile.ProfileActionLambda
import app.profile.ProfileViewModel
import app.recompose.RecomposeAction
import app.lanbelix.actions.RecomposeScopeAction
import app.state.StateUpdateAction
import app.theme.AppColors
import app.theme.SpacingDefaults
import app.typography.TypographyDefaults
import c0.V
import x0.S_2

/**
 * Profile screen pieces. Each function keeps the same order of composer calls on every pass, and
 * each R/T call has its matching p call in the same branch.
 */
object ProfileScreens {

    @JvmStatic
    fun profileCell(
        cellName: String,
        cellValue: String,
        onClick: () -> Unit,
        composer: c0.p_2,
        changed: Int
    ) {
        composer.T(509812388)
        // Each parameter owns a 3-bit slot in dirty: cellName uses mask 14, cellValue uses 112 (14
        // shl 3), and onClick uses 896 (14 shl 6). If the caller left a slot at zero, it is filled
        // with the higher value (4, 32 or 256) when composer.f/h returns true, and with 2, 16 or
        // 128 otherwise. A slot the caller already filled is kept, and no comparison runs for it.
        val dirty = when {
            (changed and 14) == 0 ->
                changed or if (composer.f(cellName)) 4 else 2

            else -> changed
        }.let { newDirty ->
            when {
                (newDirty and 112) == 0 ->
                    newDirty or if (composer.f(cellValue)) 32 else 16

                else -> newDirty
            }
        }.let { newDirty ->
            when {
                (newDirty and 896) == 0 ->
                    newDirty or if (composer.h(onClick)) 256 else 128

                else -> newDirty
            }
        }

        // The mask 731 covers bit 0 plus the low two bits of each slot. It equals 146 (2+16+128)
        // only when every slot holds its "false" value. Example: changed=0 with every check false
        // gives dirty=146, so the branch is taken. If cellName compares true, dirty=148 and 148
        // and 731 = 144, so the body runs.
        if ((dirty and 731) == 146 && composer.x()) {
            composer.L()
        } else {
            if (c0.d_2.K()) {
                c0.d_2.a0(
                    "com.example.app.ui.toc.profile.screens.ProfileCell (ProfileInformationScreen.kt:170)"
                )
            }
            val modifier0 = q0.n_2.a
            val modifierHeightIn = androidx.compose.foundation.layout.c_2.f(
                modifier0,
                48f,
                0.0f,
                2
            )
            val lineColor = AppColors.divider
            val borderShape = x0.K_2.a
            val borderModifier =
                modifierHeightIn.j(
                    BorderModifierNodeElement(
                        0.1f,
                        S_2(lineColor),
                        borderShape
                    )
                )
            composer.R(1833197763)
            // The wrapper is rebuilt when onClick's slot is 256 or when nothing is stored yet.
            // Otherwise the stored instance is returned, so the row keeps receiving the same
            // object.
            val onClickStable = composer.G().let { stored ->
                if (((dirty and 896) == 256) || (stored == c0.l.a)) {
                    DelegatingAction(onClick, 9).also { composer.b0(it) }
                } else {
                    stored
                }
            } as () -> Unit
            composer.p(false)
            val rowModifier = androidx.compose.foundation.a_2.e(
                borderModifier,
                false,
                null,
                onClickStable,
                7
            )
            val horizontalPadding = SpacingDefaults.spacing.horizontalPadding
            // The padding is applied after the border and click modifiers, so it sits inside the
            // clickable, bordered area.
            val rowModifierPadded = androidx.compose.foundation.layout.b_2.h(
                rowModifier,
                horizontalPadding
            )
            val rowArrangement = G.j_2.a
            val alignCenterVertical = q0.b_2.j
            val rowMeasurePolicy = l0.b(
                rowArrangement,
                alignCenterVertical,
                composer,
                0
            )
            val compositeKeyHash = c0.d_2.H(composer)
            val localMap = composer.m()
            val materializedModifier = q0.a_2.d(composer, rowModifierPadded)
            val nodeFactory = P0.j_2.b
            composer.V()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.e0()
            }
            val setMeasurePolicy = P0.j_2.f
            c0.d_2.V(composer, rowMeasurePolicy, setMeasurePolicy)
            val setLocalMap = P0.j_2.e
            c0.d_2.V(composer, localMap, setLocalMap)
            val setCompositeKeyHash = P0.j_2.g
            // The key hash is written only for a new node or when the stored value differs from
            // compositeKeyHash.
            if (composer.O || composer.G() != compositeKeyHash) {
                w2.e_2.l(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            val setModifier = P0.j_2.d
            c0.d_2.V(composer, materializedModifier, setModifier)
            val nameModifier = o0_2.a(1.0f).j(VerticalAlignElement())
            val typography = TypographyDefaults.typography
            val nameStyle = Y0.I_2.a(
                typography.label,
                0L,
                0L,
                null,
                null,
                0L,
                0,
                0L,
                Y0.v_2(),
                null,
                16252927
            )
            // dirty and 14 forwards cellName's slot unchanged as the first slot of the text call.
            r3_2.b(
                cellName,
                nameModifier,
                AppColors.textPrimary,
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
                nameStyle,
                composer,
                dirty and 14,
                0,
                65528
            )
            // Inner row holding the value text and the trailing icon
            val valueMeasurePolicy = l0.b(
                rowArrangement,
                alignCenterVertical,
                composer,
                0
            )
            val valueKeyHash = c0.d_2.H(composer)
            val valueLocalMap = composer.m()
            // The inner row starts from the bare modifier0, so the border, height, click and
            // padding apply to the outer row only.
            val valueModifier = q0.a_2.d(composer, modifier0)
            composer.V()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.e0()
            }
            c0.d_2.V(composer, valueMeasurePolicy, setMeasurePolicy)
            c0.d_2.V(composer, valueLocalMap, setLocalMap)
            if (composer.O || composer.G() != valueKeyHash) {
                w2.e_2.l(valueKeyHash, composer, valueKeyHash, setCompositeKeyHash)
            }
            c0.d_2.V(composer, valueModifier, setModifier)
            val valueAlign = VerticalAlignElement()
            val valueStyle = Y0.I_2.a(
                typography.body,
                0L,
                0L,
                null,
                null,
                0L,
                0,
                0L,
                Y0.v_2(),
                null,
                16252927
            )
            // Shifting by 3 moves cellValue's slot down into the first slot. Example: 32 shr 3 =
            // 4, and 16 shr 3 = 2.
            r3_2.b(
                cellValue,
                valueAlign,
                AppColors.textSecondary,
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
                valueStyle,
                composer,
                (dirty shr 3) and 14,
                0,
                65528
            )
            val iconAlign = VerticalAlignElement()
            com.google.android.gms.internal.play_billing.F_2.b(
                X4.q_2.C(2131230877, composer, 0),
                null,
                iconAlign,
                null,
                null,
                0.0f,
                null,
                composer,
                56,
                120
            )
            if (w2.e_2.n(composer, true, true)) {
                c0.d_2.Z()
            }
        }
        // composer.r() may return null. The replay action is stored only when it is non-null, and
        // it records the caller's changed, not dirty.
        val scope = composer.r()
        if (scope != null) {
            scope.d = RecomposeAction(cellName, cellValue, onClick, changed, 9)
        }
        return Unit
    }

    /**
     * This function has no dirty computation or skip branch. Here changed is only passed on to the
     * stored replay action.
     */
    @JvmStatic
    fun profileInformationScreen(
        viewModel: ProfileViewModel,
        onGoBack: ProfileActionLambda,
        onShowErrorDialog: ProfileActionLambda,
        onGoToNextPage: ProfileActionLambda,
        onGoToLogin: ProfileActionLambda,
        onShouldUpdateCache: ProfileActionLambda,
        onGoToCheckRegister: ProfileActionLambda,
        onGoTo: ProfileActionLambda,
        onSaveUserInfo: ProfileActionLambda,
        onOpenSettings: ProfileActionLambda,
        composer: c0.p_2,
        changed: Int
    ) {
        composer.T(238763453)
        if (c0.d_2.K()) {
            c0.d_2.a0(
                "com.example.app.ui.toc.profile.screens.ProfileInformationScreen (ProfileInformationScreen.kt:79)"
            )
        }
        w2_2.a(
            null,
            k0.f_2.b(
                1567964545,
                DispatchLambda(onGoBack, 13),
                composer
            ),
            null,
            null,
            null,
            0,
            0L,
            0L,
            null,
            k0.f_2.b(
                -610298228,
                ProfileInformationContent(
                    viewModel,
                    onShowErrorDialog,
                    onGoToNextPage,
                    onGoToLogin,
                    onShouldUpdateCache,
                    onGoToCheckRegister,
                    onGoTo,
                    onSaveUserInfo,
                    onOpenSettings
                ),
                composer
            ),
            composer,
            805306416,
            509
        )
        if (c0.d_2.K()) {
            c0.d_2.Z()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = ProfileScreenRecomposeAction(
                viewModel,
                onGoBack,
                onShowErrorDialog,
                onGoToNextPage,
                onGoToLogin,
                onShouldUpdateCache,
                onGoToCheckRegister,
                onGoTo,
                onSaveUserInfo,
                onOpenSettings,
                changed
            )
        }
        return Unit
    }

    @JvmStatic
    fun profileSwitchCell(
        cellName: String,
        action: ProfileActionLambda,
        composer: c0.p_2,
        changed: Int
    ) {
        composer.T(-1946605379)
        // Same slot scheme as profileCell, but with two slots: cellName uses mask 14 and action
        // uses mask 112.
        val dirty = when {
            (changed and 14) == 0 ->
                changed or if (composer.f(cellName)) 4 else 2

            else -> changed
        }.let { newDirty ->
            when {
                (newDirty and 112) == 0 ->
                    newDirty or if (composer.h(action)) 32 else 16

                else -> newDirty
            }
        }

        // The mask 91 is bit 0 plus the low two bits of both slots. 18 = 2+16 means both
        // comparisons were false.
        if ((dirty and 91) == 18 && composer.x()) {
            composer.L()
        } else {
            if (c0.d_2.K()) {
                c0.d_2.a0(
                    "com.example.app.ui.toc.profile.screens.ProfileSwitchCell (ProfileInformationScreen.kt:218)"
                )
            }
            val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
            // This value is compared with RESUMED further down to build the first argument of
            // c0.d_2.g.
            val lifecycleState = c0.d_2.w(
                (composer.k(i2.b_2.a) as androidx.lifecycle.u_2).lifecycle.c(),
                composer,
                8
            )
            composer.R(403644133)
            val empty = c0.l.a
            val policy = c0.P_2.f
            // Each cached value is created and stored with composer.b0 only when the stored value
            // equals c0.l.a. After that, the stored instance is returned. Both states start false.
            val switchChecked = composer.G().let { stored ->
                if (stored == empty) {
                    c0.d_2.O(false, policy).also { composer.b0(it) }
                } else {
                    stored
                }
            } as V<Boolean>
            composer.p(false)
            composer.R(403646277)
            val innerExpanded = composer.G().let { stored ->
                if (stored == empty) {
                    c0.d_2.O(false, policy).also { composer.b0(it) }
                } else {
                    stored
                }
            } as V<Boolean>
            composer.p(false)
            val spacing = SpacingDefaults.spacing
            val rowBordered = androidx.compose.foundation.layout.b_2.i(
                androidx.compose.foundation.layout.c_2.f(
                    q0.n_2.a,
                    48f,
                    0.0f,
                    2
                ),
                spacing.horizontalPadding,
                spacing.verticalPadding
            )
            composer.R(403655710)
            // Both row clicks and dialog dismissal act on innerExpanded. The two StateUpdateAction
            // calls differ only in their ids, 5 and 6.
            val onRowClick = composer.G().let { stored ->
                if (stored == empty) {
                    StateUpdateAction(innerExpanded, 5).also { composer.b0(it) }
                } else {
                    stored
                }
            } as () -> Unit
            composer.p(false)
            val rowClickable =
                androidx.compose.foundation.a_2.e(
                    rowBordered,
                    false,
                    null,
                    onRowClick,
                    7
                )
            val rowMeasurePolicy = l0.b(
                G.j_2.a,
                q0.b_2.j,
                composer,
                0
            )
            val compositeKeyHash = c0.d_2.H(composer)
            val localMap = composer.m()
            val materializedModifier = q0.a_2.d(composer, rowClickable)
            val nodeFactory = P0.j_2.b
            composer.V()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.e0()
            }
            c0.d_2.V(composer, rowMeasurePolicy, P0.j_2.f)
            c0.d_2.V(composer, localMap, P0.j_2.e)
            val setCompositeKeyHash = P0.j_2.g
            if (composer.O || composer.G() != compositeKeyHash) {
                w2.e_2.l(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
            }
            c0.d_2.V(composer, materializedModifier, P0.j_2.d)
            r3_2.b(
                cellName,
                o0_2.a(1.0f).j(
                    VerticalAlignElement()
                ),
                AppColors.textPrimary,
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
                Y0.I_2.a(
                    TypographyDefaults.typography.label,
                    0L,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    0L,
                    Y0.v_2(),
                    null,
                    16252927
                ),
                composer,
                dirty and 14,
                0,
                65528
            )
            // The switch shows switchChecked, but its change handler receives only innerExpanded.
            // Within this function, switchChecked is otherwise handed only to
            // ProfileMigrationNode.
            val isOn = switchChecked.value
            composer.R(-60574115)
            val onCheckedChange = composer.G().let { stored ->
                if (stored == empty) {
                    CheckedChangeAction(innerExpanded, 10).also { composer.b0(it) }
                } else {
                    stored
                }
            } as (Boolean) -> Unit
            composer.p(false)
            val checkedThumb = AppColors.switchCheckedThumb
            val checkedTrack = AppColors.switchCheckedTrack
            val transparent = x0.t_2.f
            val switchToken = a0.u_2.a
            val checkedIcon = Y.S_2.d(11, composer)
            val uncheckedThumb = Y.S_2.d(24, composer)
            val uncheckedTrack = Y.S_2.d(39, composer)
            val uncheckedBorder = Y.S_2.d(24, composer)
            val uncheckedIcon = Y.S_2.d(39, composer)
            // Each disabled colour reads the colour scheme inside its own K-gated a0/Z pair. The
            // pair must stay around the composer.k call.
            val disabledCheckedThumbBase = x0.t_2.b(Y.S_2.d(35, composer), 1.0f)
            if (c0.d_2.K()) {
                c0.d_2.a0("androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:83)")
            }
            val localColorScheme = Y.S_2.a
            val disabledCheckedThumbScheme = composer.k(localColorScheme) as Y.P_2
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            val disabledCheckedThumb = x0.K_2.m(disabledCheckedThumbBase, disabledCheckedThumbScheme.p)
            val disabledCheckedTrackBase = x0.t_2.b(Y.S_2.d(18, composer), 0.12f)
            if (c0.d_2.K()) {
                c0.d_2.a0("androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:83)")
            }
            val disabledCheckedTrackScheme = composer.k(localColorScheme) as Y.P_2
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            val disabledCheckedTrack = x0.K_2.m(disabledCheckedTrackBase, disabledCheckedTrackScheme.p)
            val disabledCheckedIconBase = x0.t_2.b(Y.S_2.d(18, composer), 0.38f)
            if (c0.d_2.K()) {
                c0.d_2.a0("androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:83)")
            }
            val disabledCheckedIconScheme = composer.k(localColorScheme) as Y.P_2
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            val disabledCheckedIcon = x0.K_2.m(disabledCheckedIconBase, disabledCheckedIconScheme.p)
            val disabledUncheckedThumbBase = x0.t_2.b(Y.S_2.d(18, composer), 0.38f)
            if (c0.d_2.K()) {
                c0.d_2.a0("androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:83)")
            }
            val disabledUncheckedThumbScheme = composer.k(localColorScheme) as Y.P_2
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            val disabledUncheckedThumb = x0.K_2.m(disabledUncheckedThumbBase, disabledUncheckedThumbScheme.p)
            val disabledUncheckedTrackBase = x0.t_2.b(Y.S_2.d(39, composer), 0.12f)
            if (c0.d_2.K()) {
                c0.d_2.a0("androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:83)")
            }
            val disabledUncheckedTrackScheme = composer.k(localColorScheme) as Y.P_2
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            val disabledUncheckedTrack = x0.K_2.m(disabledUncheckedTrackBase, disabledUncheckedTrackScheme.p)
            val disabledUncheckedBorderBase = x0.t_2.b(Y.S_2.d(18, composer), 0.12f)
            if (c0.d_2.K()) {
                c0.d_2.a0("androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:83)")
            }
            val disabledUncheckedBorderScheme = composer.k(localColorScheme) as Y.P_2
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            val disabledUncheckedBorder = x0.K_2.m(disabledUncheckedBorderBase, disabledUncheckedBorderScheme.p)
            val disabledUncheckedIconBase = x0.t_2.b(Y.S_2.d(39, composer), 0.38f)
            if (c0.d_2.K()) {
                c0.d_2.a0("androidx.compose.material3.MaterialTheme.<get-colorScheme> (MaterialTheme.kt:83)")
            }
            val disabledUncheckedIconScheme = composer.k(localColorScheme) as Y.P_2
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            val disabledUncheckedIcon = x0.K_2.m(disabledUncheckedIconBase, disabledUncheckedIconScheme.p)
            if (c0.d_2.K()) {
                c0.d_2.a0("androidx.compose.material3.SwitchDefaults.colors (Switch.kt:362)")
            }
            val switchColors = N2_2(
                checkedThumb,
                checkedTrack,
                transparent,
                checkedIcon,
                uncheckedThumb,
                uncheckedTrack,
                uncheckedBorder,
                uncheckedIcon,
                disabledCheckedThumb,
                disabledCheckedTrack,
                transparent,
                disabledCheckedIcon,
                disabledUncheckedThumb,
                disabledUncheckedTrack,
                disabledUncheckedBorder,
                disabledUncheckedIcon
            )
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
            androidx.compose.material3.a_2.a(isOn, onCheckedChange, null, null, false, switchColors, null, composer, 48) // Switch composable
            composer.p(true)
            // This R call and the p(false) after the if run whether or not the dialog is shown.
            // They must stay outside the condition.
            composer.R(403682043)
            // Confirmation dialog while the expanded state is set
            if (innerExpanded.value) {
                composer.R(403721055)
                val dismissExpanded = composer.G().let { stored ->
                    if (stored == empty) {
                        StateUpdateAction(innerExpanded, 6).also { composer.b0(it) }
                    } else {
                        stored
                    }
                } as () -> Unit
                composer.p(false)
                // action is reached only through the dialog's confirm content, so toggling the
                // switch or clicking the row never invokes it directly.
                s1_2.a(
                    dismissExpanded,
                    k0.f_2.b(
                        1017641744,
                        ConfirmButtonContent(action, 12, innerExpanded),
                        composer
                    ),
                    null,
                    k0.f_2.b(
                        752994254,
                        BookQuizFragment(innerExpanded, 0),
                        composer
                    ),
                    null,
                    null,
                    ProfileDialogTexts.message,
                    null,
                    0L,
                    0L,
                    0L,
                    0L,
                    0.0f,
                    null,
                    composer,
                    1575990,
                    0
                )
            }
            composer.p(false)
            // The first argument is true only while the observed lifecycle state is exactly
            // RESUMED.
            c0.d_2.g(
                lifecycleState.value == androidx.lifecycle.m.RESUMED,
                ProfileMigrationNode(context, switchChecked, null),
                composer,
                64
            )
            if (c0.d_2.K()) {
                c0.d_2.Z()
            }
        }
        // The replay action is stored only when the scope is non-null, and it records the original
        // changed.
        val scope = composer.r()
        if (scope != null) {
            scope.d = RecomposeScopeAction(cellName, action, changed, 14)
        }
        return Unit
    }
}
