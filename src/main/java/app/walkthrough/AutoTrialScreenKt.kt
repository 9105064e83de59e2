/*
 * AutoTrialScreen draws a pager over ItemCountProvider.pageCount pages with an action area below
 * it, and the form of that area depends on the GuidanceState read from the view model. While the
 * state is GuidanceActive it shows a single full-width button; in any other state it shows a panel
 * with a title, a confirm label and two callbacks. Both forms receive TrialActionLambda objects
 * that hold the view model, the nav controller and the pager state. DisplayWalkThroughImage draws
 * one image in a box, and each function stores a restart lambda holding its own arguments.
 */
package app.walkthrough

import G.h0_2
import K.J_2
import N0.H_2
import P0.N_2
import androidx.work.y_2
import app.guidance.GuidanceActive
import app.guidance.GuidanceAdvance
import app.guidance.GuidanceState
import app.search.GuidanceViewModel
import app.profile.ProfileComposableLambda
import app.theme.defaultDimens
import app.theme.primaryColor
import c0.N0_2
import c0.f0_2
import c0.j0_2
import c0.w_2
import com.google.android.gms.internal.play_billing.F_2
import v3.z_2

fun AutoTrialScreen(
    modifier: q0.q_2,
    navController: z_2,
    viewModel: GuidanceViewModel,
    composer: c0.p_2,
    changed: Int
) {
    composer.T(-2065834083)
    val companion = q0.n_2.a
    if (c0.d_2.K()) {
        c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.AutoTrialScreen (AutoTrialScreen.kt:63)")
    }
    // uiState wraps viewModel.guidanceState, and both the flag passed below and the choice of
    // action area read uiState.value.
    val uiState: N0_2<GuidanceState> = c0.d_2.w(viewModel.guidanceState, composer, 8)
    val pagerState: K.d_2 = J_2.b(0, ItemCountProvider.pageCount, composer, 384, 3)
    // G() returns the stored value. Only when that value equals c0.l.a is a new holder built with
    // y_2.f; otherwise the stored holder is reused and its field a is taken as the scope.
    val remembered = composer.G()
    val coroutineScope: He.c_2 =
        ((if (remembered == c0.l.a) y_2.f(c0.d_2.A(composer), composer) else remembered) as w_2).a
    // The flag is true only while the state is exactly GuidanceAdvance, and the second argument
    // bundles the coroutine scope with pagerState.
    com.bumptech.glide.c_2.a(uiState.value == GuidanceAdvance, K.q_2(coroutineScope, pagerState), composer, 0)

    // Column holding the pager and the action area below it
    val columnPolicy: G.t_2 = G.r_2.a(G.j_2.c, q0.b_2.m, composer, 0)
    val columnHash = c0.d_2.H(composer)
    val columnLocals: f0_2 = composer.m()
    val columnModifier = q0.a_2.d(composer, modifier)
    val constructor = P0.j_2.b
    // When O is true the node is created from P0.j_2.b, otherwise e0() is called. The setters that
    // follow then write the measure policy, the locals and the modifier, in that order.
    composer.V()
    if (composer.O) {
        composer.l(constructor)
    } else {
        composer.e0()
    }
    c0.d_2.V(composer, columnPolicy, P0.j_2.f)
    c0.d_2.V(composer, columnLocals, P0.j_2.e)
    val setCompositeKeyHash = P0.j_2.g
    // The hash is rewritten only when O is true or the value G() returns differs from columnHash.
    if (composer.O || composer.G() != columnHash) {
        w2.e_2.l(columnHash, composer, columnHash, setCompositeKeyHash)
    }
    c0.d_2.V(composer, columnModifier, P0.j_2.d)

    val zero = 0f
    val contentPadding = h0_2(zero, zero, zero, zero)
    val dimens = defaultDimens
    val pagerModifier = G.u_2.c(companion)
    val verticalAlignment = q0.b_2.k
    // Each page is drawn by AutoTrialPageLambda, which holds the same pagerState and viewModel
    // that the pager and the action area use.
    val pageContent = k0.f_2.b(2001152901, AutoTrialPageLambda(pagerState, viewModel), composer)
    gf.a_2.d(
        pagerState, pagerModifier, contentPadding, null, 0, dimens.pageSpacing, verticalAlignment, null, false,
        false, null, null, null, pageContent, composer, 1573248, 3072, 8088
    )

    // Only GuidanceActive selects the button, so every other state, GuidanceAdvance included,
    // takes the panel branch.
    val showSingleAction = uiState.value == GuidanceActive
    val padding = dimens.contentPadding
    if (showSingleAction) {
        composer.R(79816448)
        // The button height is 2 * padding + 56: with a contentPadding of 16 it is 88. The outer
        // b_2.h then adds padding around it once more.
        val buttonModifier = androidx.compose.foundation.layout.b_2.h(
            androidx.compose.foundation.layout.c_2.d(
                androidx.compose.foundation.layout.c_2.c(companion, 1.0f),
                2 * padding + 56
            ),
            padding
        )
        // The two TrialActionLambda instances differ only in their last argument, which is 0 here
        // and 1 in the panel branch.
        android.support.v4.media.session.g_2.c(
            TrialActionLambda(viewModel, navController, pagerState, 0), buttonModifier, false, 0L, false,
            AutoTrialSingletons.buttonLabel, null, composer, 196608, 92
        )
        G.c_2.a(androidx.compose.foundation.layout.c_2.d(companion, dimens.bottomSpace), composer, 0)
        composer.p(false)
    } else {
        // Each branch opens with its own R key and is closed by p(false) before the column's
        // p(true). The panel's second callback is an N_2 built from the view model, 14 and the nav
        // controller.
        composer.R(80564292)
        val dialogModifier = androidx.compose.foundation.layout.b_2.h(companion, padding)
        val title = Y8.l.e0(2132018097, composer, 0)
        val confirmLabel = Y8.l.e0(2132018042, composer, 0)
        val confirmColor = primaryColor
        com.bumptech.glide.d_2.h(
            title, confirmLabel, TrialActionLambda(viewModel, navController, pagerState, 1),
            N_2(viewModel, 14, navController), dialogModifier, false, false, false, false, 0L, 0L, confirmColor, 0L,
            composer, 0, 0, 6112
        )
        composer.p(false)
    }
    composer.p(true)
    c0.d_2.g(Unit, AutoTrialEffect(viewModel, null), composer, 70)
    if (c0.d_2.K()) {
        c0.d_2.Z()
    }
    // r() may return null. When it does not, d receives a C.p_2 that holds this call's modifier,
    // navController, viewModel and changed.
    val endRestartGroup: j0_2? = composer.r()
    if (endRestartGroup != null) {
        endRestartGroup.d = C.p_2(modifier, navController, viewModel, changed, 15)
    }
}

fun DisplayWalkThroughImage(
    speedPx: Int,
    metrics: c0.p_2,
    targetValue: Int
) {
    metrics.T(-1939016521)
    var tolerance: Int = targetValue

    // When targetValue has none of the 0xe bits set, tolerance takes 4 or 2 from
    // metrics.d(speedPx). For example, targetValue 0 with d false gives 2, and 2 and 0xb is 2, so
    // when x() also returns true the box is skipped and only L() runs. With d true the result is
    // 4, 4 and 0xb is 0, and the box is always built.
    if ((targetValue and 0xe) == 0) {
        tolerance = (if (metrics.d(speedPx)) 4 else 2) or targetValue
    }

    if ((tolerance and 0xb) != 2 || !metrics.x()) {
        if (c0.d_2.K()) {
            c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.DisplayWalkThroughImage (AutoTrialScreen.kt:136)")
        }
        val fillModifier = androidx.compose.foundation.layout.c_2.c(q0.n_2.a, 1.0f)
        val center = q0.b_2.e
        val boxPolicy: H_2 = G.n_2.e(center, false)
        val boxHash = c0.d_2.H(metrics)
        val boxLocals: f0_2 = metrics.m()
        val boxModifier = q0.a_2.d(metrics, fillModifier)
        val constructor = P0.j_2.b
        metrics.V()
        if (metrics.O) {
            metrics.l(constructor)
        } else {
            metrics.e0()
        }
        c0.d_2.V(metrics, boxPolicy, P0.j_2.f)
        c0.d_2.V(metrics, boxLocals, P0.j_2.e)
        val setCompositeKeyHash = P0.j_2.g
        if (metrics.O || metrics.G() != boxHash) {
            w2.e_2.l(boxHash, metrics, boxHash, setCompositeKeyHash)
        }
        c0.d_2.V(metrics, boxModifier, P0.j_2.d)
        // speedPx goes to X4.q_2.C together with the 0xe bits of tolerance, and its decimal text
        // is passed as the second argument.
        F_2.b(
            X4.q_2.C(speedPx, metrics, tolerance and 0xe), speedPx.toString(), null, center, null, 0.0f, null,
            metrics, 3080, 116
        )
        metrics.p(true)
        if (c0.d_2.K()) {
            c0.d_2.Z()
        }
    } else {
        metrics.L()
    }

    val endRestartGroup: j0_2? = metrics.r()

    if (endRestartGroup != null) {
        // The restart lambda keeps the original targetValue, not tolerance.
        endRestartGroup.d = ImageRestartLambda(speedPx, targetValue, 0)
    }
}
