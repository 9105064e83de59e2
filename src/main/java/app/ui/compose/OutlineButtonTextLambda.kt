/*
 * Draws a button's label text at size textUnit(20) with the button weight. When the button is
 * disabled, Palette.disabled replaces the stored color.
 */
package app.ui.compose

import design.ButtonParts
import kotlin.jvm.internal.Lambda
import material.Texts
import runtime.ComposeContext
import runtime.ComposeSupport
import theme.Palette
import typography.Weight

class OutlineButtonTextLambda(
    @JvmField val color: Long,
    @JvmField val enabled: Boolean,
    @JvmField val text: String
) :
    Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(composerArg: Any?, changed: Any?): Any? {
        val composer = composerArg as ComposeContext?
        val flags = (changed as Number).toInt()

        // Renders unless the flags masked with 0xb equal 2 and the composer can skip. Flags 2 may
        // skip, while flags 3 mask to 3 and render.
        if(flags and 0xb != 2 || !composer!!.canSkip()) {
            if(ComposeSupport.isTracing()) {
                ComposeSupport.traceStart(
                    "jp.co.valnerio.lanbelix.design.component.button.OutlineButton.<anonymous> (OutlineButton.kt:165)"
                )
            }
            // A disabled button ignores the stored color entirely.
            val color = if(enabled) color
                else Palette.disabled

            // Only the text, color, size, weight and composer vary; every other argument is a
            // fixed null, zero or false.
            Texts.text(
                text,

                null,
                color,
                ButtonParts.textUnit(20),
                null,
                Weight.button,
                null,
                0,
                null,
                null,
                0,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                199680,
                0,
                131026
            )
            if(ComposeSupport.isTracing()) {
                ComposeSupport.traceEnd()
            }
        } else {
            composer.skipRemaining()
        }

        return Unit
    }
}
