/*
 * Handles the positive button of dialogs for MarkSheetReadingFragment, choosing its action from
 * the case number fixed at construction. Case 0 finishes the activity, case 1 first removes the
 * fragment's back callback and then finishes it. Every other number records the exam result, saves
 * the mark-sheet usage with today's date and replaces the container with the result screen.
 */
package app.markresult

import app.markresult.MarkSheetHostFragment as MarkSheetResultFragment
import android.content.DialogInterface
import androidx.fragment.app.commit
import java.util.Date
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import timber.log.Timber
import dialog.ErrorDialogBuilder

/**
 * 採点画面のダイアログのボタン押下時の処理です。
 */
class ResultDialogClickListener(private val owner :MarkSheetReadingFragment, private val caseIndex: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when(caseIndex){
            // Unlike the other cases this one has no try block, so an exception here propagates
            // out of onClick.
            0 -> owner.apply {
                requireActivity().finish()
                dialog.dismiss()
            }
            1 -> owner.apply {
                try {
                    backPressedCallback.remove()
                    requireActivity().finish()
                    dialog.dismiss()
                }catch (ex: Throwable){
                    Timber.e(ex)
                }
            }
            else -> owner.apply {
                // The result time and selectedMark are set on currentExam before requestLoad runs,
                // and the owner is removed as a menu provider before the result screen replaces
                // it; any failure is logged and shown in a non-cancelable dialog.
                try {
                    //exam_result_atを設定します
                    getViewModel().markSheetModel.currentExam?.setResultAt()
                    //select_markを設定します
                    getViewModel().markSheetModel.currentExam!!.selectedMark = true
                    getViewModel().requestLoad()

                    // sku_idを指定し、マークシートの利用状況を保存します。
                    (requireActivity().application as MyApplication).userDataService
                        .saveUsage(
                            BookUsageEntity(
                                alcSkuId = getViewModel().markSheetModel.currentExam!!.alcSkuId,
                                markSheet = BookUsageEntity.MarkSheetEntity(
                                    getViewModel().markSheetModel.currentExam!!.titleNo,
                                    getViewModel().markSheetModel.currentExam!!.subtitleNo,
                                    Date()//今日の日付を出力。
                                )
                            )
                        )
                    //結果画面へ切り替え
                    requireActivity().removeMenuProvider(this)
                    parentFragmentManager.commit {
                        replace(R.id.container, MarkSheetResultFragment(), "MarkSheetResultFragment")
                    }

                }catch (ex: Throwable){
                    Timber.e(ex)
                    ErrorDialogBuilder(requireContext()).apply {
                        setError(ex)
                        cancelable = false
                    }.show()
                }
            }

        }

    }
}
