package app.markresult

import androidx.fragment.app.Fragment
import jp.co.valnerio.lanbelix.common.MyApplication

/**
 * 採点画面Fragmentで使う値を取得する処理です。
 * Supplies activity-scoped objects chosen by index: 0 application, 1 the exam save (the reading
 * sheet only), 2 store, 3 extras, any other value the factory.
 */
class ActivityProvider(private val owner: Fragment, private val caseIndex: Int) : () -> Any {
    /**
     * Callers must cast the Any according to caseIndex; case 1 saves the exam and returns Unit.
     */
    override fun invoke(): Any {
        return when (caseIndex) {
            // Throws if the fragment is detached, or if the application is not a MyApplication.
            0 -> owner.requireActivity().application as MyApplication
            1 -> {
                (owner as MarkSheetReadingFragment).getViewModel().requestLoad()
                Unit
            }
            2 -> owner.requireActivity().viewModelStore
            3 -> owner.requireActivity().defaultViewModelCreationExtras
            else -> owner.requireActivity().defaultViewModelProviderFactory
        }
    }
}
