/*
 * Inflates the inquiry result popup and ties its message text to the view model's outcome. The
 * close button is exposed for the caller to wire.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import app.inquiry.ui.InquiryViewModel
import jp.co.valnerio.lanbelix.R

/**
 * The inquiry's result popup (layout/dialog_contact_result): the message follows the view model's
 * isSuccess for as long as the given owner lives.
 */
class DialogContactResultBinding(private val rootView: View) : ViewBinding {

    val message: TextView = rootView.requireViewById<TextView>(R.id.contact_result_message)
    val closeButton: Button = rootView.requireViewById<Button>(R.id.contact_result_close)
    /**
     * Must be assigned before setLifecycleOwner is called; while it is null, that call registers
     * nothing and the message keeps its layout text.
     */
    var viewModel: InquiryViewModel? = null

    override fun getRoot(): View = rootView

    fun setLifecycleOwner(owner: LifecycleOwner) {
        // Only true shows the success text; false and null both give the failure text.
        viewModel?.isSuccess?.observe(owner) { success ->
            message.setText(if (success == true) R.string.inquiry_result_success else R.string.inquiry_result_failure)
        }
    }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): DialogContactResultBinding =
            DialogContactResultBinding(inflater.inflate(R.layout.dialog_contact_result, null, false))
    }
}
