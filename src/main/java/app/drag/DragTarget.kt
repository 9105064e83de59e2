/*
 * Forwards drag-and-drop events to at most one nested DragTarget child and remembers which child
 * currently holds the pointer. onDragLocation chooses the child. It keeps the current child while
 * the position stays inside it, otherwise searches descendants through traverse. It then sends the
 * matching enter, location and exit calls before storing the result. Start, enter and end pass
 * straight through, and exit also forgets the child.
 */
package app.drag

import android.view.DragEvent
import app.data.QuizActionLambda
import app.dispatch2.DragCallbacks
import app.dispatch2.DragTargetNode
import app.dispatch2.traverse
import app.geometry.Offset
import app.gesture.DragEventData
import app.hittest.containsPosition
import app.nodes.BaseNode
import kotlin.jvm.internal.Ref

class DragTarget : BaseNode(), DragTargetNode, DragCallbacks {
    @JvmField
    var child: DragTarget? = null

    public override fun clearChild() {
        child = null
    }

    fun onDragStarted(event: DragEventData): Boolean = child?.onDragStarted(event) ?: false

    fun onDragEntered(event: DragEventData) {
        child?.onDragEntered(event)
    }

    fun onDragExited(event: DragEventData) {
        child?.onDragExited(event)
        child = null
    }

    fun onDragLocation(event: DragEventData) {
        val child1 = child
        // Keep the current child while the drag position is still inside it, otherwise look for a new one.
        val child2 = if (child1 != null && containsPosition(child1, (event.data as DragEvent).let { Offset(it.x, it.y) })) {
            child1
        } else {
            if (node.isHit) {
                val tempNode = Ref.ObjectRef<Any?>()
                // The search writes any match into tempNode, which stays null when no descendant
                // is found.
                traverse(this, QuizActionLambda(tempNode, this, event, 9))
                tempNode.element as DragTarget?
            } else {
                null
            }
        }
        // Pointer arrives from nowhere: the new child gets enter, then location.
        if (child2 != null && child1 == null) {
            child2.onDragEntered(event)
            child2.onDragLocation(event)
        } else if (child2 == null && child1 != null) {
            child1.onDragExited(event)
        } else if (child2 != child1) {
            child2?.onDragEntered(event)
            child2?.onDragLocation(event)
            child1?.onDragExited(event)
        } else {
            child2?.onDragLocation(event)
        }
        // The child is stored only after all notifications have been sent.
        child = child2
    }

    fun onDragEnded(event: DragEventData) {
        child?.onDragEnded(event)
    }

    public override fun getFallback(): Any = DragTargetKey.key
}
