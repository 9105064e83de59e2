/*
 * After the next layout pass, a button that overflows the right edge of the container's home area
 * is moved onto a new row, and then the listener removes itself so it acts once. The row offsets
 * live in shared Ref.IntRef holders, so their changes outlast this listener.
 */
package app.player.ui

import android.view.ViewTreeObserver
import jp.co.valnerio.lanbelix.view.customview.DraggableButtonView
import kotlin.jvm.internal.Ref

internal class ButtonLayoutListener(private val button: DraggableButton, private val container: DraggableButtonView, private val leftOffset: Ref.IntRef, private val topOffset: Ref.IntRef, private val observer: ViewTreeObserver) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        if (button.right > container.binding.homeAreaView.right) {
            if (button.right - leftOffset.element > container.binding.homeAreaView.right) {
                leftOffset.element = button.left
                topOffset.element += container.cTestWordButtonHeight
            }
            button.x -= leftOffset.element
            button.y += topOffset.element
        }

        val observer = observer
        if (observer.isAlive) {
            observer.removeOnGlobalLayoutListener(this)
        }
    }
}
