/*
 * Drives the dragging of one DraggableButton over its DraggableButtonView. ACTION_DOWN raises the
 * button, records its origin and grab offset. ACTION_MOVE decides whether a drag has begun,
 * switches the button between home and dropped states, and reorders orderNumber values with any
 * button under its center. ACTION_UP settles the button and recolors the view. The drag flag and
 * move counter are kept on the view, not here.
 */
package app.player.ui

import android.graphics.PointF
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.View.OnTouchListener
import androidx.core.content.ContextCompat
import app.player.ui.ButtonStatus.DROP
import app.player.ui.ButtonStatus.HOME
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.view.customview.DraggableButtonView

internal class DragTouchListener(private val dragView: DraggableButtonView, private val button: DraggableButton) : OnTouchListener {
    override fun onTouch(
        v: View?,
        event: MotionEvent?,
    ): Boolean {
        when (event?.action) {
            ACTION_DOWN -> {
                // Removing and re-adding the button makes it the view's last child, so it draws
                // above the other buttons while moved.
                dragView.removeView(button)
                dragView.addView(button)

                button.pointOrigin = PointF(button.x, button.y)
                button.x -= (button.cTestWordButtonBigSize / 2)
                button.y -= (button.cTestWordButtonBigSize / 2)
                button.alpha = 0.8f
                // This is the offset from the finger to the shifted corner, and followTouch
                // subtracts it, so the button keeps this place relative to the finger as it moves.
                button.pointOffset = PointF(event!!.rawX - button.x, event.rawY - button.y)
                button.followTouch(event)
                return true
            }

            ACTION_MOVE -> {
                // Before a drag starts, each move adds one to the counter. When the counter
                // already exceeds three and the button still overlaps its origin, dragging begins
                // and the counter resets. Starting from zero, the fifth move is the first that can
                // start a drag.
                if (!dragView.isDragging && dragView.last > 3 && !button.isOutsideOrigin) {
                    dragView.isDragging = true
                    dragView.last = 0
                } else if (dragView.isDragging) {
                    dragView.last = 0
                } else {
                    dragView.last += 1
                }

                // Entering the drop area during a drag drops the button, and leaving it sends a
                // non-home button to HOME. A dropped button still inside goes home once it sinks
                // below the last dropped button in buttonsArray.
                if (dragView.isDragging && button.status != DROP && dragView.isInsideArea(button)) {

                    dragView.dropButton(button)
                } else if (button.status != HOME && !dragView.isInsideArea(button)) {
                    button.status = HOME
                } else if (button.status != HOME) {
                    val lowestButton = dragView
                        .buttonsArray
                        .filter { it.status == DROP }
                        .lastOrNull()

                    // With no dropped button, the threshold is the button's own height measured
                    // from y = 0.
                    if (button.y > (lowestButton?.y ?: (0f + button.height))) {
                        button.status = HOME
                        dragView.arrangeDroppedButtons(button)
                    }
                }

                // Finds the first other button whose bounds, edges included, contain the dragged
                // button's center. With none, the button only follows the finger.
                var overlapped: DraggableButton? = null

                for (b in dragView.buttonsArray) {
                    if (button != b) {
                        val center = PointF(button.x + (button.width / 2), button.y + (button.height / 2))
                        val left: PointF = PointF(b.x, b.y)
                        val right = PointF(b.x + b.width, b.y + b.height)
                        val intersects: Boolean = (center.x >= left.x && center.x <= right.x && center.y >= left.y && center.y <= right.y)
                        if (intersects) {
                            overlapped = b
                            break
                        }
                    }
                }

                if (overlapped == null) {
                    button.followTouch(event!!)
                    return true
                } else if (button.isOutsideOrigin) {
                }

                // Adjacent numbers are swapped: with the button at 4 and the overlapped one at 3,
                // they become 3 and 4.
                if (button.orderNumber - 1 == overlapped.orderNumber) {
                    button.orderNumber -= 1
                    overlapped.orderNumber += 1
                } else if (button.orderNumber + 1 == overlapped.orderNumber) {
                    button.orderNumber += 1
                    overlapped.orderNumber -= 1
                } else if (button.orderNumber < overlapped.orderNumber) {
                    button.orderNumber = overlapped.orderNumber
                    val iterator: Iterator<*> = dragView.buttonsArray.iterator()
                    var plus = false
                    while (iterator.hasNext()) {
                        val b = iterator.next() as DraggableButton
                        if (plus || b == button) {
                            if (b != button) {
                                b.orderNumber -= 1
                                if (b == overlapped) break
                            }
                            plus = true
                        }
                    }
                } else {
                    // Moving backward: the button takes the overlapped button's number, and the other
                    // buttons from the overlapped one up to the dragged one in list order are
                    // incremented by one.
                    button.orderNumber = overlapped.orderNumber
                    val iterator: Iterator<*> = dragView.buttonsArray.iterator()
                    var plus = false
                    while (iterator.hasNext()) {
                        val b = iterator.next() as DraggableButton
                        if (plus || b == overlapped) {
                            if (b == button) break
                            b.orderNumber += 1
                            plus = true
                        }
                    }
                }

                if (button.status == DROP && overlapped.status == DROP) {
                    dragView.arrangeDroppedButtons(button)
                }

                button.followTouch(event!!)
                return true
            }

            ACTION_UP -> {
                // Without a drag the touch acts as a tap: a home button goes to dropButton and a
                // dropped one to animateToHome.
                if (!dragView.isDragging) {
                    if (button.status == HOME) {
                        dragView.dropButton(button)
                    } else if (button.status == DROP) {
                        dragView.animateToHome(button)
                    }
                }
                if (button.status == HOME) {
                    dragView.animateToHome(button)
                }
                button.alpha = 1.0f
                dragView.arrangeDroppedButtons(null)
                dragView.isDragging = false
                // isHasDropped decides the result: the answer is enabled with success colors, or
                // disabled with grey colors.
                if (dragView.isHasDropped) {
                    dragView.delegate?.setAnswerEnabled(true)
                    dragView.binding.root.setBackgroundColor(ContextCompat.getColor(dragView.context, R.color.successLightColor))
                    dragView.areaBorderList.forEach {
                        (it.setBackgroundColor(ContextCompat.getColor(dragView.context, R.color.mainColor)))
                    }
                } else {
                    dragView.delegate?.setAnswerEnabled(false)
                    dragView.binding.root.setBackgroundColor(ContextCompat.getColor(dragView.context, R.color.grey893))
                    dragView.areaBorderList.forEach {
                        (it.setBackgroundColor(ContextCompat.getColor(dragView.context, R.color.grey845)))
                    }
                }

                return true
            }

            else -> return dragView.onTouchEvent(event)
        }
    }
}
