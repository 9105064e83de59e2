package app.markresult

import jp.co.valnerio.lanbelix.common.MyApplication

/**
 * 採点画面Fragmentで使う値を取得する処理です。
 */
class ActivityProvider(private val owner: MarkSheetReadingFragment, private val caseIndex: Int) : () -> Any {
    /**
     * Callers must cast the Any according to caseIndex; case 1 runs updateExam and returns Unit.
     */
    override fun invoke(): Any {
        return when (caseIndex) {
            0 -> owner.requireActivity().application as MyApplication
            1 -> {
                owner.getViewModel().updateExam()
                Unit
            }
            2 -> owner.requireActivity().viewModelStore
            3 -> owner.requireActivity().defaultViewModelCreationExtras
            else -> owner.requireActivity().defaultViewModelProviderFactory
        }
    }
}
