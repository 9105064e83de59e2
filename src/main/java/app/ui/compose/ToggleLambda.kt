/*
 * Replays one of two stored composable calls when invoked: kind 0 draws a content button and kind
 * 1 a slot layout. Both constructors store into the same loosely typed fields. The casts in invoke
 * line up only because kind is always set by the constructor that filled those fields. The
 * incoming changed value is ignored.
 */
package app.ui.compose

import appearance.Appearance
import border.Border
import buttons.Buttons
import composable.ComposableBlock
import kotlin.jvm.internal.Lambda
import layout.Padding
import material.SlotColors
import material.SlotLayout
import material.SlotState
import material.SlotStyle
import runtime.ComposeContext
import runtime.ComposeSupport
import ui.ElementModifier

class ToggleLambda : Lambda<Any?>, (Any?, Any?) -> Any? {
    @JvmField val kind: Int
    @JvmField val subject: Any?
    @JvmField val modifier: ElementModifier
    /**
     * Holds an Appearance for kind 0 and a SlotStyle for kind 1.
     */
    @JvmField val style: Any?
    @JvmField val firstPart: Any?
    @JvmField val secondPart: Any?
    @JvmField val flag: Boolean
    /**
     * Holds the content block for kind 0 and the slot colors for kind 1.
     */
    @JvmField val trailing: Any?
    @JvmField val flags: Int

    /**
     * The boolean z is the third parameter and is stored in flag; it goes back to contentButton in
     * the same third position.
     */
    constructor(
        action: () -> Any?,
        q: ElementModifier,
        z: Boolean,
        appearance: Appearance,
        border: Border,
        padding: Padding,
        content: ComposableBlock,
        i1: Int,
    ) : super(2) {

        kind = 0
        subject = action
        modifier = q
        style = appearance
        firstPart = border
        secondPart = padding
        flag = z
        trailing = content

        flags = i1

    }

    /**
     * Here the boolean comes after both part lambdas, and layout receives it in that same
     * position.
     */
    constructor(
        state: SlotState,
        q: ElementModifier,
        slotStyle: SlotStyle,
        first: (Any?, Any?) -> Any?,
        second: (Any?, Any?) -> Any?,
        z: Boolean,
        colors: SlotColors,
        i1: Int,
    ) : super(2) {
        kind = 1

        subject = state
        modifier = q
        style = slotStyle
        firstPart = first
        secondPart = second
        flag = z
        trailing = colors

        flags = i1

    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?): Any? {

        val flags = flags
        val flag = flag

        val subject = subject
        val modifier = modifier
        val style = style
        val firstPart = firstPart
        val secondPart = secondPart
        val trailing = trailing

        if (kind == 0) {
            Buttons.contentButton(
                subject as () -> Any?,
                modifier,
                flag,
                style as Appearance,
                firstPart as Border,
                secondPart as Padding,
                trailing as ComposableBlock,
                composer as ComposeContext?,
                ComposeSupport.refreshFlags(flags or 1)
            )
        } else {
            // A ClassCastException here would mean kind and field types disagree, which neither
            // constructor produces.
            SlotLayout.layout(
                subject as SlotState,
                modifier,
                style as SlotStyle,
                firstPart as (Any?, Any?) -> Any?,
                secondPart as (Any?, Any?) -> Any?,

                flag,
                trailing as SlotColors,
                composer as ComposeContext?,
                ComposeSupport.refreshFlags(flags or 1)
            )
        }

        return Unit

    }
}
