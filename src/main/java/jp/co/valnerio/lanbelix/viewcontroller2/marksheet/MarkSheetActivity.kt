/*
 * Shows one mark-sheet screen. The layout is inflated and checked for its container and toolbar.
 * The view model is filled from the intent's SKU id and from its shared state, and the exam step
 * extra picks which of three fragments goes into the container. Any failure in those steps is
 * logged and shown in a dialog that can only finish the activity, and each pause calls the view
 * model's requestLoad.
 */
package jp.co.valnerio.lanbelix.viewcontroller2.marksheet

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import app.ui.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import dialog.ErrorDialogBuilder
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.ExamStepType
import app.markresult.MarkSheetHostFragment as MarkSheetResultFragment
import app.markresult.ListeningFragment as MarkSheetExamListeningFragment
import app.markresult.MarkSheetReadingFragment as MarkSheetExamReadingFragment
import app.markresult.MarkSheetViewModel
import timber.log.Timber

@AndroidEntryPoint
class MarkSheetActivity : BaseActivity() {

    /**
     * The lambda hands MarkSheetViewModel.ITEM_ORDER to viewModels as the factory the view model
     * is built with.
     */
    private val viewModel: MarkSheetViewModel by viewModels { MarkSheetViewModel.ITEM_ORDER }

    lateinit var binding: ActivityMarkSheetBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_mark_sheet, null, false)
        // missingId names the first required view not found, container first and toolbar second,
        // so the exception at the end reports the right ID.
        var missingId = R.id.container
        if (view.findViewById<FragmentContainerView>(R.id.container) != null) {
            val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
            if (toolbar != null) {
                binding = ActivityMarkSheetBinding(view as ConstraintLayout, toolbar)
                setContentView(binding.root)

                setSupportActionBar(binding.child as Toolbar)

                try {
                    // Calling toString on a missing extra yields the text "null" rather than a
                    // null value.
                    val selectedAlcSkuId = intent.getStringExtra("selectedAlcSkuId").toString()
                    viewModel.selectedAlcSkuId.value = selectedAlcSkuId
                    val source = viewModel.sharedState
                    // Both !! checks throw when the shared state lacks a model or common part, and
                    // the catch below turns that into the error dialog.
                    viewModel.markSheetModel = source.model!!
                    viewModel.markSheetCommon = source.common!!
                    // Fragments are added only on a fresh start, because after recreation the
                    // fragment manager restores them. A missing step extra reads as Int.MIN_VALUE
                    // and falls to the result fragment.
                    if (savedInstanceState == null) when (intent.getIntExtra("examStep", Int.MIN_VALUE)) {
                        ExamStepType.LISTENING.step -> supportFragmentManager.commit {
                            add(R.id.container, MarkSheetExamListeningFragment(), "MarkSheetExamListeningFragment")
                        }
                        ExamStepType.READING.step -> supportFragmentManager.commit {
                            add(R.id.container, MarkSheetExamReadingFragment(), "MarkSheetExamReadingFragment")
                        }
                        else -> supportFragmentManager.commit {
                            add(R.id.container, MarkSheetResultFragment(), "MarkSheetResultFragment")
                        }
                    }
                } catch (e: Throwable) {
                    Timber.e(e)
                    // The dialog cannot be cancelled, so its button, which finishes the activity,
                    // is the only way out.
                    ErrorDialogBuilder(this).apply {
                        setError(e)
                        setPositiveButton(R.string.msg_error_exception) { _, _ ->
                            finish()
                        }
                        cancelable = false
                        show()
                    }
                }
                return
            }
            missingId = R.id.toolbar
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    // this screen has nothing to inject
    override fun inject() {}

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Returning false for the home button leaves that press unhandled here instead of
            // passing it to the base class.
            android.R.id.home -> false
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // The exam in progress is saved on every pause, not only when the activity finishes.
        viewModel.requestLoad()
    }
}
