/*
 * Shows one book's page list in a tab and keeps it in step with that book's read-all download. It
 * observes the shared library model's first state through BookTopObserver and starts
 * loadSkuCoroutine, while the tab's own model carries the page state that BookIndexResultCallback
 * posts. While resumed, the fragment is the download service's listener. For its own SKU in
 * READ_ALL mode, progress drives the progress bar, completion calls reloadContents, and errors
 * stop the download and bring back the close button. skuId and appDel are set in onViewCreated, so
 * the download callbacks and reloadContents depend on that having run.
 */
package booktop3

import jp.co.valnerio.lanbelix.R
import app.binding.BookTopPageListBinding as BookTopPageBinding
import app.dialog.DialogEventListener
import app.quiz.Resource
import app.quiz.ResultState
import app.quiz2.ListenCallback
import app.quiz2.ListenMode
import app.util4.DialogUtils
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as LogLevel
import app.permission3.dismissIndicator
import app.permission3.RepositoryProvider.getApplication as getAppDelegate
import app.common.AppHelpers
import app.error.ErrorReporter
import app.ui.BaseFragment
import app.download.ReviewActivity
import booktop.LibraryViewModel
import booktop2.BookTopObserver
import booktop3.ConstantProvider.Companion as ErrorDisplay
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import jp.co.valnerio.lanbelix.domain.entity.display.BookPage
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopPageDisplayEntity
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import timber.log.Timber

class BookTopPageFragment : BaseFragment(), DialogEventListener, ListenCallback {
    /**
     * Set in onCreateView; setLoading, onProgress and BookTopPageLoader dereference it with !!, so
     * they need the view to exist.
     */
    var binding: BookTopPageBinding? = null

    /**
     * Scoped to the host activity, so the same instance is shared by the activity's other
     * fragments.
     */
    private val viewModel by activityViewModels<LibraryViewModel>(
            factoryProducer = ErrorDisplay.LIBRARY_VIEW_MODEL_FACTORY
    )
    /** The tab's own model, read as a Lazy by BookTopObserver and loadSkuCoroutine. */
    val subscriptionViewModel = viewModels<Booktop3ViewModel>(
            factoryProducer = ErrorDisplay.BOOK_TOP_VIEW_MODEL_FACTORY
    )
    /**
     * Delegates to the same Lazy, so dbViewModel and subscriptionViewModel.value are one
     * fragment-scoped instance.
     */
    private val dbViewModel by subscriptionViewModel

    /**
     * Assigned in onViewCreated; onResume, onDestroyView, the download callbacks and the launcher
     * result all use it afterwards.
     */
    lateinit var appDel: MyApplication

    /**
     * Main-dispatcher scope for view updates requested from download callbacks; the SupervisorJob
     * keeps one failed launch from cancelling the rest.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Empty until onViewCreated reads the alcSkuId argument, and stays empty if that argument is
     * absent.
     */
    var skuId = ""

    lateinit var activityResultLauncher: ActivityResultLauncher<Intent>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate because a launcher must exist before the fragment starts.
        // RESULT_OK goes through markAllRead, which cancels the download and hides the progress
        // views. Any other result only cancels the download and leaves the loading views
        // unchanged.
        activityResultLauncher = registerForActivityResult(StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                markAllRead()
                return@registerForActivityResult
            }
            appDel.getDownloadService().cancel(skuId, ListenMode.READ_ALL)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Inflated without the container, so the root gets no layout params from a parent.
        return BookTopPageBinding.inflate(inflater).also {
            binding = it
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        skuId = arguments?.getString("alcSkuId") ?: ""

        appDel = getAppDelegate(this)

        viewModel.firstState.observe(viewLifecycleOwner, BookTopObserver(1, this))
        // The tab's subscription status, which BookTopObserver kind 1 waits on before the page list loads.
        lifecycleScope.launch { loadSkuCoroutine(this@BookTopPageFragment) }
    }

    override fun onResume() {
        super.onResume()
        // Taking the listener on each resume lets whichever fragment resumed last receive events;
        // onDestroyView releases it only if it is still this one.
        appDel.getDownloadService().listener = this
        updateActionBar()
    }

    override fun onDestroyView() {
        // The identity check keeps a listener that another screen has set in the meantime from
        // being cleared.
        if (appDel.getDownloadService().listener === this) {
            appDel.getDownloadService().listener = null
        }
        super.onDestroyView()
    }

    override fun onDismissed(alcSkuId: String) {
    }

    override fun onDownloadCompleted(alcSkuId: String, type: ListenMode) {
        // Only this SKU's READ_ALL completion counts; the index is then fetched again so the page
        // state is rebuilt.
        if (type === ListenMode.READ_ALL && alcSkuId == skuId) {
            reloadContents()
        }
    }

    override fun onProgress(alcSkuId: String, type: ListenMode, progress: Float) {
        if (type === ListenMode.READ_ALL && alcSkuId == skuId) {
            // setLoading runs only while the bar is hidden, so a stream of progress events does
            // not repeat the visibility swap.
            if (binding!!.progressIndicator.visibility != View.VISIBLE) {
                setLoading(true)
            }
            scope.launch {
                // Scaled by 100 and truncated, so a progress of 0.375 shows 37.
                binding!!.progressIndicator.progress = (100 * progress).toInt()
            }
        }
    }

    override fun onDownloadError(alcSkuId: String, type: ListenMode, err: Exception) {
        // Failures while stopping are logged instead of being thrown back into the download
        // service.
        try {
            if (type === ListenMode.READ_ALL && alcSkuId == skuId) {
                markAllRead()
            }
        } catch (throwable: Throwable) {
            Timber.e(throwable)
        }
    }

    override fun onQueueKeyError(error: Exception) {
        try {
            // Every mode for this SKU is cancelled, not only READ_ALL, before the error is shown.
            for (mode in ListenMode.values()) {
                appDel.getDownloadService().cancel(skuId, mode)
            }
            showError(ErrorReporter.logLevelOf(error), ErrorReporter.errorCodeOf(error))
        } catch (throwable: Throwable) {
            Timber.e(throwable)
        }
    }

    override fun onPrepare() {
        updateActionBar()
    }

    override fun onFirstCreate() {
        updateActionBar()
    }

    fun markAllRead() {
        // Cancels this SKU's read-all download and swaps the progress views back to the close
        // button. It runs on an OK activity result, on a download error and from
        // BookTopOwnerLambda kind 0.
        appDel.getDownloadService().cancel(skuId, ListenMode.READ_ALL)
        setLoading(false)
    }

    fun showError(logLevel: LogLevel, errorCode: ErrorCode) {
        // The error is shown only when the host is a ReviewActivity; with any other host nothing
        // is displayed.
        val reviewActivity = activity as? ReviewActivity ?: return
        reviewActivity.dismissIndicator()
        // Only a DANGER level combined with the non-200 server status code also clears the book
        // store's local data before the error is shown.
        if (logLevel === LogLevel.DANGER && errorCode === ErrorCode.serverAPIOperationStatusCodeIsNot200) {
            appDel.getBookStoreService().clearLocalData(requireContext())
        }
        val exception = Exception(AppHelpers.buildResultEntityKey(logLevel, errorCode))
        // The message key is rebuilt from the level and code and shown with the TOAST display
        // option.
        DialogUtils.showError(reviewActivity, exception, ErrorDisplay.TOAST)
    }

    fun setLoading(loading: Boolean) {
        // The work is posted to the main scope, so callers on any thread can toggle the views;
        // binding must still be set when the launch runs.
        scope.launch {
            // Loading shows the status icon and progress bar and hides the close button; not
            // loading hides the icon and bar and shows the close button.
            if (loading) {
                binding!!.statusIcon.visibility = View.VISIBLE
                binding!!.closeButton.visibility = View.GONE
                binding!!.progressIndicator.visibility = View.VISIBLE
                return@launch
            }
            binding!!.statusIcon.visibility = View.GONE
            binding!!.closeButton.visibility = View.VISIBLE
            binding!!.progressIndicator.visibility = View.GONE
        }
    }

    fun reloadContents() {
        // Re-fetches the book index and publishes it as the new page state (through
        // BookIndexResultCallback, under the tab's current subscription type; FREE until one is
        // known).
        // The book's contents (its index) are fetched first when missing or outdated, as the listen tab
        // does, so a book without audio gets its page list too; a failure reaches the same callback.
        val activity = requireActivity()
        val onIndex = BookIndexResultCallback(dbViewModel, dbViewModel.subscriptionStatus.value ?: SubscriptionType.FREE, skuId, false)
        // A non-Exception throwable is wrapped, with its toString as the message, so that onIndex
        // can post it as an ERROR state; the last callback does nothing.
        dbViewModel.bookVersionService.purchaseQuiz(activity, skuId, {
            lifecycleScope.launch {
                // A reloaded entity always has onlyPurchased false.
                dbViewModel.bookContentsService.loadBookIndex(activity, skuId, onIndex)
            }
        }, { error -> onIndex(error as? Exception ?: Exception(error.toString()), null) }, { })
    }

    fun updateActionBar() {
        // Clears the title. On the tab-bar activity, it shows the up arrow, sets a light green bar
        // background and a custom up indicator, and lets the window draw the system bar
        // backgrounds. It runs from onResume, onPrepare and onFirstCreate.
        if (getActivity() != null) {
            getActivity()!!.setTitle("")
        }
        val activity = getActivity()
        if (activity is LanbelixTabBarViewControllerActivityV2) {
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        if (activity is LanbelixTabBarViewControllerActivityV2) {
            activity.supportActionBar?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(requireContext(), R.color.light_green)))
        }
        if (requireActivity() is LanbelixTabBarViewControllerActivityV2) {
            val tabBarActivity = requireActivity() as LanbelixTabBarViewControllerActivityV2
            tabBarActivity.supportActionBar?.setTitle("")
            tabBarActivity.supportActionBar?.setHomeAsUpIndicator(2131230908)
        }

        (activity as? LanbelixTabBarViewControllerActivityV2)?.window?.addFlags(
                WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS
        )
    }
}
