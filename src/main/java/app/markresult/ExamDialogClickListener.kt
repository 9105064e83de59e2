/*
 * Reacts to the buttons of dialogs shown by a ListeningFragment, with the type code choosing the
 * action. Codes 0 and 1 close the activity. Code 2 moves the current exam into the reading step
 * and opens MarkSheetReadingFragment. Code 3 stamps the result, records a usage entry and opens
 * MarkSheetHostFragment. Any other code only closes the dialog. Codes 2 and 3 change the view
 * model's current exam and call requestLoad before swapping fragments.
 */
package app.markresult

import android.content.DialogInterface
import dialog.ErrorDialogBuilder
import java.util.Date
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.ExamStepType
import jp.co.valnerio.lanbelix.common.MyApplication
import timber.log.Timber

class ExamDialogClickListener(
    val owner: ListeningFragment,
    val type: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                val fragment = owner
                fragment.requireActivity().finish()
                dialog.dismiss()
            }

            1 -> {
                val fragment = owner
                try {
                    // Removing the back-pressed callback first means the fragment's own back
                    // handling is no longer registered while the activity finishes.
                    fragment.backPressedCallback.remove()
                    fragment.requireActivity().finish()
                    dialog.dismiss()
                } catch (exception: Throwable) {
                    Timber.e(exception)
                }
            }

            2 -> {
                val fragment = owner
                try {
                    // The !! calls throw when there is no current exam. The catch below then logs
                    // the error and shows a non-cancelable error dialog instead of navigating.
                    fragment.getViewModel().markSheetModel.currentExam!!.examStep =
                        ExamStepType.READING.step
                    fragment.getViewModel().markSheetModel.currentExam!!.selectedMark = true
                    fragment.getViewModel().requestLoad()
                    // The fragment is registered as a menu provider. It is removed here so its
                    // menu items do not stay on the activity after the fragment is replaced.
                    fragment.requireActivity().removeMenuProvider(fragment)
                    // The transaction is added to the back stack, so pressing back returns to the
                    // listening screen.
                    fragment.parentFragmentManager.beginTransaction().replace(
                        R.id.container,
                        MarkSheetReadingFragment(),
                        null
                    ).addToBackStack("MarkSheetExamReadingFragment").commit()
                } catch (exception: Throwable) {
                    Timber.e(exception)
                    val errorDialog = ErrorDialogBuilder(fragment.requireContext())
                    errorDialog.setError(exception)
                    errorDialog.cancelable = false
                    errorDialog.show2()
                }
            }

            3 -> {
                val fragment = owner
                try {
                    // setResultAt is skipped when currentExam is null, but the !! on the next line
                    // then throws and the error dialog is shown.
                    fragment.getViewModel().markSheetModel.currentExam?.setResultAt()
                    fragment.getViewModel().markSheetModel.currentExam!!.selectedMark = true
                    fragment.getViewModel().requestLoad()
                    val usageRepository = (fragment.requireActivity().application as MyApplication).userDataService
                    val alcSkuId = fragment.getViewModel().markSheetModel.currentExam!!.alcSkuId
                    val titleNo = fragment.getViewModel().markSheetModel.currentExam!!.titleNo
                    val subtitleNo = fragment.getViewModel().markSheetModel.currentExam!!.subtitleNo
                    val date = Date()
                    val entity = BookUsageEntity.MarkSheetEntity(titleNo, subtitleNo, date)
                    // The usage entry pairs the exam's title and subtitle numbers with the current
                    // time and is saved under its alcSkuId.
                    usageRepository.saveUsage(BookUsageEntity(alcSkuId, markSheet = entity))
                    fragment.requireActivity().removeMenuProvider(fragment)
                    // No back stack entry is added here, so pressing back does not return to the
                    // finished exam. The fragment is registered under a tag that findFragmentByTag
                    // can look up.
                    fragment.parentFragmentManager.beginTransaction().replace(
                        R.id.container,
                        MarkSheetHostFragment(),
                        "MarkSheetResultFragment"
                    ).commit()
                } catch (exception: Throwable) {
                    Timber.e(exception)
                    val errorDialog = ErrorDialogBuilder(fragment.requireContext())
                    errorDialog.setError(exception)
                    errorDialog.cancelable = false
                    errorDialog.show2()
                }
            }

            else -> {
                val fragment = owner
                dialog.dismiss()
                // Clears the fragment's confirmDialog reference so it no longer holds the
                // dismissed dialog.
                fragment.confirmDialog = null
            }
        }
    }
}
