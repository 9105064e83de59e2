/*
 * Runs the reading section of a mark sheet exam: it lists one MarkSheetChoiceItem per reading data
 * item of the view model's current MarkSheetExam, shows a countdown against the exam's reading
 * time limit, and decides which page comes next. The timer is one Runnable on a main-thread
 * Handler that reschedules itself every second. It is stopped in onStop and when a menu item is
 * picked, and restarted in onResume, when a dialog is dismissed, or when an error dialog's button
 * is pressed. The start time lives on the shared exam object, not in the fragment, so a recreated
 * view keeps counting from the first showing. Confirming the sheet writes readingTime and
 * writingStartTime onto that exam and switches the shared view model to the memo page, or straight
 * to the result when there are no writing items.
 */
package app.markresult

import app.adapter.MarkSheetAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import databinding.MarkSheetReadingBinding
import dialog.ErrorDialogBuilder
import java.util.Date
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExam
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetExamItem
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.domain.entity.TimeEntity
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetActivity
import timber.log.Timber

class MarkSheetReadingFragment : Fragment(), MenuProvider {
    private var _binding: MarkSheetReadingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; updateRemainingTime reads it, which is
     * why the timer is removed in onStop, before the view can be destroyed.
     */
    private val binding get() = _binding!!
    lateinit var activity: MarkSheetActivity
    /**
     * Gives the delegated property's getter another JVM name so it does not clash with the public
     * getViewModel() function below.
     */
    @get:JvmName("viewModelDelegate")
    private val viewModel: MarkSheetViewModel by activityViewModels()

    /** The answer sheets' shared view model (the listening sheet has the same accessor). */
    fun getViewModel() = viewModel
    /**
     * Holds the rows for the whole sheet; the confirm step asks it for
     * getMatchingItemCountInReview to decide whether the sheet may be left.
     */
    private val adapterReading = MarkSheetAdapter()
    /**
     * Uses the main looper, so timerTask runs on the UI thread and may touch views.
     */
    var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Starts at 1 rather than 0 because 0 marks the end of the countdown: updateRemainingTime
     * returns early once it holds 0.
     */
    private var remainingTime: Int = 1
    private val app by lazy { requireContext().applicationContext as MyApplication }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered without a lifecycle owner, so it stays active until onDestroyView removes it;
        // each back press in between opens the exit dialog instead of leaving.
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
    }
    val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            showExitDialog()
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = MarkSheetReadingBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Removing the callback here ends the back-press interception added in onAttach.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            backPressedCallback.remove()
            _binding = null
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        try {
            menuInflater.inflate(R.menu.menu_mark_sheet_reading, menu)
        } catch (e: Throwable) {
            Timber.e(e)
            ErrorDialogBuilder(requireContext()).apply {
                setError(e)
                cancelable = false
                show()
            }
        }
    }

    // 展開メニュークリック
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        try {
            // Any menu action pauses the countdown; the dialogs opened below restart it through
            // mDialogListener when they are dismissed.
            handler.removeCallbacks(timerTask)
        } catch (e: Throwable) {
            Timber.e(e)
            ErrorDialogBuilder(requireContext()).apply {
                setError(e)
                cancelable = false
                show()
            }
            return false
        }
        return when (menuItem.itemId) {
            R.id.next -> {
                try {
                    ErrorDialogBuilder(requireContext()).apply {
                        setTitle(R.string.mark_sheet_reading_confirm_dialog_title)
                        setMessage(R.string.mark_sheet_reading_confirm_dialog_message)
                        setPositiveButton(
                            R.string.label_next,
                            confirmButtonListener
                        )
                        setNegativeText(R.string.label_back)
                        dismissListener = mDialogListener
                        showWithNegative()
                    }
                } catch (e: Throwable) {
                    Timber.e(e)
                }
                // Reported as handled even if building the dialog threw.
                true
            }

            android.R.id.home -> {
                try {
                    // マークシート画面に戻る確認ダイアログを表示
                    showExitDialog()
                } catch (e: Throwable) {
                    Timber.e(e)
                }
                // Reported as not handled, although the exit dialog has already been shown.
                false
            }

            else -> false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            activity = requireActivity() as MarkSheetActivity
            activity.supportActionBar?.subtitle = (viewModel.markSheetModel.currentExam as MarkSheetExam?)?.subtitle
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_left_24)
            // The menu is present only while the view's lifecycle is at least resumed and is
            // removed with that lifecycle.
            activity.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

            binding.readingList.adapter = adapterReading
            binding.readingList.layoutManager = LinearLayoutManager(view.context)

            // The reading starts when its sheet is first shown; the time taken is counted from here
            // when the sheet is confirmed.
            (viewModel.markSheetModel.currentExam as MarkSheetExam?)?.let {
                // A value of 0 means not started yet; a later onViewCreated, such as after the
                // view is recreated, keeps the first value, so the countdown does not restart.
                if (it.readingStartTime == 0L) it.readingStartTime = System.currentTimeMillis()
            }

            // データ設定
            var index = 0
            val readingExamItems =
                (viewModel.markSheetModel.currentExam as MarkSheetExam?)?.readingDataItem
            // Items are paired by position: the n-th readingDataItem goes with the n-th
            // readingExamItem. A null list or a null item at that position throws, which lands in
            // the catch below.
            for (dataItem in readingExamItems!!) {
                val item: MarkSheetExamItem? =
                    (viewModel.markSheetModel.currentExam as MarkSheetExam?)?.readingExamItem?.get(index)
                adapterReading.add(
                    MarkSheetChoiceItem(
                        dataItem,
                        item!!,
                        (viewModel.markSheetModel.currentExam as MarkSheetExam?)!!,
                        {}
                    )
                )
                index++
            }
            if ((viewModel.markSheetModel.currentExam as MarkSheetExam?)!!.readingTimeLimit == 0) {
                binding.timeLayout.visibility = View.GONE
            }
            // The bar's range is the whole limit and updateRemainingTime sets progress to what is
            // left, so the bar shrinks as time passes.
            binding.progressBar.max = (viewModel.markSheetModel.currentExam as MarkSheetExam?)!!.readingTimeLimit
            updateRemainingTime()
            // Starts the first tick chain; onResume, which follows, removes and re-posts it so
            // only one chain runs.
            handler.post(timerTask)
        } catch (e: Exception) {
            Timber.e(e)
            ErrorDialogBuilder(requireContext()).apply {
                setError(e)
                // Pressing the error dialog's button restarts the countdown.
                setPositiveListener(messageDialogListener)
                cancelable = false
                show()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            // Stops ticks before the view, and with it the binding, can be destroyed.
            handler.removeCallbacks(timerTask)
        } catch (e: Throwable) {
            Timber.e(e)
            ErrorDialogBuilder(requireContext()).apply {
                setError(e)
                setPositiveListener(messageDialogListener)
                cancelable = false
                show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Removing first keeps a single pending timerTask; without it the post from
            // onViewCreated and this one would each reschedule themselves and the display would
            // update twice a second.
            handler.removeCallbacks(timerTask)
            handler.post(timerTask)
            Timber.tag("LANBELIX-1973")
            Timber.d("beginStudyTime: ")
            // Records the start of reading study time; onPause logs the end and calls sendObmeVio
            // for the same StudyActionType.READ.
            app.userAnalyticsService.recordStudyAction(StudyActionType.READ, Date())
        } catch (e: Throwable) {
            Timber.e(e)
            ErrorDialogBuilder(requireContext()).apply {
                setError(e)
                setPositiveListener(messageDialogListener)
                cancelable = false
                show()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            Timber.tag("LANBELIX-1973")
            Timber.d("endStudyTime: ")
            app.userAnalyticsService.sendObmeVio(requireContext(), StudyActionType.READ, true, {}, {})
            // Runs on every pause, after the send call.
            viewModel.requestUsageCheck()
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    val timerTask = object : Runnable {
        override fun run() {
            updateRemainingTime()
            // Keeps ticking until removeCallbacks is called; once remainingTime reaches 0, each
            // tick returns early without touching the views.
            handler.postDelayed(this, 1000)
        }
    }

    fun showExitDialog() {
        ErrorDialogBuilder(requireContext()).apply {
            setTitle(R.string.mark_sheet_reading_exit_confirm_dialog_title)
            setMessage(R.string.mark_sheet_reading_exit_confirm_dialog_message)
            setPositiveButton(
                R.string.label_ok,
                exitButtonListener
            )
            setNegativeText(R.string.label_cancel)
            // mDialogListener restarts the countdown that onMenuItemSelected stopped once this
            // dialog is dismissed.
            dismissListener = mDialogListener
            showWithNegative()
        }
    }

    /**
     * The countdown is the limit minus the time elapsed since readingStartTime. For example, a
     * limit of 600 and an elapsed time of 650 gives -50, which is clamped to 0. A limit of 0
     * means untimed, and nothing on screen is touched.
     */
    private fun updateRemainingTime() {
        // Checked first, so an untimed exam never reads readingStartTime or writes to the hidden
        // views.
        if ((viewModel.markSheetModel.currentExam as MarkSheetExam?)!!.readingTimeLimit == 0) {
            return
        }
        if (remainingTime == 0) {
            return
        }
        // The limit is set against a millisecond difference and divided by 1000 for TimeEntity, so
        // it is treated as milliseconds; e.g. a limit of 600000 with 90000 ms elapsed leaves
        // 510000, shown through TimeEntity(510.0).
        remainingTime = (viewModel.markSheetModel.currentExam as MarkSheetExam?)!!.readingTimeLimit -
            (System.currentTimeMillis() - (viewModel.markSheetModel.currentExam as MarkSheetExam?)!!.readingStartTime).toInt()
        if (remainingTime < 0) {
            remainingTime = 0
        }
        val min = TimeEntity(remainingTime / 1000.0)
        binding.timeText.text = min.getMinutesSecondsText()
        binding.progressBar.progress = remainingTime
    }

    private val exitButtonListener =
        DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    // ensure to close dialog
                    dialog.dismiss()
                    // マークシート画面に戻る
                    val intent = Intent(activity, MarkSheetActivity::class.java)
                    // Uses the activity field assigned in onViewCreated as the Intent's context.
                    startActivity(intent)
                }
            }
        }

    private val confirmButtonListener =
        DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()

                    // 読解の結果を保存
                    adapterReading.reject()

                    // Only a count of 0 lets the sheet be left; any other count shows an error
                    // whose OK button merely dismisses it, keeping the user on this sheet.
                    val reviewCountInReading = adapterReading.getMatchingItemCountInReview()
                    if (reviewCountInReading == 0) {
                        // 次へ
                        (viewModel.markSheetModel.currentExam as MarkSheetExam).readingTime =
                            (System.currentTimeMillis() - (viewModel.markSheetModel.currentExam as MarkSheetExam).readingStartTime).toInt()
                        // The readingTime just stored is the milliseconds since readingStartTime,
                        // e.g. a start at 1000 and a current time of 61000 gives 60000.
                        val markSheetExam = (viewModel.markSheetModel.currentExam as MarkSheetExam)
                        // With no writing items, the memo page is skipped. writingTime is set to
                        // 0, and the result step runs.
                        if (markSheetExam.totalItem == 0) {
                            markSheetExam.writingStartTime = System.currentTimeMillis()
                            markSheetExam.writingTime = 0
                            viewModel.changePage(MarkSheetViewModel.PageType.RESULT)
                            // Hands this same dialog and button press to ResultDialogClickListener
                            // at once, so the result step starts without another tap.
                            ResultDialogClickListener(this, 2).onClick(dialog, which)
                        } else {
                            markSheetExam.writingStartTime = System.currentTimeMillis()
                            // Taken now, so the memo page's timing starts the moment reading is
                            // confirmed.
                            viewModel.changePage(MarkSheetViewModel.PageType.KEY_MEMO)
                        }
                    } else {
                        ErrorDialogBuilder(requireContext()).apply {
                            setMessage(R.string.mark_sheet_reading_wrong_close_error_message)
                            setPositiveButton(
                                R.string.label_ok,
                                rejectButtonListener
                            )
                            dismissListener = mDialogListener
                            show()
                        }
                    }
                }
            }
        }

    private val rejectButtonListener =
        DialogInterface.OnClickListener { dialog: DialogInterface, which: Int ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    dialog.dismiss()
                }
            }
        }

    private val messageDialogListener =
        DialogInterface.OnClickListener { _, _ ->
            updateRemainingTime()
            handler.post(timerTask)
        }

    private val mDialogListener =
        DialogInterface.OnDismissListener {
            // Shared by the confirm, exit and review-error dialogs; refreshing first updates the
            // display at once, then the posted task resumes the one-second ticks.
            updateRemainingTime()
            handler.post(timerTask)
        }
}
