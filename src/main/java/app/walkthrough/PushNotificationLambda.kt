/*
 * PushNotificationLambda is a three-argument Kotlin Lambda whose endSpacing value picks one of six
 * bodies; each body takes padding or an unused value, a composer and a changed bitmask. Value 0
 * builds a box over the padded area, holding a column with a title text, an image and a body text
 * spaced by itemSpacing. Value 1 builds a box with brandBackground, holding a column with a
 * headline message, a 44f spacer and an image. Values 2 to 4, and everything else, each show one
 * ResourceText. Each body calls L() instead of drawing when its skip test passes, and each returns
 * Unit.
 */
package app.walkthrough

import G.g0_2
import N0.H_2
import Y.r3_2
import Y0.I_2
import androidx.compose.foundation.layout.FillElement
import app.brand.brandBackground
import app.brand.brandTypography
import app.components.ResourceText
import app.spacing.onboardingSpacing
import app.theme.appTypography
import app.theme.defaultDimens
import app.theme.primaryColor
import app.theme.textPrimaryColor
import c0.f0_2
import com.google.android.gms.internal.play_billing.F_2
import kotlin.jvm.internal.Lambda
import x0.K_2

/**
 * The first constructor argument goes to Lambda as its arity. All six companion instances pass 3,
 * which matches Function3, and endSpacing is read only in invoke.
 */
class PushNotificationLambda(
    section: Int,
    val endSpacing: Int
) : Lambda<Any?>(section), Function3<Any?, Any?, Any?, Any?> {

    companion object {
        @JvmField
        val attributePermissionContent = PushNotificationLambda(3, 0)

        @JvmField
        val endOnboardingContent = PushNotificationLambda(3, 1)

        @JvmField
        val firstNotificationItem = PushNotificationLambda(3, 2)

        @JvmField
        val secondNotificationItem = PushNotificationLambda(3, 3)

        @JvmField
        val thirdNotificationItem = PushNotificationLambda(3, 4)

        @JvmField
        val fourthNotificationItem = PushNotificationLambda(3, 5)
    }

    /**
     * Any endSpacing outside 0 to 4 falls into the else branch, so 5 and -1 both render the
     * ResourceText with id 2132017907.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (endSpacing) {
            0 -> {
                // Only this body and the next one read p1, as a g0_2; the four ResourceText bodies
                // ignore it.
                val padding = p1 as g0_2
                val composer = p2 as c0.p_2
                val changed = (p3 as Number).toInt()
                // If changed has none of the 0xe bits set, the test of the padding through
                // composer.f adds 4 or 2. For example, changed 16 with f false gives 18, and 18
                // and 0x5b is 18, so when x() is true only L() runs. Changed 16 with f true gives
                // 20, and 20 and 0x5b is 16, so the layout is built.
                val dirty = if ((changed and 0xe) == 0) changed or (if (composer.f(padding)) 4 else 2) else changed
                if ((dirty and 0x5b) == 18 && composer.x()) {
                    composer.L()
                } else {
                    if (c0.d_2.K()) {
                        c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.ComposableSingletons\$AttributePermissionScreenKt.lambda-1.<anonymous> (AttributePermissionScreen.kt:49)")
                    }
                    val companion = q0.n_2.a
                    // fillMax is the shared base of both modifiers, and the padding is layered on
                    // it through b_2.g.
                    val fillMax: FillElement = androidx.compose.foundation.layout.c_2.b

                    // Outer box filling the scaffold content area
                    val boxModifier = androidx.compose.foundation.layout.b_2.g(fillMax, padding)
                    val boxPolicy: H_2 = G.n_2.e(q0.b_2.a, false)
                    val boxHash = c0.d_2.H(composer)
                    val boxLocals: f0_2 = composer.m()
                    val boxMaterialized = q0.a_2.d(composer, boxModifier)
                    // The constructor and setter references fetched for the box are reused for the
                    // inner column, so both nodes go through the same setup sequence.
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
                    // The key hash is written only for a new node or when the stored value differs
                    // from boxHash.
                    if (composer.O || composer.G() != boxHash) {
                        w2.e_2.l(boxHash, composer, boxHash, setCompositeKeyHash)
                    }
                    val setModifier = P0.j_2.d
                    c0.d_2.V(composer, boxMaterialized, setModifier)

                    // Centered column with texts and image
                    val columnModifier = androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.a_2.a.a(companion, q0.b_2.e),
                        primaryColor,
                        K_2.a
                    ).j(fillMax)
                    // The column modifier chains the alignment call, then a primaryColor
                    // background with K_2.a, then fillMax, in that order.
                    val columnPolicy: G.t_2 = G.r_2.a(G.j_2.e, q0.b_2.n, composer, 54)
                    val columnHash = c0.d_2.H(composer)
                    val columnLocals: f0_2 = composer.m()
                    val columnMaterialized = q0.a_2.d(composer, columnModifier)
                    composer.V()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.e0()
                    }
                    c0.d_2.V(composer, columnPolicy, setMeasurePolicy)
                    c0.d_2.V(composer, columnLocals, setLocals)
                    if (composer.O || composer.G() != columnHash) {
                        w2.e_2.l(columnHash, composer, columnHash, setCompositeKeyHash)
                    }
                    c0.d_2.V(composer, columnMaterialized, setModifier)

                    // The title and body texts share the alignment j1.i_2(3) and a line height
                    // from Y8.l.Q with scale 2f. They differ only in resource id and in using
                    // textStyles.title versus textStyles.body.
                    val title = Y8.l.e0(2132017207, composer, 0)
                    val textAlign = j1.i_2(3)
                    val lineHeightScale = 2f
                    val lineHeight = Y8.l.Q(8589934592L, lineHeightScale)
                    val textStyles = appTypography
                    r3_2.b(
                        title, null, 0L, 0L, null, null, null, 0L, null, textAlign, lineHeight, 0, false, 0, 0, null,
                        textStyles.title, composer, 0, 6, 63998
                    )
                    val spacing = defaultDimens.itemSpacing
                    // Three itemSpacing spacers are placed in total: before the image, after it,
                    // and after the body text.
                    G.c_2.a(androidx.compose.foundation.layout.c_2.d(companion, spacing), composer, 0)
                    // The image is given an empty string as its second argument.
                    F_2.b(X4.q_2.C(2131231646, composer, 0), "", null, null, null, 0.0f, null, composer, 56, 124)
                    G.c_2.a(androidx.compose.foundation.layout.c_2.d(companion, spacing), composer, 0)
                    r3_2.b(
                        Y8.l.e0(2132017206, composer, 0), null, 0L, 0L, null, null, null, 0L, null, j1.i_2(3),
                        Y8.l.Q(8589934592L, lineHeightScale), 0, false, 0, 0, null, textStyles.body, composer, 0, 6,
                        63998
                    )
                    G.c_2.a(androidx.compose.foundation.layout.c_2.d(companion, spacing), composer, 0)
                    // n receives two true flags, one for each of the two layouts opened above. Z
                    // runs only when n returns true, in place of the separate K() check used at
                    // the start.
                    if (w2.e_2.n(composer, true, true)) {
                        c0.d_2.Z()
                    }
                }
                return Unit
            }

            1 -> {
                val paddingValues = p1 as g0_2
                val composer = p2 as c0.p_2
                val changed = (p3 as Number).toInt()
                // This is the same dirty-bit test as in body 0. For example, changed 0 with f
                // false gives 2, and 2 and 0x5b is 2, not 18, so the layout is built.
                val dirty =
                    if ((changed and 0xe) == 0) changed or (if (composer.f(paddingValues)) 4 else 2) else changed
                if ((dirty and 0x5b) == 18 && composer.x()) {
                    composer.L()
                } else {
                    if (c0.d_2.K()) {
                        c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.ComposableSingletons\$EndOnboardingScreenKt.lambda-1.<anonymous> (EndOnboardingScreen.kt:49)")
                    }
                    val companion = q0.n_2.a
                    val fillMax: FillElement = androidx.compose.foundation.layout.c_2.b

                    // Outer box with the brand background
                    val boxModifier = androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.b_2.g(fillMax, paddingValues),
                        brandBackground,
                        K_2.a
                    )
                    // This box aligns with q0.b_2.b where body 0 used q0.b_2.a, and it carries the
                    // background itself rather than placing it on the column.
                    val boxPolicy: H_2 = G.n_2.e(q0.b_2.b, false)
                    val boxHash = c0.d_2.H(composer)
                    val boxLocals: f0_2 = composer.m()
                    val boxMaterialized = q0.a_2.d(composer, boxModifier)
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

                    // onboardingSpacing.screenPadding applies to the column only, while the outer
                    // box receives paddingValues.
                    val columnModifier =
                        androidx.compose.foundation.layout.b_2.h(fillMax, onboardingSpacing.screenPadding)
                    val horizontalAlignment = q0.b_2.n
                    val columnPolicy: G.t_2 = G.r_2.a(G.j_2.e, horizontalAlignment, composer, 54)
                    val columnHash = c0.d_2.H(composer)
                    val columnLocals: f0_2 = composer.m()
                    val columnMaterialized = q0.a_2.d(composer, columnModifier)
                    composer.V()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.e0()
                    }
                    c0.d_2.V(composer, columnPolicy, setMeasurePolicy)
                    c0.d_2.V(composer, columnLocals, setLocals)
                    if (composer.O || composer.G() != columnHash) {
                        w2.e_2.l(columnHash, composer, columnHash, setCompositeKeyHash)
                    }
                    c0.d_2.V(composer, columnMaterialized, setModifier)

                    val message = Y8.l.e0(2132017451, composer, 0)
                    val headline: I_2 = brandTypography.headline
                    // The message sets textPrimaryColor and brandTypography.headline but no line
                    // height, unlike the two texts in body 0.
                    r3_2.b(
                        message, null, textPrimaryColor, 0L, null, null, null, 0L, null, j1.i_2(3), 0L, 0, false, 0,
                        0, null, headline, composer, 0, 0, 65018
                    )
                    // A fixed 44f spacer takes the place of itemSpacing here. The image is given a
                    // 240f modifier through c_2.l and an empty second argument.
                    G.c_2.a(androidx.compose.foundation.layout.c_2.d(companion, 44f), composer, 6)
                    F_2.b(
                        X4.q_2.C(2131231202, composer, 0), "", androidx.compose.foundation.layout.c_2.l(companion, 240f),
                        null, null, 0.0f, null, composer, 440, 120
                    )
                    if (w2.e_2.n(composer, true, true)) {
                        c0.d_2.Z()
                    }
                }
                return Unit
            }

            2 -> {
                val composer = p2 as c0.p_2
                val changed = (p3 as Number).toInt()
                // This body and the three after it differ only in resource id and in the string
                // passed to a0, and none of them reads p1. The skip test masks with 0x51: changed
                // 16 gives 16, so when x() is true only L() runs. Changed 17 gives 17, and the
                // text is drawn.
                if ((changed and 0x51) == 16 && composer.x()) {
                    composer.L()
                } else {
                    if (c0.d_2.K()) {
                        c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.ComposableSingletons\$PushNotificationAuthorizationScreenKt.lambda-1.<anonymous> (PushNotificationAuthorizationScreen.kt:181)")
                    }
                    ResourceText(2132017629, composer, 0)
                    if (c0.d_2.K()) {
                        c0.d_2.Z()
                    }
                }
                return Unit
            }

            3 -> {
                val composer = p2 as c0.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && composer.x()) {
                    composer.L()
                } else {
                    if (c0.d_2.K()) {
                        c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.ComposableSingletons\$PushNotificationAuthorizationScreenKt.lambda-2.<anonymous> (PushNotificationAuthorizationScreen.kt:184)")
                    }
                    ResourceText(2132017580, composer, 0)
                    if (c0.d_2.K()) {
                        c0.d_2.Z()
                    }
                }
                return Unit
            }

            4 -> {
                val composer = p2 as c0.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && composer.x()) {
                    composer.L()
                } else {
                    if (c0.d_2.K()) {
                        c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.ComposableSingletons\$PushNotificationAuthorizationScreenKt.lambda-3.<anonymous> (PushNotificationAuthorizationScreen.kt:187)")
                    }
                    ResourceText(2132018081, composer, 0)
                    if (c0.d_2.K()) {
                        c0.d_2.Z()
                    }
                }
                return Unit
            }

            else -> {
                // The else branch covers 5 and any other value the constructor received.
                val composer = p2 as c0.p_2
                val changed = (p3 as Number).toInt()
                if ((changed and 0x51) == 16 && composer.x()) {
                    composer.L()
                } else {
                    if (c0.d_2.K()) {
                        c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.ComposableSingletons\$PushNotificationAuthorizationScreenKt.lambda-4.<anonymous> (PushNotificationAuthorizationScreen.kt:190)")
                    }
                    ResourceText(2132017907, composer, 0)
                    if (c0.d_2.K()) {
                        c0.d_2.Z()
                    }
                }
                return Unit
            }
        }
    }
}
