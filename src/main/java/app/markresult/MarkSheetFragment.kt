/*
 * Shows one exam section's mark-sheet results as a clickable list, filtered by state held in an
 * activity-scoped view model. On view creation it attaches the menu provider, the adapter and the
 * filter button. If no parts have been chosen yet, it seeds the part filter from the view model's
 * result keys, then builds the list. updateList filters listening and reading rows the same way
 * and keeps only the section named by the "section" argument. Tapping a row opens the explanation
 * activity. Resume records a study action, and pause sends an analytics event before requesting a
 * usage check.
 */
package app.markresult

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentMarkSheetBinding
import app.permission3.setDebouncedClick
import app.permission3.setVisible
import app.quiz.AnswerFilter
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.Item
import dialog.ErrorDialogBuilder
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.QuizEntity
import jp.co.valnerio.lanbelix.domain.entity.QuizSelectionAndAnserEntity
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity
import java.util.Date
import timber.log.Timber

class MarkSheetFragment : Fragment(), MenuProvider {

    /**
     * Activity scope means every fragment in this activity that uses activityViewModels sees the
     * same filter state and exam model.
     */
    val viewModel: MarkSheetViewModel by activityViewModels()

    /**
     * This is resolved on first use and needs the fragment to be attached; it is cast to
     * MyApplication where it is used.
     */
    val application by lazy { requireActivity().application }

    /**
     * The binding is set in onCreateView and cleared in onDestroyView; the !! uses assume calls
     * only happen between those two points.
     */
    private var binding: FragmentMarkSheetBinding? = null

    private val adapter = GroupieAdapter()

    private val filterListener: (View) -> Unit = {
        FilterBottomSheet().show(parentFragmentManager, null)
    }

    /**
     * The cast holds because updateList adds only MarkSheetItem instances to the adapter.
     */
    private val itemListener: (Item<*>) -> Unit = {
        val item = it as MarkSheetItem
        openExplanation(item)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    }

    /**
     * Every path returns false, so the home event is never reported as consumed here. The activity
     * is finished only when the parent manager holds no fragment tagged
     * "MarkSheetNotPurchaseFragment".
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            try {
                if (parentFragmentManager.fragments.any { it.tag == "MarkSheetNotPurchaseFragment" }) {
                    return false
                }
                requireActivity().finish()
            } catch (ex: Throwable) {
                Timber.e(ex)
            }
        }

        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_mark_sheet, container, false)
        binding = FragmentMarkSheetBinding.bind(v)
        return v
    }

    override fun onDestroyView() {
        super.onDestroyView()
        try {
            binding = null
        } catch (ex: Throwable) {
            Timber.e(ex)
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            (application as MyApplication).userAnalyticsService.sendObmeVio(
                requireContext(),
                StudyActionType.READ,
                true, ObmeVioSendHandler.PAUSE_SUCCESS, ObmeVioSendHandler.PAUSE_ERROR
            )
            // Runs only if sendObmeVio did not throw.
            viewModel.requestUsageCheck()
        } catch (e: Throwable) {
            // Errors are wrapped in a new Exception before logging, so the logged trace also
            // starts here.
            Timber.e(Exception(e))
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            (application as MyApplication).userAnalyticsService.recordStudyAction(
                StudyActionType.READ,
                Date()
            )
        } catch (e: Throwable) {
            Timber.e(Exception(e))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            val menuHost: MenuHost = requireActivity()
            // The provider is active only while the view lifecycle is at least RESUMED, and it is
            // removed when the view is destroyed.
            menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)

            adapter.setOnItemClickListener { item, _ -> itemListener(item) }
            binding!!.recyclerView.let {
                it.adapter = adapter
                it.layoutManager = LinearLayoutManager(view.context)
            }

            binding!!.button.setDebouncedClick(filterListener)

            // Parts are seeded only when empty, so an existing part selection in the shared view
            // model is not overwritten when this view is created again.
            if (viewModel.filterState.parts.isEmpty()) {
                viewModel.filterState.setParts(viewModel.collectResultKeys())
            }

            updateList()
        } catch (ex: Throwable) {
            Timber.e(ex)
            ErrorDialogBuilder(requireContext()).apply {
                setError(ex)
                cancelable = false
            }.show()
        }
    }

    /**
     * Clears the adapter first, so repeated calls replace the list instead of appending to it.
     * correctItems holds the filtered listening rows and incorrectItems the filtered reading rows.
     * There is no catch here: a null exam or data list throws through the !! calls.
     */
    fun updateList() {
        adapter.clear()
        var correctItems: List<MarkSheetItem>
        var incorrectItems: List<MarkSheetItem>
        run {
            // Incorrect takes priority: if both flags are true, the status is INCORRECT; if
            // neither is true, it is ALL.
            val status = when {
                viewModel.filterState.radioButtonIncorrect -> AnswerFilter.INCORRECT
                viewModel.filterState.radioButtonCorrect -> AnswerFilter.CORRECT
                else -> AnswerFilter.ALL
            }
            val intuition = viewModel.filterState.checkBoxIntuition
            val filterParts = viewModel.filterState.parts
            // withIndex pairs each data row with its position, and that index fetches the exam
            // item at the same position, so the exam list must have an entry at every data row
            // index.
            val markSheetAllRows =
                viewModel.markSheetModel.currentExam?.listeningDataItem?.withIndex()!!
            correctItems = MarkSheetViewModel.filterExamItems(
                status, intuition, filterParts, markSheetAllRows.mapTo(ArrayList<MarkSheetItem>()) {
                    MarkSheetItem(
                        it.value,
                        viewModel.markSheetModel.currentExam?.listeningExamItem?.get(it.index)!!
                    )
                }
            )
        }
        run {
            val status = when {
                viewModel.filterState.radioButtonIncorrect -> AnswerFilter.INCORRECT
                viewModel.filterState.radioButtonCorrect -> AnswerFilter.CORRECT
                else -> AnswerFilter.ALL
            }
            val intuition = viewModel.filterState.checkBoxIntuition
            val filterParts = viewModel.filterState.parts
            val markSheetAllRows =
                viewModel.markSheetModel.currentExam?.readingDataItem?.withIndex()!!
            incorrectItems = MarkSheetViewModel.filterExamItems(
                status, intuition, filterParts, markSheetAllRows.mapTo(ArrayList<MarkSheetItem>()) {
                    MarkSheetItem(
                        it.value,
                        viewModel.markSheetModel.currentExam?.readingExamItem?.get(it.index)!!
                    )
                }
            )
        }
        // Each tab lists its own section: "section" 0 (listening) keeps correctItems, 1 (reading)
        // keeps incorrectItems.
        if (requireArguments().getInt("section") == 0) incorrectItems = listOf() else correctItems = listOf()
        // The empty view appears when the tab's own section has no rows left after filtering.
        if (incorrectItems.isEmpty() && correctItems.isEmpty()) {
            binding!!.recyclerView.setVisible(false)
            binding!!.emptyView.setVisible(true)
        } else {
            binding!!.recyclerView.setVisible(true)
            binding!!.emptyView.setVisible(false)
            // One of the two is empty, so the list holds the tab's section alone.
            adapter.addAll(
                correctItems + incorrectItems
            )
        }
    }

    /**
     * Builds a QuizEntity from the row's data item with fixed values for format, free flag, set
     * number, time and image. A null explanation or audio value becomes an empty string.
     */
    fun openExplanation(item: MarkSheetItem) {
        val intent = Intent(activity, QuizKaisetuActivity::class.java)
        val quizEntity =
            item.markSheetDataItem.run {
                QuizEntity(
                    alcSkuId = viewModel.markSheetModel.alcSkuId,
                    quizNumber = no,
                    categoryLv1 = section,
                    categoryLv2 = part,
                    quizNumberStr = "Q.$quizNo",
                    format = "T1",
                    isFree = true,
                    setNumber = 0,
                    time = 0,
                    image = "",
                    correct = choicesCorrect,
                    kaisetu = explainPdfNo ?: "",
                    audio = audioFile ?: ""
                )
            }
        QuizSelectionAndAnserEntity(
            quizEntity
        ).apply {
            this.correctAnswer = item.markSheetDataItem.choicesCorrect
            // An empty answer is sent as "-", matching how the row displays it. Both comment
            // fields repeat the answer values.
            selectedAnswer = item.examItem.answer.ifEmpty { "-" }
            correctAnswerComment = item.markSheetDataItem.choicesCorrect
            selectedAnswerComment = selectedAnswer
        }.let {
            intent.putExtra("selectedAlcSkuId", viewModel.markSheetModel.alcSkuId)
            // Throws if the current exam has been cleared since the list was built.
            intent.putExtra("title_no", viewModel.markSheetModel.currentExam!!.titleNo)
            intent.putExtra("subtitile_no", viewModel.markSheetModel.currentExam!!.subtitleNo)
            intent.putExtra("quizEntity", quizEntity)
            intent.putExtra("selectedAnswer", it)
            intent.putExtra("fromCourse", false)
            startActivity(intent)
        }
    }
}
