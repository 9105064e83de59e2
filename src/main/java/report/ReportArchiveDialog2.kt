package report

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.coupon3.HomeFragment
import jp.co.valnerio.lanbelix.R

/**
 * The study-milestone report the home tab shows when the total study time reaches its next
 * milestone (argument "totalStudyTimeMinite", in minutes). Closing it reports
 * ARCHIVE_FRAGMENT_RESULT_KEY to the home tab, which reloads its data.
 */
class ReportArchiveDialog2 : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val minutes = arguments?.getInt("totalStudyTimeMinite") ?: 0
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.report_archive_title)
            .setMessage(getString(R.string.report_archive_message, minutes))
            .setPositiveButton(R.string.ok, null)
            .create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        parentFragmentManager.setFragmentResult(HomeFragment.ARCHIVE_FRAGMENT_RESULT_KEY, bundleOf())
    }
}
