package app.codeinput

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import jp.co.valnerio.lanbelix.R

/**
 * The views of the book code entry screen (fragment_enter_code): the icon and message, the code's input, the
 * error line under it and the action button (ClickHandler kind 1, DispatchRunnable kind 4).
 */
class CodeInputBinding(
    private val rootView: View,
    val imgIcon: ImageView,
    val tvMessage: TextView,
    val etCode: EditText,
    val tvError: TextView,
    val btnAction: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): CodeInputBinding {
            val view = inflater.inflate(R.layout.fragment_enter_code, null, false)
            return CodeInputBinding(
                view,
                view.requireViewById(R.id.imgIcon),
                view.requireViewById(R.id.tvMessage),
                view.requireViewById(R.id.etCode),
                view.requireViewById(R.id.tvError),
                view.requireViewById(R.id.btnAction),
            )
        }
    }
}
