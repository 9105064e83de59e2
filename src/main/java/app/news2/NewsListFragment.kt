/*
 * Lists news items in a RecyclerView and opens NewsDetailFragment for the item tapped.
 * onCreateView checks that the layout holds the progress bar and the recycler view, then binds
 * them. It also styles the action bar and starts a repository sync in the view model's scope.
 * onViewCreated restyles the action bar each time the view resumes and attaches an adapter whose
 * clicks store the item in the shared view model. It then feeds every newsList change into that
 * adapter. The binding exists only between onCreateView and onDestroyView.
 */
package app.news2

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import booktop.LiveDataFunctionObserver
import dialog.ErrorDialogBuilder
import app.plan.PreferenceExceptionHandler
import bindings.CourseTopBinding
import androidx.viewbinding.ViewBindings
import jp.co.valnerio.lanbelix.realm.models.DBNewsData
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.viewcontroller.course.NewsActivity
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import booktop2.ContentAdapter
import timber.log.Timber

class NewsListFragment : Fragment() {
    private var binding: CourseTopBinding? = null
    /**
     * Uses the same activity store as the detail fragment, so both work on one NewsViewModel;
     * which factory instance is passed makes no difference to the result.
     */
    private val viewModel: NewsViewModel by createViewModelLazy(
        viewModelClass = NewsViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        extrasProducer = { requireActivity().defaultViewModelCreationExtras },
        factoryProducer = EmptyViewModelFactory.Companion.alternateInstance
    )
    /**
     * Created in onViewCreated before the newsList observer that uses it is registered.
     */
    private lateinit var adapter: ContentAdapter
    private val exceptionHandler: PreferenceExceptionHandler = PreferenceExceptionHandler(this)

    /**
     * Called from onCreateView and again on every resume; it sets the title and colors but leaves
     * the up arrow as it was.
     */
    fun setupActionBar() {
        if (requireActivity() is NewsActivity) {
            val activity = requireActivity() as NewsActivity
            activity.getSupportActionBar()?.setTitle(getString(R.string.news_title))
            activity.getSupportActionBar()?.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(requireContext(), R.color.background_app))
            )
            if (activity.getSupportActionBar() != null) {
                // the drawable is created but not applied
                ColorDrawable(ContextCompat.getColor(requireContext(), R.color.background_app))
            }
            activity.getSupportActionBar()?.setStackedBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(requireContext(), R.color.background_app))
            )
            activity.getWindow()?.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.background_app))
            activity.getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131558567, container, false)
        val layout = view as ConstraintLayout
        // Holds the id reported if a lookup fails. It names the progress bar until that view is
        // found, then the recycler view, so a layout lacking only the recycler view reports the
        // recycler view's name.
        var missingId = 2131363086
        // the progress bar is only checked for presence
        if ((ViewBindings.findChildViewById<View>(view, 2131363086) as ProgressBar?) != null) {
            missingId = 2131363160
            val recyclerView = ViewBindings.findChildViewById<View>(view, 2131363160) as RecyclerView?
            if (recyclerView != null) {
                binding = CourseTopBinding(layout, 4, recyclerView)
                setupActionBar()
                // The sync runs in viewModelScope, so it continues past this view's destruction
                // and ends only when the view model is cleared; viewModel.dispatcher is added to
                // the IO context.
                viewModel.viewModelScope
                    .launch(Dispatchers.IO.plus(
                        viewModel.dispatcher
                    )) {
                        // A single async job awaited with awaitAll keeps the launch open until the
                        // sync finishes and passes any failure to the parent.
                        listOf<Deferred<*>>(
                            async(block = {
                                viewModel.newsRepository.syncNews()
                            })
                        )
                            .awaitAll()
                    }
                return binding!!.root as ConstraintLayout
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            val lifecycleOwner = getViewLifecycleOwner()
            // repeatOnLifecycle reruns setupActionBar each time the view lifecycle reaches RESUMED
            // and returns once the view is destroyed.
            lifecycleOwner.lifecycleScope.launch(exceptionHandler) {
                getViewLifecycleOwner().repeatOnLifecycle(
                    Lifecycle.State.RESUMED
                ) { setupActionBar() }
            }
            // Selecting an item calls storeNews, which sets the _news the detail fragment shows, and opens that fragment.
            adapter = ContentAdapter(1, { _: View, news: DBNewsData ->
                viewModel.storeNews(news)
                (requireActivity() as NewsActivity).replaceFragment(NewsDetailFragment(), NewsDetailFragment::class.java.name)
            })
            (binding!!.view as RecyclerView).setAdapter(adapter)
            // Any value that is not a MutableList reaches submitList as null.
            viewModel.newsList
                .observe(
                    getViewLifecycleOwner(),
                    LiveDataFunctionObserver({ it: Any? ->
                        adapter.submitList(it as? MutableList<Any?>)
                    }, 9)
                )
        } catch (t: Throwable) {
            Timber.e(t)
            // Setup failures are logged and shown in a dialog the user cannot cancel.
            val dialog = ErrorDialogBuilder(requireContext())
            dialog.setError(t)
            dialog.cancelable = false
            dialog.show()
        }
    }
}
