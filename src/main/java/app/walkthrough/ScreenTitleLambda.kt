/*
 * ScreenTitleLambda is a two-argument Kotlin Lambda that draws one title text from resource
 * 2132017435 in primaryColor with appTypography.title. Its section value only changes the string
 * handed to a0, because both branches render the same text with the same arguments.
 */
package app.walkthrough

import Y.r3_2
import app.theme.appTypography
import app.theme.primaryColor
import kotlin.jvm.internal.Lambda

/**
 * content goes to Lambda as its arity, and both companion instances pass 2 to match Function2.
 */
class ScreenTitleLambda(
    content: Int,
    val section: Int
) : Lambda<Any?>(content), Function2<Any?, Any?, Any?> {

    companion object {
        @JvmField
        val attributeCollectionLabel = ScreenTitleLambda(2, 0)

        @JvmField
        val autoTrialLabel = ScreenTitleLambda(2, 1)
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (section) {
            0 -> {
                val composer = p1 as c0.p_2
                // p2 is the changed mask. When it and 0xb equal 2, for example with changed 2 or
                // 6, and x() returns true, only L() runs and no text is drawn. Changed 0 always
                // draws.
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (c0.d_2.K()) {
                        c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.ComposableSingletons\$AttributeCollectionScreenKt.lambda-1.<anonymous> (AttributeCollectionScreen.kt:241)")
                    }
                    r3_2.b(
                        Y8.l.e0(2132017435, composer, 0), null, primaryColor, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, appTypography.title, composer, 0, 0, 65530
                    )
                    if (c0.d_2.K()) {
                        c0.d_2.Z()
                    }
                }
                return Unit
            }

            else -> {
                // Every section other than 0 lands in this branch, so a new instance built with
                // any other value behaves like autoTrialLabel.
                val composer = p1 as c0.p_2
                if (((p2 as Number).toInt() and 0xb) == 2 && composer.x()) {
                    composer.L()
                } else {
                    if (c0.d_2.K()) {
                        c0.d_2.a0("jp.co.valnerio.lanbelix.ui.toc.walkthrough.screen.ComposableSingletons\$AutoTrialScreenKt.lambda-1.<anonymous> (AutoTrialScreen.kt:94)")
                    }
                    r3_2.b(
                        Y8.l.e0(2132017435, composer, 0), null, primaryColor, 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, 0, null, appTypography.title, composer, 0, 0, 65530
                    )
                    if (c0.d_2.K()) {
                        c0.d_2.Z()
                    }
                }
                return Unit
            }
        }
    }
}
