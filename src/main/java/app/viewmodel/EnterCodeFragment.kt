package app.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.audiodownload.ClickHandler
import app.codeinput.CodeInputBinding
import app.dispatch.DispatchRunnable
import app.entercode.CodeEntryViewModel
import app.error.ErrorReporter
import app.permission3.ErrorCode
import app.permission3.dismissIndicator
import app.ui.BaseActivity
import app.ui.BaseFragment
import booktop.BookTopFragment
import jp.co.valnerio.lanbelix.model.booktop.EnterCodeUiState
import kotlin.jvm.internal.Ref

/**
 * The book code entry screen, opened over the book top by its コード入力 tile with the book top's arguments
 * ("alcSkuId"). Its button checks the code (ClickHandler kind 1); each state is drawn by DispatchRunnable kind 4.
 */
class EnterCodeFragment : BaseFragment() {
    var binding: CodeInputBinding? = null
    val viewModel: CodeEntryViewModel by viewModels()

    val alcSkuId: String get() = arguments?.getString("alcSkuId").orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        CodeInputBinding.inflate(inflater).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.btnAction.setOnClickListener(ClickHandler(this, 1, binding))
        viewModel.liveData.observe(viewLifecycleOwner) { DispatchRunnable(this, 4, it).run() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** The code unlocked the book: the screen says so, and the book top below reads the book's state again. */
    fun onCodeApplied(activity: BaseActivity) = activity.runOnUiThread {
        activity.dismissIndicator()
        viewModel.liveData.value = EnterCodeUiState.Success
        parentFragmentManager.fragments.filterIsInstance<BookTopFragment>().forEach { it.loadBanner() }
    }

    /** The check failed: the error line shows the message for the code's answer, kept in [error]. */
    fun onCodeError(activity: BaseActivity, error: Ref.ObjectRef<String>, e: Exception) = activity.runOnUiThread {
        activity.dismissIndicator()
        error.element = when (ErrorReporter.errorCodeOf(e)) {
            ErrorCode.failedBookCodeCheckInvalidCode -> "コードが正しくありません"
            ErrorCode.failedBookCodeCheckTooManyErrors -> "入力回数の上限に達しました。しばらく経ってからお試しください"
            else -> ErrorReporter.errorMessage(e)
        }
        viewModel.showError(error.element)
    }
}
