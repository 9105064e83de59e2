/*
 * Supplies semantics property blocks chosen by selector. A selector of 0 marks the node as a
 * traversal group, and any other value labels the node as an image with a fixed content
 * description. surfaceSemantics is the shared selector-0 instance used by SurfaceContent.
 */
package ui.compose.widgets

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.role

internal val surfaceSemantics = CheckIconBuilder(0)
internal class CheckIconBuilder(
    private val selector: Int) : (SemanticsPropertyReceiver) -> Unit{
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        when (selector) {
            0 -> {
                receiver.isTraversalGroup = true
            }
            else -> {
                receiver.contentDescription = "ic_check_sharp"
                receiver.role = Role.Image
            }
        }
    }
}
