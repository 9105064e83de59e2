/*
 * Shows the free-trial-end dialog, which hosts TrialEndGuideFragment in its frame and passes child
 * results to TrialEndResultListener, which may dismiss it. Each dismissal posts CLOSE_KEY to the
 * parent under RESULT_KEY.
 */
package app.trialend

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import jp.co.valnerio.lanbelix.R

/**
 * 無料トライアル終了画面
 */
class TrialEndDialogFragment : DialogFragment() {
    override fun getTheme() = 2132083197

    /** The frame that holds the guide page, from onCreateView. */
    private var binding: FrameLayout? = null
    val resultKey: String = RESULT_KEY

    /**
     * Throws NullPointerException naming the frame if the layout lacks it; the frame kept in
     * binding gives onViewCreated its container id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.dialog, container, false)
        val frameLayout = view.findViewById<FrameLayout>(R.id.frameLayout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.frameLayout))
        val root = view as ConstraintLayout
        binding = frameLayout
        return root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on each dismissal, so the parent hears of every close, whether it came from the
        // listener or the user.
        parentFragmentManager.setFragmentResult(resultKey, bundleOf(CLOSE_KEY to ""))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Guide results are tied to the view lifecycle and the push-notification key to the
        // fragment itself; each gets its own TrialEndResultListener.
        childFragmentManager.setFragmentResultListener(TrialEndGuideFragment.RESULT_KEY, viewLifecycleOwner, TrialEndResultListener(this))
        childFragmentManager.setFragmentResultListener("PUSH_NOTIFICATION_END_DIALOG_FRAGMENT_RESULT_KEY", this, TrialEndResultListener(this))
        val fragment = TrialEndGuideFragment()
        val tag = TrialEndGuideFragment::class.java.simpleName
        // Only on first creation, because after recreation the child manager restores the guide
        // itself and adding it again would stack a second copy.
        if (savedInstanceState == null) childFragmentManager.beginTransaction()
            .add(binding!!.id, fragment, null)
            .addToBackStack(tag)
            .commit()
    }

    companion object {
        /** 結果の受け取りキー */
        const val RESULT_KEY = "AUTO_TRIAL_END_DIALOG_FRAGMENT_RESULT_KEY"
        /** 閉じる用のバンドルキー */
        const val CLOSE_KEY = "AUTO_TRIAL_END_CLOSE_BUNDLE_KEY"
        /** ガイドの用のバンドルキー */
        const val GUIDE_KEY = "AUTO_TRIAL_END_GUIDE_BUNDLE_KEY"
    }
}
