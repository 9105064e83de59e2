/*
 * Bottom sheet for filtering mark sheet results. onViewCreated copies the filter state from the
 * activity-scoped view model into radio buttons, a check box and one chip per part. saveSelection
 * writes the controls back into that state and asks the result fragment to refresh its list.
 * markSheetResultAnswerFragment must be assigned before the view is created, and the sheet
 * dismisses itself at start, resume or pause if it has no binding.
 */
package app.markresult

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.forEach
import androidx.fragment.app.activityViewModels
import app.analytics.FirebaseAnalyticsHolder
import app.databinding.FilterDialogBinding
import app.permission3.setDebouncedClick
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.chip.Chip
import dialog.ErrorDialogBuilder
import jp.co.valnerio.lanbelix.R
import app.markresult.MarkSheetFragment as ContentFragment
import timber.log.Timber

class FilterBottomSheet : BottomSheetDialogFragment() {

  /**
   * This is non-null only between onCreateView and onDestroyView, and every binding!! read outside
   * that span throws.
   */
  var binding: FilterDialogBinding? = null
  @get:JvmName("viewModelDelegate")
  private val viewModel: MarkSheetViewModel by activityViewModels()
  /**
   * Kinds 0 and 1 are bound to the confirm and cancel buttons in onViewCreated. The reset button
   * gets a new listener of kind 2 instead.
   */
  private val confirmClickListener = MarkSheetClickListener(
    this,
    0
  )
  private val cancelClickListener = MarkSheetClickListener(
    this,
    1
  )
  private lateinit var listener: ContentFragment
  lateinit var markSheetResultAnswerFragment: ContentFragment

  /**
   * The dialog from super.onCreateDialog must be a BottomSheetDialog; any other type makes this cast throw ClassCastException.
   */
  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    return (super.onCreateDialog(savedInstanceState) as BottomSheetDialog).apply {
      setOnShowListener(
        BottomSheetShowListener(this, this@FilterBottomSheet)
      )
    }
  }

  fun getViewModel() = viewModel

  fun saveSelection() {
    // The map is keyed by chip text, so chips with the same text keep only the last one's state.
    // For example, "A" checked and "B" unchecked give {A=true, B=false}.
    val parts = mutableMapOf<String, Boolean>()
    binding!!.chipGroup.forEach {
      if (it is Chip) {
        parts[it.text.toString()] = it.isChecked
      }
    }
    getViewModel().filterState.apply {
      radioButtonAll = binding!!.radioButtonAll.isChecked
      radioButtonCorrect = binding!!.radioButtonCorrect.isChecked
      radioButtonIncorrect = binding!!.radioButtonIncorrect.isChecked
      checkBoxIntuition = binding!!.checkBoxIntuition.isChecked
      this.parts = parts
    }
    // The error dialog is shown with the listener's context
    with(listener) {
      try {
        updateList()
      } catch (exception: Throwable) {
        Timber.e(exception)
        ErrorDialogBuilder(requireContext())
          .apply {
            setError(exception)
            cancelable = false
          }.show()
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    try {
      // This only reads the property, so any failure in getting it is logged instead of thrown
      // from onCreate.
      FirebaseAnalyticsHolder.analytics
    } catch (exception: Throwable) {
      Timber.e(exception)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FilterDialogBinding.inflate(inflater, container, false)
    return binding!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    try {
      binding = null
    } catch (exception: Throwable) {
      Timber.e(exception)
    }
  }

  override fun onPause() {
    super.onPause()
    try {
      if (binding == null) {
        dismiss()
      }
    } catch (exception: Throwable) {
      Timber.e(exception)
    }
  }

  override fun onResume() {
    super.onResume()
    try {
      if (binding == null) {
        dismiss()
      }
    } catch (exception: Throwable) {
      Timber.e(exception)
    }
  }

  override fun onStart() {
    super.onStart()
    try {
      if (binding == null) {
        dismiss()
      }
    } catch (exception: Throwable) {
      Timber.e(exception)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    try {
      binding!!.radioButtonAll.isChecked = getViewModel().filterState.radioButtonAll
      binding!!.radioButtonCorrect.isChecked = getViewModel().filterState.radioButtonCorrect
      binding!!.radioButtonIncorrect.isChecked = getViewModel().filterState.radioButtonIncorrect
      binding!!.checkBoxIntuition.isChecked = getViewModel().filterState.checkBoxIntuition
      // Parts that are already stored are kept, and only an empty map is seeded from the view
      // model's result keys.
      if (getViewModel().filterState.parts.isEmpty()) {
        getViewModel().filterState.setParts(getViewModel().collectResultKeys())
      }
      // The label and chip group hide whenever there are no result keys, even if stored parts
      // remain.
      if (getViewModel().collectResultKeys().isEmpty()) {
        binding!!.label.visibility = View.GONE
        binding!!.chipGroup.visibility = View.GONE
      } else {
        binding!!.label.visibility = View.VISIBLE
        binding!!.chipGroup.visibility = View.VISIBLE
      }
      getViewModel().filterState.parts.forEach {
        // Each part becomes a chip with a new view id, its key as text and its value as checked
        // state. Any inflated view that is not a Chip is dropped.
        val chip = layoutInflater.inflate(R.layout.simple_chip, null)
        if (chip is Chip) {
          chip.id = View.generateViewId()
          chip.text = it.key
          chip.isChecked = it.value
          binding!!.chipGroup.addView(chip)
        }
      }
      binding!!.cancelButton.setDebouncedClick(cancelClickListener)
      binding!!.confirmButton.setDebouncedClick(confirmClickListener)
      binding!!.resetButton.setDebouncedClick(
        MarkSheetClickListener(
          this,
          2
        )
      )
      // If markSheetResultAnswerFragment was never set, this line throws, and the catch shows the
      // dialog and dismisses the sheet.
      listener = markSheetResultAnswerFragment
    } catch (exception: Throwable) {
      // Any setup failure shows a non-cancelable dialog and calls dismiss().
      Timber.e(exception)
      ErrorDialogBuilder(requireContext())
        .apply {
          setError(exception)
          cancelable = false
        }.show()
      dismiss()
    }
  }
}
