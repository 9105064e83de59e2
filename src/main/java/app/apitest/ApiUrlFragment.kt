/*
 * Builds a screen for testing an API base URL: the user picks or types a URL, and the button runs
 * LoadApiUrlCoroutine, which emits LoadingEvent and then a result event into the activity-scoped
 * viewModel.state. The fragment collects that flow to show or hide the loading overlay. Stored
 * suggestion URLs and user ids are read from key-value storage each time the view is created, and
 * the user ids reach the RecyclerView through a LiveData. Binding is non-null only between
 * onCreateView and onDestroyView, so every binding!! access relies on running inside the view
 * lifecycle.
 */
package app.apitest

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.model.AppConfig
import app.plan.PreferenceExceptionHandler
import app.binding.ApiUrlBinding
import booktop2.ItemDiffCallback
import dialog.ErrorDialogBuilder
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import kotlinx.coroutines.launch
import timber.log.Timber

class ApiUrlFragment : Fragment() {

    val viewModel: ApiTestViewModel by activityViewModels()

    private val exceptionHandler = PreferenceExceptionHandler(this)

    var binding: ApiUrlBinding? = null

    private lateinit var adapter:ItemAdapter

    /**
     * Styles the action bar and status bar only when hosted by
     * LanbelixTabBarViewControllerActivityV2; any other host is left untouched.
     */
    private fun ensureActionBar() {
        if (requireActivity() is LanbelixTabBarViewControllerActivityV2) {
            val activity = requireActivity() as LanbelixTabBarViewControllerActivityV2
            activity.supportActionBar?.title = ""
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar?.setBackgroundDrawable(
                ColorDrawable(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.white0
                    )
                )
            )
            activity.supportActionBar?.setSplitBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(requireContext(), R.color.white0))
            )
            activity.supportActionBar?.setStackedBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(requireContext(), R.color.white0))
            )
            // The status bar color only takes effect when the window draws system bar backgrounds,
            // which the flag added below enables.
            activity.window?.statusBarColor = ContextCompat.getColor(
                requireContext(),
                R.color.white0
            )
            activity.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }




    /**
     * Applies one View visibility constant to the spinner and the overlay together; it
     * dereferences binding, so callers must run while the view exists, as the view-lifecycle
     * coroutines below do.
     */
    fun setLoadingVisibility(
        visibility: Int
    ) {
        binding!!.progressBar.visibility = visibility
        binding!!.loadingOverlay.visibility = visibility
    }


    /**
     * Shows a dialog that cannot be cancelled, titled from a string resource id.
     */
    fun showMessage(titleRes: Int) {
        ErrorDialogBuilder(requireContext()).apply {
            setCancel(false)
            setTitle(
                titleRes
            )
        }.show()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The container is not attached here because the fragment manager adds the returned root
        // view itself.
        val fragmentBinding = ApiUrlBinding.inflate(inflater,container,false)

        this.binding = fragmentBinding

        ensureActionBar()


        return fragmentBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy reference after the view is destroyed; any binding!! reached
        // after this throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // Starts with the overlay hidden until a LoadingEvent arrives.
            viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
                setLoadingVisibility(View.GONE)
            }
            viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
                // Any event other than LoadingEvent hides the overlay, so the result event of a
                // load ends the spinner that load started.
                viewModel.state.collect { event ->
                    setLoadingVisibility(if (event is LoadingEvent) View.VISIBLE else View.GONE)
                }
            }
            // The states reach the screen's state handler (a saved URL is applied there) while it is resumed.
            viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) { ResumedCollector(this@ApiUrlFragment)() }

            // Remember the currently selected API URL, then offer all stored ones as suggestions
            viewModel.apiV2UrlTable.kvStore.setStringSet(
                AppConfig.apiBaseUrl.removeSuffix("/"),
                RepositoryKvStore.DataKeys.ApiV2UrlList
            )

            // Falls back to an empty set when nothing is stored, which leaves the dropdown empty.
            val apiV2UrlList = viewModel.apiV2UrlList.kvStore.getStringSet(
                RepositoryKvStore.DataKeys.ApiV2UrlList,
                emptySet()
            )



            val suggestFieldAdapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_dropdown_item_1line,
                apiV2UrlList.toTypedArray()
            )

            binding!!.urlInput.setAdapter(suggestFieldAdapter)
            // The prefilled text keeps any trailing slash, while LoadApiUrlCoroutine normalises it
            // before the request.
            binding!!.urlInput.setText(AppConfig.apiBaseUrl)
            binding!!.urlInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding!!.urlInput.showDropDown()
                }
            }
            // A tap on an already focused field fires no focus change, so clicks open the dropdown
            // as well.
            binding!!.urlInput.setOnClickListener {
                binding!!.urlInput.showDropDown()
            }
            binding!!.button.setOnClickListener {
                viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
                    // The URL is read at click time, so later edits apply to the next click.
                    LoadApiUrlCoroutine(viewModel, binding!!.urlInput.text.toString())
                }
            }

            viewModel.uuid.observe(viewLifecycleOwner) { uuid ->
                binding?.uuid?.text = uuid
            }


            adapter = ItemAdapter(
                diffCallback = ItemDiffCallback(6),
                viewType = 0
            )

            binding!!.recyclerView.adapter = adapter



            // The observer is registered before the value is seeded below, and it passes the list
            // to the adapter once the view is started.
            viewModel.lanbelixUserIdList.observe(viewLifecycleOwner) { lanbelixUserIdList ->
                adapter.submitList(lanbelixUserIdList)
            }

            val lanbelixUserIdList = viewModel.userIdList.kvStore.getStringSet(
                RepositoryKvStore.DataKeys.LanbelixUserIdList,
                emptySet()
            )

            // The list order follows the iteration order of the stored set.
            viewModel.lanbelixUserIdList.value = lanbelixUserIdList.toList()


            binding!!.firstButton.setOnClickListener {

                viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
                    // Emits a reboot state whose type depends on whether clearing the user data
                    // succeeded.
                    ClearTablesCoroutine(viewModel)
                }

            }

            binding!!.secondButton.setOnClickListener {

                viewLifecycleOwner.lifecycleScope.launch(exceptionHandler) {
                    // Emits LoadFailedReboot with a plain RuntimeException and calls no
                    // repository.
                    EmitErrorCoroutine(
                        viewModel = viewModel,
                        error = RuntimeException()
                    )
                }

            }
        } catch (e:Throwable) {
            // This catch only covers setup that runs synchronously here; errors inside the
            // launched coroutines go to exceptionHandler, and later click callbacks run outside
            // this block.
            Timber.e(e)
        }
    }

}
