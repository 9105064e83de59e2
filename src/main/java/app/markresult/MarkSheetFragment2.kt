/*
 * A results screen that lists mark-sheet exams inside a WebViewFragment. onCreate borrows the
 * ViewModelStore of the sibling fragment tagged "MarkSheetTopFragment", so the lazily created
 * MarkSheetViewModel is shared with that fragment. onCreateView builds the binding by hand, and
 * onViewCreated wires the adapter and observes examItems through MarkSheetCallback kind 0.
 * onResume and onSetup reload data through loadMarkSheetCommon. Failures are logged, and in
 * onResume and onViewCreated they are also shown in an error dialog whose positive button uses
 * errorDialogListener.
 */
package app.markresult

import app.adapter.MarkSheetAdapter
import app.callback.CallbackDispatcher
import app.download2.AudioSheetBinding
import app.dialog.DialogClickHandler as ClickListener
import dialog.ErrorDialogBuilder
import app.download.ReviewActivity
import app.web.WebViewFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import jp.co.valnerio.lanbelix.R
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber

class MarkSheetFragment2 : WebViewFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; the !! uses here and in
     * MarkSheetCallback assume the view exists.
     */
    var binding: AudioSheetBinding? = null
    /**
     * Taken from the "selectedAlcSkuId" argument; if that is absent, onViewCreated falls back to
     * viewModel.selectedSku.
     */
    var selectedSkuId: String? = null

    var parentViewModelStore: ViewModelStore? = null
    val examAdapter = MarkSheetAdapter()

    /**
     * Lazy, so ViewModelProvider reads viewModelStore only on first access; after onCreate that
     * read returns the borrowed store when one was found.
     */
    val viewModel: MarkSheetViewModel by lazy {
        ViewModelProvider(this)[MarkSheetViewModel::class.java]
    }

    val examClickListener = CallbackDispatcher(this, 16)

    /**
     * Without a borrowed store, each read returns a fresh empty ViewModelStore, so nothing is
     * retained in it between reads.
     */
    override val viewModelStore: ViewModelStore
        get() = parentViewModelStore ?: ViewModelStore()

    override fun onCreate(savedInstanceState: Bundle?) {
        val parent = (parentFragment?.childFragmentManager
            ?.findFragmentByTag("MarkSheetTopFragment"))
        // Runs before super.onCreate, so the borrowed store is already in place while the
        // superclass's onCreate runs.
        if (parent is ViewModelStoreOwner) {
            val retainedViewModelStore = (parent!!.viewModelStore)
            parentViewModelStore = retainedViewModelStore
        }
        selectedSkuId = arguments?.getString("selectedAlcSkuId")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_exams, container, false)
        // missingId records which lookup failed, so the exception names the first missing view:
        // recyclerView is checked first, then emptyText.
        var missingId = R.id.recyclerView
        val recyclerView: RecyclerView? = view.findViewById(R.id.recyclerView)
        if (recyclerView != null) {
            missingId = R.id.emptyText
            val emptyText: TextView? = view.findViewById(R.id.emptyText)
            if (emptyText != null) {
                // Assumes the layout root is a ConstraintLayout; any other root throws
                // ClassCastException.
                val layout = view as ConstraintLayout
                binding = AudioSheetBinding(layout, recyclerView, emptyText, 6)
                return layout
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        runCatching {
            // Both are dropped after super.onDestroyView, so the fragment keeps no view references
            // or borrowed store while it has no view.
            parentViewModelStore = null
            binding = null
        }.onFailure {
            Timber.e(it)
        }
    }

    override fun onResume() {
        super.onResume()
        runCatching {
            // Reloads on every resume. The failure dialog here does not set cancelable to false,
            // unlike the dialogs in onViewCreated.
            viewModel.loadMarkSheetCommon()
        }.onFailure {
            Timber.e(it)
            val dialog = ErrorDialogBuilder(requireContext()).apply {
                setError(it)
                setPositiveListener(errorDialogListener)
            }
            dialog.show()
        }
    }

    override fun onSetup() {
        // loading is cleared before the guarded work, so it stays false even if updateActionBar or
        // loadMarkSheetCommon throws.
        loading = false
        runCatching {
            updateActionBar()
            viewModel.loadMarkSheetCommon()
        }.onFailure {
            Timber.e(it)
        }
    }

    override fun onFirstCreate() {
        loading = false
        runCatching {
            updateActionBar()
        }.onFailure {
            Timber.e(it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        runCatching {
            // A passed argument takes precedence; the ViewModel's selected SKU is used only when
            // none was given.
            if (selectedSkuId == null) {
                selectedSkuId = viewModel.selectedSku.value
            }
        }.onFailure {
            Timber.e(it)
            val dialog = ErrorDialogBuilder(requireContext()).apply {
                setError(it)
                cancelable = false
                setPositiveListener(errorDialogListener)
            }
            dialog.show()
        }.onSuccess {
            runCatching {
                // The adapter is a field that outlives the view. Because kind 0 appends, a
                // recreated view would show earlier items twice without this clear.
                examAdapter.clear()
                examAdapter.listener = examClickListener
                binding!!.recyclerView.adapter = examAdapter
                binding!!.recyclerView.layoutManager = LinearLayoutManager(view.context)

                val examItems = viewModel.examItems.value
                val onExamItems = MarkSheetCallback(this@MarkSheetFragment2, 0)
                // Observing with viewLifecycleOwner stops updates once the view is destroyed. Each
                // delivered list goes through MarkSheetCallback kind 0, which appends the matching
                // exams or shows the empty text.
                examItems.observe(viewLifecycleOwner) { onExamItems(it) }
            }.onFailure {
                Timber.e(it)
                val dialog = ErrorDialogBuilder(requireContext()).apply {
                    setError(it)
                    cancelable = false
                    setPositiveListener(errorDialogListener)
                }
                dialog.show()
            }
        }
    }
    fun updateActionBar() {
        val activity = requireActivity()
        // ReviewActivity uses supportActionBar and also gets styleWindow. Other activities get the
        // same title and up arrow on the platform actionBar, without styleWindow.
        if (activity is ReviewActivity) {
            val title: String? = getString(R.string.menu_result)
            activity.supportActionBar?.title = title
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.arrow_back_24)
            styleWindow(activity)
        } else {
            val title: String? = getString(R.string.menu_result)
            activity.actionBar?.title = title
            activity.actionBar?.setDisplayHomeAsUpEnabled(true)
            activity.actionBar?.setHomeAsUpIndicator(R.drawable.arrow_back_24)
        }
    }

    /**
     * The one positive-button handler shared by every error dialog this fragment shows.
     */
    val errorDialogListener = ClickListener(this, 3)
}
