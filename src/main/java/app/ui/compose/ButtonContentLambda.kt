/*
 * Replays one of two slot renderers with saved arguments: kind 0 goes to ButtonParts.slots and any
 * other kind to TabParts.tabContent.
 */
package app.ui.compose

import composable.ComposableBlock
import design.ButtonParts
import kotlin.jvm.internal.Lambda
import material.TabParts
import runtime.ComposeContext
import runtime.ComposeSupport

class ButtonContentLambda(
    @JvmField val content: ComposableBlock,
    @JvmField val modifier: (Any?, Any?) -> Any?,
    @JvmField val flags: Int,
    @JvmField val kind: Int
) : Lambda<Any?>(2), (Any?, Any?) -> Any? {
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // Both branches pass the same three stored values and ignore the changed argument; only
        // the callee differs.
        return when (kind) {
            0 -> {
                val content = content
                val modifier = modifier
                val flags = flags

                ButtonParts.slots(
                    content,
                    modifier,
                    composer as ComposeContext?,
                    ComposeSupport.refreshFlags(flags or 1)
                )
                Unit
            }

            else -> {
                val content = content
                val modifier = modifier
                val flags = flags

                TabParts.tabContent(
                    content,
                    modifier,
                    composer as ComposeContext?,
                    ComposeSupport.refreshFlags(flags or 1)
                )
                Unit
            }
        }
    }

}
