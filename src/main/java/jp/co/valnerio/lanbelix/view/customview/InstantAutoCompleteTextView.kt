/*
 * An auto-complete field that offers suggestions without typing. Filtering is allowed at any text
 * length, gaining focus filters on the current text and opens the list, and a touch down on empty
 * text with the list closed opens it too.
 */
package jp.co.valnerio.lanbelix.view.customview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatAutoCompleteTextView

class InstantAutoCompleteTextView(context: Context, attrs: AttributeSet) :
    AppCompatAutoCompleteTextView(context, attrs, 0) {

    override fun enoughToFilter(): Boolean = true


    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        // フォーカス取得時に候補を表示する
        if (focused && adapter != null) {
            performFiltering(text, 0)
            showDropDown()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        // 未入力のままタッチされた場合も候補を表示する
        if (event.action == MotionEvent.ACTION_DOWN && !isPopupShowing) {
            if (text.isEmpty()) {
                showDropDown()
            }
        }
        // Returns true whatever the default handling decided, so every touch counts as consumed.
        return true
    }
}
