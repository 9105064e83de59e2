/*
 * Shows the link of the news item chosen in the shared NewsViewModel inside a WebView.
 * onCreateView inflates the layout, finds the web view and wraps both in CourseTopBinding. When
 * the host is NewsActivity, it also styles the action bar and status bar. onViewCreated then
 * observes _news for the view's lifetime and loads each item's link, or a blank page. The binding
 * is set only between onCreateView and onDestroyView, and the binding!! accesses rely on that
 * window.
 */
package app.news2

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import booktop.LiveDataFunctionObserver
import dialog.ErrorDialogBuilder
import androidx.viewbinding.ViewBindings
import bindings.CourseTopBinding
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.realm.models.DBNewsData
import jp.co.valnerio.lanbelix.viewcontroller.course.NewsActivity
import timber.log.Timber

class NewsDetailFragment : Fragment() {
    private var binding: CourseTopBinding? = null
    /**
     * Uses the activity's ViewModelStore, so this fragment gets the same NewsViewModel instance
     * that NewsListFragment fills through storeNews; the factory is consulted only if the store
     * has none yet.
     */
    private val viewModel: NewsViewModel by createViewModelLazy(
        viewModelClass = NewsViewModel::class,
        storeProducer = { requireActivity().viewModelStore },
        extrasProducer = { requireActivity().defaultViewModelCreationExtras },
        factoryProducer = EmptyViewModelFactory.Companion.defaultInstance
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558566, container, false)
        // the layout must contain the web view
        val webView = ViewBindings.findChildViewById<View>(view, 2131362960) as WebView?
        if (webView == null) {
            val resourceName = view.resources.getResourceName(2131362960)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // Assumes the layout's root is a ConstraintLayout; any other root throws
        // ClassCastException here.
        val layout = view as ConstraintLayout
        binding = CourseTopBinding(layout, 4, webView)
        // Any other host skips the styling; unlike the list screen, this one also turns on the up
        // arrow.
        if (requireActivity() is NewsActivity) {
            val activity = requireActivity() as NewsActivity
            activity.getSupportActionBar()?.setTitle(getString(R.string.news_title))
            activity.getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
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
            // The status bar color shows only while the window draws system bar backgrounds, which
            // this flag turns on.
            activity.getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
        return binding!!.root as ConstraintLayout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view is not kept alive; any binding!! after this point throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            (binding!!.view as WebView).getSettings().setJavaScriptEnabled(false)
            // _news is lateinit and set by storeNews; if storeNews never ran, this read throws and
            // the catch below reports it.
            viewModel._news
                .observe(
                    getViewLifecycleOwner(),
                    LiveDataFunctionObserver({ selected: Any? ->
                        val news = selected as? DBNewsData
                        // A null or non-DBNewsData value loads about:blank so the previous page is
                        // cleared; a null link loads an empty URL.
                        if (news != null) {
                            (binding!!.view as WebView).loadUrl(news.link.orEmpty())
                        } else {
                            (binding!!.view as WebView).loadUrl("about:blank")
                        }
                    }, 8)
                )
        } catch (t: Throwable) {
            Timber.e(t)
            // Setup failures are logged, then shown in a dialog the user cannot cancel.
            val dialog = ErrorDialogBuilder(requireContext())
            dialog.setError(t)
            dialog.cancelable = false
            dialog.show()
        }
    }
}
