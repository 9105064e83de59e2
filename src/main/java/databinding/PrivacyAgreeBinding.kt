/*
 * Inflates privacy_agree with no parent and picks out its two text views and the agree button. The
 * returned root is detached, so the caller must attach it or set it as content.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import jp.co.valnerio.lanbelix.R

/** The views of the privacy/terms consent screen (layout privacy_agree). */
class PrivacyAgreeBinding(
    private val rootView: ConstraintLayout,
    val privacyText: TextView,
    val termsText: TextView,
    val agreeButton: Button,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): PrivacyAgreeBinding {
            val root = inflater.inflate(R.layout.privacy_agree, null, false) as ConstraintLayout
            // Each !! turns an id missing from the layout into a NullPointerException when inflate
            // runs.
            return PrivacyAgreeBinding(
                root,
                root.findViewById<TextView>(R.id.privacy_agree_privacy)!!,
                root.findViewById<TextView>(R.id.privacy_agree_terms)!!,
                root.findViewById<Button>(R.id.privacy_agree_button)!!,
            )
        }
    }
}
