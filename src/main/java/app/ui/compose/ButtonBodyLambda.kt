/*
 * Holds the arguments of a button call so it can be replayed later with a composer. Invoking
 * passes every stored field, in constructor order, to g_2.b along with the composer.
 */
package app.ui.compose

import android.support.v4.media.session.g_2
import appearance.Appearance
import composable.ComposableBlock
import kotlin.jvm.internal.Lambda
import layout.Padding
import runtime.ComposeContext
import runtime.ComposeSupport
import ui.ElementModifier

class ButtonBodyLambda(
    @JvmField val action: () -> Any?,
    @JvmField val modifier: ElementModifier,
    @JvmField val enabled: Boolean,
    @JvmField val appearance: Appearance,
    @JvmField val longValue: Long,
    @JvmField val padding: Padding,
    @JvmField val flag: Boolean,
    @JvmField val content: ComposableBlock,
    @JvmField val flags: Int
) :
    Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        g_2.b(
            action,
            modifier,
            enabled,
            appearance,
            longValue,
            padding,
            flag,
            content,
            composer as ComposeContext?,
            ComposeSupport.refreshFlags(flags or 1)
        )
        return Unit
    }
}
