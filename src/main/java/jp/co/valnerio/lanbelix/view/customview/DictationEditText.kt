/*
 * An EditText that consumes the release of the back key before the input method sees it, so that
 * release is not passed on to the keyboard; the press and every other key go to the default
 * handling.
 */
package jp.co.valnerio.lanbelix.view.customview

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class DictationEditText(context: Context, attrs: AttributeSet) :
    AppCompatEditText(context, attrs, 0) {

    /**
     * 所望のキーが押された場合にtrueを返します。(IME表示時の戻るキー)
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            true
        } else {
            super.onKeyPreIme(keyCode, event)
        }
    }
}
