/*
 * Shows the mark-sheet result screen. It inflates ExamResultBinding and fills the page title from
 * the activity-scoped MarkSheetViewModel. It hides the offer area when the book loaded through
 * MyApplication's book store service is fully free, and it wires the action button and a child
 * fragment result listener to dispatcher objects. The view binding and the back-press callback
 * exist only between onCreateView and onDestroyView, which clears both. Choosing the toolbar home
 * item removes this fragment from its parent manager, and any setup failure in onViewCreated is
 * logged and shown in a dialog the user cannot cancel.
 */
package app.markresult

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import app.binding.ExamResultBinding
import app.permission3.setDebouncedClick
import app.download.ReviewActivity
import dialog.ErrorDialogBuilder
import dialog.ResultListener
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.common.MyApplication
import app.ui.clicks.ClickDispatcher
import app.callback.CallbackDispatcher
import timber.log.Timber

class ExamResultFragment : Fragment(), ResultListener, MenuProvider {
    private var _binding: ExamResultBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException.
     */
    private val binding get() = _binding!!

    private val viewModel: MarkSheetViewModel by activityViewModels()
    /**
     * Lazy, so requireActivity is not called before the fragment is attached.
     */
    private val application: MyApplication by lazy { requireActivity().application as MyApplication }
    /**
     * Added to the activity's back-press dispatcher in onCreateView and removed in onDestroyView,
     * so each view lifetime registers it once.
     */
    private val backPressedCallback = BackPressedCallback(this, 2)

    /**
     * Fragmentの参照を外す
     */
    fun removeSelf() {
        // commit() can throw, for instance an IllegalStateException once the host's state has been
        // saved; the error is only logged and the fragment stays in place.
        try {
            parentFragmentManager.beginTransaction().remove(this).commit()
        } catch (e: Throwable) {
            Timber.e(e)

        }

    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            android.R.id.home -> removeSelf()
        }
        // Returning false does not mark the item as handled, so other menu handlers still receive
        // it.
        return false
    }

    /**
     * Adds no items; the provider is registered so that onMenuItemSelected receives the home item.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    }


    override fun onResult(s: String) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)

        _binding = ExamResultBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        try {
            backPressedCallback.remove()
            _binding = null
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }
    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        try {
            val activity = requireActivity()

            if (activity is ReviewActivity) {
                activity.supportActionBar?.title = getString(R.string.converting_result_check)
                activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
                activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_sharp_arrow_back_24)
            }

            // Bound to the view lifecycle at RESUMED, so the provider is active only while the
            // view is resumed and is dropped along with the view.
            activity.addMenuProvider(this,viewLifecycleOwner,  Lifecycle.State.RESUMED)
            val bookEntity =application.bookStoreService.bookFetcher.loadBookInfo(requireActivity(), viewModel.markSheetModel.alcSkuId)
            with(binding) {
                // currentItem!! throws if no item is set; the catch below then shows the error
                // dialog, and the later steps, including the result listener, are skipped.
                titleText.text = viewModel.currentItem!!.getPdfTitleNo(getString(R.string.page, viewModel.currentItem!!.page))
                binding.actionButton.setDebouncedClick(ClickDispatcher(this@ExamResultFragment, 13))
                if (bookEntity.info.isFullFree) {
                    // INVISIBLE rather than GONE keeps the layout space, so the surrounding views
                    // do not shift.
                    offerLayout.visibility = View.INVISIBLE
                }
            }

            // Registered on the child manager, so only results that child fragments set under this
            // key reach the dispatcher, and only while the view exists.
            childFragmentManager.setFragmentResultListener(
                "OFFER_SUCCESS_RESULT_KEY",
                viewLifecycleOwner,
                CallbackDispatcher(this, 17),
            )
        } catch (e: Throwable) {
            Timber.e(e)

            ErrorDialogBuilder(requireContext()).apply {
                setError(e)
                cancelable = false
            }.show()
        }
    }
}
