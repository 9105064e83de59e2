/*
 * Renders the content slot of one of four button or tab variants chosen by kind, and lets the
 * composer skip the work when the changed flags allow it. Kinds 0, 1 and 2 all call
 * ButtonParts.slots and differ only in their trace label; any other kind calls
 * TabParts.tabContent. Tracing wraps the call only while ComposeSupport reports that tracing is
 * on.
 */
package app.ui.compose

import composable.ComposableBlock
import design.ButtonParts
import kotlin.jvm.internal.Lambda
import material.TabParts
import runtime.ComposeContext
import runtime.ComposeSupport

class ButtonSlotLambda(
    @JvmField val kind: Int,
    @JvmField val content: ComposableBlock,
    @JvmField val modifier: (Any?, Any?) -> Any?
) :
    Lambda<Any?>(3), (Any?, Any?, Any?) -> Any? {

    override fun invoke(
        scope: Any?, composerArg: Any?, changed: Any?
    ): Any? {

        // The changed argument must be a Number; a null or any other type fails the cast on the
        // next line.
        val composer = composerArg as ComposeContext?
        val flags = (changed as Number).toInt()

        if(kind == 0) {
            val content = content
            val modifier = modifier

            // Skips only when the masked flags equal exactly 16 and the composer allows skipping.
            // Flags 16 mask to 16 and may skip, while 17 masks to 17 and renders.
            if (flags and 0x51 == 16 && composer!!.canSkip()) {
                composer.skipRemaining()
            } else {
                if (ComposeSupport.isTracing()) {
                    ComposeSupport.traceStart(
                        "jp.co.valnerio.lanbelix.design.component.button.OutlineButton.<anonymous> (OutlineButton.kt:138)"
                    )
                }
                // Zero is passed as the callee's flags, not the incoming changed value.
                ButtonParts.slots(content, modifier, composer, 0)
                if (ComposeSupport.isTracing()) {
                    ComposeSupport.traceEnd()
                }
            }
            return Unit
        }

        // Each button branch returns right after its own work, so the later kind checks never run
        // for it.
        if (kind == 1) {
            val content = content
            val modifier = modifier

            if (flags and 0x51 == 16 && composer!!.canSkip()) {
                composer.skipRemaining()
            } else {
                if (ComposeSupport.isTracing()) {
                    ComposeSupport.traceStart(
                        "jp.co.valnerio.lanbelix.design.component.button.SolidButton.<anonymous> (SolidButton.kt:99)"
                    )
                }
                ButtonParts.slots(content, modifier, composer, 0)
                if (ComposeSupport.isTracing()) {
                    ComposeSupport.traceEnd()
                }
            }
            return Unit
        }

        if (kind == 2) {
            val content = content
            val modifier = modifier

            if (flags and 0x51 == 16 && composer!!.canSkip()) {
                composer.skipRemaining()
            } else {
                if (ComposeSupport.isTracing()) {
                    ComposeSupport.traceStart(
                        "jp.co.valnerio.lanbelix.design.component.button.LanbelixTextButton.<anonymous> (TextButton.kt:110)"
                    )
                }
                ButtonParts.slots(content, modifier, composer, 0)
                if (ComposeSupport.isTracing()) {
                    ComposeSupport.traceEnd()
                }
            }
            return Unit
        }

        val content = content
        val modifier = modifier

        // This branch masks with 0x11 instead. Flags 80 mask to 16 here and may skip, whereas the
        // button kinds mask 80 to 80 and render.
        if (flags and 0x11 == 16 && composer!!.canSkip()) {
            composer.skipRemaining()
        } else {
            if (ComposeSupport.isTracing()) {
                ComposeSupport.traceStart("androidx.compose.material3.Tab.<anonymous> (Tab.kt:122)")
            }

            TabParts.tabContent(content, modifier, composer, 0)
            if (ComposeSupport.isTracing()) {
                ComposeSupport.traceEnd()
            }
        }

        return Unit
    }

}
