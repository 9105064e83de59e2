/*
 * A word-ordering exercise view. setQuiz shuffles the given words and creates, for each, a
 * draggable button plus a shadow button fixed at the home position, and setButtons then adds both
 * sets, chaining each row left to right. While dragging, callers use isInsideArea to test the
 * answer area, dropButton and arrangeDroppedButtons to number and lay out dropped words in rows,
 * and animateToHome to send a word back to its shadow, which is matched by equal index.
 */
package jp.co.valnerio.lanbelix.view.customview

import app.binding.DraggableButtonLayoutBinding
import app.player.ui.ButtonLayoutListener
import app.player.ui.ButtonStatus
import widget.CTestWordFragmentDelegate
import app.player.ui.DragTouchListener
import app.player.ui.DraggableButton
import util.dpToPx
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import java.util.Collections
import jp.co.valnerio.lanbelix.R
import kotlin.jvm.internal.Ref

class DraggableButtonView
constructor(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /*
     * ドラッグ有効フラグ
     */
    var isDragging: Boolean = false
        set(value) {
            if (field != value) {
                field = value
            }
        }

    /**
     * 単語の横間隔Px値
     */
    var cWordSpace: Int

    /**
     * CTest専用 単語ボタンの高さ
     */
    val cTestWordButtonHeight: Int
    /**
     * CTest専用 単語ボタンの開始X位置
     */
    val cTestWordButtonStartPositionX: Float
    /**
     * CTest専用 単語ボタンの開始Y位置
     */
    val cTestWordButtonStartPositionY: Float

    var last: Int = 0

    /**
     * オブジェクトをバインドする
     */
    val binding: DraggableButtonLayoutBinding
    var delegate: CTestWordFragmentDelegate? = null

    /**
     * 判定エリアの枠線
     */
    var areaBorderList: List<View> = emptyList()

    // Inflates without attaching and then adds the root as the single child, so every lookup below
    // goes through that root; a missing child throws before binding is set.
    init {
        // layoutインフレート
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.draggable_button_layout, this, false)
        // コンテンツ追加
        addView(rootView)

        // バインド
        val areaLayout = rootView.requireChild<ConstraintLayout>(R.id.areaLayout)
        val border1 = rootView.requireChild<View>(R.id.border1)
        val border2 = rootView.requireChild<View>(R.id.border2)
        val border3 = rootView.requireChild<View>(R.id.border3)
        val border4 = rootView.requireChild<View>(R.id.border4)
        val homeAreaView = rootView.requireChild<View>(R.id.homeAreaView)
        rootView.requireChild<Guideline>(2131362618)
        rootView.requireChild<Guideline>(2131362620)
        rootView.requireChild<Guideline>(2131362621)
        rootView.requireChild<Guideline>(2131362622)
        rootView.requireChild<Guideline>(2131362623)
        val baseView = rootView.requireChild<View>(R.id.baseView)
        binding = DraggableButtonLayoutBinding(
            rootView as ConstraintLayout,
            areaLayout,
            border1,
            border2,
            border3,
            border4,
            homeAreaView,
            baseView,
        )

        // フィールドのセットアップ
        cTestWordButtonHeight = 46.dpToPx(context)
        cTestWordButtonStartPositionX = 4.0f
        cTestWordButtonStartPositionY = 220.0f
        // Starting horizontal gap of 8dp. setButton may shrink it for long lists, and the smaller
        // value then persists for later calls.
        cWordSpace = 8.dpToPx(context)
    }

    /** 子ビュー取得 */
    private fun <T : View> View.requireChild(id: Int): T {
        // Throws NullPointerException naming the resource, so a layout missing an expected child
        // fails during construction.
        return ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }

    /*
     * ボタンの配列をセットする
     */
    private fun setButton(list: List<DraggableButton>) {
        // One pair of refs per call, shared by every ButtonLayoutListener attached for this list.
        val xOrigin = Ref.IntRef()
        val yOrigin = Ref.IntRef()
        // Longer lists get tighter gaps: 15 or more words use 3dp, 12 to 14 words use 5dp, and 7
        // to 11 words use 7dp. Shorter lists keep the current value, which is 8dp unless an
        // earlier call changed it.
        if (list.size >= 15) {
            cWordSpace = 3.dpToPx(context)
        } else if (list.size >= 12) {
            cWordSpace = 5.dpToPx(context)
        } else if (list.size >= 7) {
            cWordSpace = 7.dpToPx(context)
        }

        // Each button is added, then its left edge is constrained to the previous button's right
        // edge with a margin of cWordSpace, or to the parent's left for the first button. A fresh
        // ConstraintSet is cloned from the whole layout and applied for each button.
        list.forEachIndexed { ptr, button ->
            addView(button)
            if (ptr > 0) {
                val before = list[ptr - 1]
                val set1 = ConstraintSet()
                set1.clone(this)
                val btnID = button.id
                val beforeID = before.id
                set1.connect(btnID, ConstraintSet.LEFT, beforeID, ConstraintSet.RIGHT, cWordSpace)
                set1.applyTo(this)
            } else {
                val set1 = ConstraintSet()
                set1.clone(this)
                set1.connect(button.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                set1.applyTo(this)
            }
            // Positions cannot be read until a layout pass has run, so each button gets a global
            // layout listener that holds the button, this view, the shared refs and the observer.
            val treeObserver = button.viewTreeObserver
            treeObserver.addOnGlobalLayoutListener(
                ButtonLayoutListener(button, this, xOrigin, yOrigin, treeObserver)
            )
        }
    }

    /*
     * ArrayList : ボタンを格納するためのリスト
     */
    var buttonsArray: MutableList<DraggableButton> = mutableListOf()

    /*
     * ArrayList : ボタン位置を格納する
     */
    var btnPositionArray: MutableList<DraggableButton> = mutableListOf()

    // ボタンの中心が判定エリア内にあるか
    fun isInsideArea(button: DraggableButton): Boolean {
        // Tests the button's centre against areaLayout's rectangle, edges included. width / 2 is
        // integer division, so a button at x 10 with width 101 has its centre at x 60.
        val iv_area_inner = binding.areaLayout
        val currerFinger = PointF(
            button.x + button.width / 2,
            button.y + button.height / 2
        )
        val areaTL = PointF(iv_area_inner.x, iv_area_inner.y)
        val areaBR = PointF(
            iv_area_inner.x + iv_area_inner.width,
            iv_area_inner.y + iv_area_inner.height
        )
        return currerFinger.x >= areaTL.x && currerFinger.x <= areaBR.x && currerFinger.y >= areaTL.y && currerFinger.y <= areaBR.y
    }

    // ドロップ済みのボタンがあるか
    val isHasDropped: Boolean
        get() {
            // True when at least one button in buttonsArray has DROP status; the shadow buttons
            // are not checked.
            val finaleButtonsArray: MutableList<DraggableButton> = mutableListOf()
            for (button in buttonsArray) {
                if (button.status == ButtonStatus.DROP) {
                    finaleButtonsArray.add(button)
                }
            }
            return !finaleButtonsArray.isEmpty()

        }

    // 文字列を表示エリアにセットする
    val sentence: String
        get() {
            var sentenceStr = ""
            for (button in buttonsArray) {
                if (button.status == ButtonStatus.DROP) {
                    val currentText = button.text.toString()
                    if (sentenceStr.isNotEmpty() &&
                        currentText != "." &&
                        currentText != "?" &&
                        currentText != "!"
                    ) {
                        sentenceStr += " "
                    }
                    sentenceStr += currentText
                } else {
                    break
                }
            }
            return sentenceStr
        }

    // ボタンを標準の位置に戻す
    fun animateToHome(draggableButton: DraggableButton) {
        // The status is set before the loop, so the match depends only on index. The button takes
        // back its shadow's order number, which setQuiz set to 499 plus its position, and slides
        // over 600 ms to the shadow's coordinates.
        draggableButton.status = ButtonStatus.HOME
        for (shadowButton in btnPositionArray) {
            if (shadowButton.index == draggableButton.index &&
                draggableButton.status == ButtonStatus.HOME
            ) {
                draggableButton.orderNumber = shadowButton.orderNumber

                val pvhX = PropertyValuesHolder.ofFloat(
                    "x",
                    draggableButton.x,
                    shadowButton.x
                )
                val pvhY = PropertyValuesHolder.ofFloat(
                    "y",
                    draggableButton.y,
                    shadowButton.y
                )
                val animator: ObjectAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    draggableButton,
                    pvhX,
                    pvhY
                )
                animator.duration = 600
                animator.start()
            }
        }
    }

    fun dropButton(droppedButtons: DraggableButton) {
        // ドロップ済みのボタンに順番を振り直し、対象ボタンを最後にする
        var resumeDrop = 0
        for (button in buttonsArray) {
            if (button.status == ButtonStatus.DROP && button != droppedButtons) {
                button.orderNumber = resumeDrop
                resumeDrop += 1
            }
        }
        droppedButtons.orderNumber = resumeDrop
        droppedButtons.status = ButtonStatus.DROP
    }

    // ドロップされた単語の整理
    fun arrangeDroppedButtons(currentTarget: DraggableButton?) {
        // Sorts buttonsArray in place by DraggableButton's own ordering, so row order follows that
        // ordering.
        buttonsArray.sort()
        val areaLayout = binding.areaLayout
        var areaX = areaLayout.x
        val areaY = areaLayout.y
        val border2 = binding.border2
        val border1 = binding.border1
        val areaHeight = border2.y - border1.y
        // Vertically centres a 37dp row in the band between border1 and border2; the band's height
        // is also the step down to each later row.
        var lineY = (areaHeight - 37.dpToPx(context)) / 2 + areaY

        var idx = 0

        var i = 0
        val size = buttonsArray.size
        while (i < size) {
            val button = buttonsArray[i]
            var location: PointF
            // A dropped button's orderNumber is its list position, which counts non-dropped
            // buttons too. Its x is the area's left, plus the widths of earlier buttons in the
            // row, plus cWordSpace for each earlier button: with left 0, gap 8 and widths 100 and
            // 120, the x values are 0, 108 and 236.
            if (button.status == ButtonStatus.DROP) {
                button.orderNumber = i
                location = PointF(cWordSpace * idx + areaX, lineY)

                // 枠から外れる場合
                if (location.x + button.width > areaLayout.x + areaLayout.width) {
                    areaX = areaLayout.x
                    lineY += border2.y - border1.y
                    location = PointF(areaX, lineY)
                    idx = 0
                }

                // The current target is not animated, and only its stored pointOrigin is replaced;
                // every other dropped button slides to its slot over 500 ms.
                if (currentTarget != null && button == currentTarget) {
                    // 移動する場合は座標を変えていないのでpointOriginを移動する
                    currentTarget.pointOrigin = location
                } else {
                    if (button.status == ButtonStatus.DROP) {
                        // Animation移動する後の座標を修正
                        val x = location.x
                        val y = location.y
                        val pvhX = PropertyValuesHolder.ofFloat("x", button.x, x)
                        val pvhY = PropertyValuesHolder.ofFloat("y", button.y, y)
                        val animator = ObjectAnimator.ofPropertyValuesHolder(
                            button,
                            pvhX,
                            pvhY
                        )
                        animator.duration = 500
                        animator.start()
                    }
                }
                areaX += button.width.toFloat()
                ++idx
            }
            ++i
        }
    }

    // Adds the buttons that setQuiz created. Shadows are added first, so the draggable buttons
    // added later draw above them, and only the draggable ones get alpha 1 and a
    // DragTouchListener.
    fun setButtons() {
        setButton(btnPositionArray)

        buttonsArray.forEachIndexed { _, button ->
            button.alpha = 1.00f
            button.setOnTouchListener(DragTouchListener(this, button))
        }

        setButton(buttonsArray)
    }

    // Removes and forgets the previous buttons of both lists, then shuffles the caller's list in
    // place before building one button and one shadow per word.
    fun setQuiz(words: MutableList<String>) {
        for (button in buttonsArray) {
            removeView(button)
        }
        buttonsArray.clear()
        for (button in btnPositionArray) {
            removeView(button)
        }
        btnPositionArray.clear()
        val homeAreaView = binding.homeAreaView

        Collections.shuffle(words)
        // Read at call time, so these reflect homeAreaView's last layout; every button and shadow
        // starts at this same point.
        val xOrigin = homeAreaView.left
        val yOrigin = homeAreaView.top

        areaBorderList = listOf(
            binding.border1,
            binding.border2,
            binding.border3,
            binding.border4,
        )

        // Order numbers start at 499 and rise by one per word, so the first shuffled word gets
        // 499. dropButton and arrangeDroppedButtons reassign them later.
        var orderIndex = 499
        for ((idx, stringValue) in words.withIndex()) {
            val button = DraggableButton(context)
            button.id = View.generateViewId()
            button.text = stringValue
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
            // Width in dp is five per character plus 29, so a five-letter word gives 54dp before
            // conversion to pixels. The height is a fixed 38dp.
            var listWidth: Int = (stringValue.length * 5) + (14 * 2 + 1)
            // dpからピクセルサイズへ変換
            listWidth = listWidth.dpToPx(context)

            val listHeight = 38.dpToPx(context)
            var params = ConstraintLayout.LayoutParams(listWidth, listHeight)
            button.layoutParams = params
            button.index = idx
            button.x = xOrigin.toFloat()
            button.y = yOrigin.toFloat()
            button.pointOrigin =
                (PointF(xOrigin.toFloat(), yOrigin.toFloat()))
            button.orderNumber = orderIndex
            button.setTextColor(ContextCompat.getColor(context, android.R.color.white))
            button.setBackgroundResource(R.drawable.roundbutton)

            //position view
            val buttonPosition = DraggableButton(context)
            buttonPosition.id = View.generateViewId()
            buttonPosition.text = stringValue
            buttonPosition.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f)
            params = ConstraintLayout.LayoutParams(listWidth, listHeight)
            buttonPosition.layoutParams = params
            buttonPosition.index = idx
            // The shadow shares the button's index, position, pointOrigin, size and order number,
            // and differs in its SHADOW status and background.
            buttonPosition.status = ButtonStatus.SHADOW
            buttonPosition.x = button.x
            buttonPosition.y = button.y
            buttonPosition.pointOrigin = (button.pointOrigin)
            buttonPosition.orderNumber = orderIndex
            buttonPosition.setTextColor(ContextCompat.getColor(context, android.R.color.white))
            buttonPosition.setBackgroundResource(R.drawable.roundbutton_shadow)
            if (stringValue.length > 10) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f)
                buttonPosition.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0f)
            }
            ++orderIndex
            buttonsArray.add(button)
            btnPositionArray.add(buttonPosition)
        }
    }
}
