/*
 * Shows one book's quiz categories as a list and tracks the download of that book's full quiz set.
 * onCreateView starts subscription and quiz-status refreshes in the shared view model.
 * onViewCreated reads skuId and appDel and starts observing quizResource, which binds the
 * categories or shows an error. Each onResume registers the fragment as the download listener and
 * asks for a fresh fetch. Download callbacks only act for QUIZ_ALL on this skuId: they show and
 * advance the progress bar, cancel on error and refetch when done. Code that reads skuId or appDel
 * relies on onViewCreated having run first.
 */
package booktop.quiz

import analytics.events.FirebaseEventLogger
import analytics.events.TrainingViewEvent
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.BookTopQuizBinding
import app.util4.showError
import app.util4.DialogUtils
import app.download.ReviewActivity
import app.error.ErrorReporter
import app.error.errorMessage
import app.model.AppConfig
import app.quiz.ResultState
import app.quiz2.ListenCallback
import app.quiz2.ListenMode
import app.permission3.RepositoryProvider as AppDelegateProvider
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as ErrorLevel
import app.permission3.PermissionDialogs
import app.ui.BaseActivity
import app.ui.BaseFragment
import app.dialog.DialogEventListener
import booktop4.BookTopQuizHeader
import app.book.list.ContentAdapter as ContentAdapterHolder
import dialog.DownloadListener
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.QuizCategoryMain
import jp.co.valnerio.lanbelix.model.booktop.BookTopQuizEvent
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber

class BookTopQuizFragment : BaseFragment(), DownloadListener, ListenCallback, DialogEventListener {

    /**
     * Written by reloadQuizInfo at the same time as the progress bar's visibility, so it follows
     * whether that bar is shown.
     */
    var isDownloading = false
    /** Set once QuizStateHandler has started the book's quiz-usage refresh, so it runs only once. */
    var hasPendingUpdate = false
    /**
     * Non-null only between onCreateView and onDestroyView; code launched on scope reaches it
     * through ?. because it may run after the view is gone.
     */
    var binding: BookTopQuizBinding? = null
    private lateinit var appDel: MyApplication
    /**
     * Set in onViewCreated and handed to each adapter built in bindCategories.
     */
    var offerVisibility: Int = View.VISIBLE
    /**
     * Empty until onViewCreated reads the "alcSkuId" argument; every download callback compares
     * its alcSkuId against this value.
     */
    var skuId = ""

    /**
     * Shared with the parent fragment, so it outlives this view and its state is seen by sibling
     * fragments. The book top of ToBBookTopViewControllerV2 adds its tabs to the activity itself,
     * and there the activity holds it.
     */
    val viewModel: QuizViewModel by viewModels(
        ownerProducer = { parentFragment ?: requireActivity() },
        factoryProducer = { QuizViewModel.Factory }
    )

    /**
     * Tied to the fragment rather than the view, and cancelled only in onDestroy. SupervisorJob
     * keeps one failed child from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BookTopQuizBinding.inflate(inflater)

        // Failures in the two refreshes below are logged rather than thrown. Each refresh is a
        // separate launch on viewModelScope, so one failing does not stop the other and neither is
        // cut short when this view is destroyed.
        val handler = CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }
        viewModel.viewModelScope.launch(Dispatchers.IO + handler) {
            viewModel.refreshSubscriptionType()
        }
        viewModel.viewModelScope.launch(Dispatchers.IO + handler) {
            viewModel.refreshQuizStatus()
        }

        FirebaseEventLogger.initialize()
        FirebaseEventLogger.log(firebaseAnalytics, TrainingViewEvent.EVENT)
        return binding!!.root
    }

    override fun onDestroyView() {
        // Cleared only if this fragment is still the registered listener, so a listener registered
        // later by another screen is left alone.
        if (appDel.downloadService.listener === this) {
            appDel.downloadService.listener = null
        }
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        // Pending launches can still run after onDestroyView, and they see a null binding then.
        scope.cancel()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Registered again on every resume, because onDestroyView may have cleared it. The refetch
        // also means that returning from a quiz reloads the list.
        appDel.downloadService.listener = this
        loadQuizData()
        refreshToolbar()
    }

    override fun onPrepare() {
        refreshToolbar()
    }

    override fun onFirstCreate() {
        refreshToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument leaves skuId empty, and the empty value is used as is.
        skuId = arguments?.getString("alcSkuId") ?: ""

        appDel = AppDelegateProvider.from(this)
        // A skuId listed in AppConfig.blockedIds builds the list with the offer set to INVISIBLE;
        // any other skuId shows it.
        offerVisibility = if (skuId in AppConfig.blockedIds) View.INVISIBLE else View.VISIBLE

        // The offer flow reports a completed purchase to this fragment through this key, and the
        // list is then fetched again.
        childFragmentManager.setFragmentResultListener(
            "OFFER_SUCCESS_RESULT_KEY",
            viewLifecycleOwner
        ) { _, _ ->
            loadQuizData()
        }

        // Only SUCCESS with data and ERROR with an error change the screen; LOADING and empty
        // results are ignored.
        viewModel.quizResource.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                ResultState.SUCCESS -> resource.data?.let { bindCategories(it.quiz.mainCategories) }
                ResultState.ERROR -> resource.error?.let {
                    showError(ErrorReporter.levelOf(it), ErrorReporter.codeOf(it))
                }
                else -> Unit
            }
        }
    }

    /**
     * Events other than PlayQuiz and PurchaseOffer are ignored. The purchase dialog appears only
     * when the host activity is a BaseActivity.
     */
    fun handleEvent(event: BookTopQuizEvent) {
        if (event is BookTopQuizEvent.PlayQuiz) {
            playQuiz(event.mainCategory, event.subCategory)
        } else if (event == BookTopQuizEvent.PurchaseOffer) {
            val message = getString(2132018114)
            val baseActivity = activity as? BaseActivity
            if (baseActivity != null) {
                val title = getString(2132018115)
                val items = listOf(getString(2132018112))
                val negative = getString(2132018113)
                // The plan button opens the offer (QuizStateHandler kind 0); a purchase there reloads through OFFER_SUCCESS_RESULT_KEY.
                DialogUtils.showChoiceAlert(baseActivity, title, message, items, negative, QuizStateHandler(this, 0))
            }
        }
    }

    override fun onDownloadError(
        alcSkuId: String,
        type: ListenMode,
        err: Exception
    ) {
        try {
            // Other modes and other books are ignored. For a match, the QUIZ_ALL job is cancelled
            // and the progress bar is hidden.
            if (type == ListenMode.QUIZ_ALL && alcSkuId == skuId) {
                appDel.downloadService.cancel(skuId, ListenMode.QUIZ_ALL)
                reloadQuizInfo(false)
            }
        } catch (e: Throwable) {
            // Any failure inside the callback is logged here and not thrown back to the caller.
            Timber.e(e)
        }
    }

    override fun onQueueKeyError(e: Exception) {
        try {
            // Cancels every ListenMode for this book, not just QUIZ_ALL, before it shows the
            // error.
            for (listenMode in ListenMode.values()) {
                appDel.downloadService.cancel(skuId, listenMode)
            }
            showError(ErrorReporter.levelOf(e), ErrorReporter.codeOf(e))
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    override fun onQuizSelected(alcSkuId: String?) {
    }

    /** The offer dialog shown from here was closed; a successful offer reloads through its fragment result. */
    override fun onDismissed(alcSkuId: String) {
    }

    override fun onProgress(
        alcSkuId: String,
        type: ListenMode,
        progress: Float
    ) {
        // The first matching progress call while the bar is hidden calls reloadQuizInfo(true) to
        // show it. The value is then set on the main scope: a progress of 0.42 becomes 42.
        if (type == ListenMode.QUIZ_ALL && alcSkuId == skuId) {
            if (binding!!.progressIndicatorDownloading.visibility != View.VISIBLE) {
                reloadQuizInfo(true)
            }
            scope.launch {
                binding?.progressIndicatorDownloading?.progress = (progress * 100).toInt()
            }
        }
    }

    override fun onDownloadCompleted(alcSkuId: String, type: ListenMode) {
        // Refetches so the posted state is rebuilt, including the check that every resource has
        // been downloaded.
        if (type == ListenMode.QUIZ_ALL && alcSkuId == skuId) {
            loadQuizData()
        }
    }

    /**
     * Called from onResume, onPrepare and onFirstCreate. The title is always cleared. The up
     * indicator, bar colour and system-bar flag are set only when the host is the tab-bar
     * activity. requireActivity throws if the fragment is detached.
     */
    private fun refreshToolbar() {
        activity?.title = ""

        // 子Fragmentの場合、activity が LanbelixTabBarViewControllerActivityV2 でない可能性
        val tabBarActivity = activity as? LanbelixTabBarViewControllerActivityV2

        tabBarActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        tabBarActivity?.supportActionBar?.setBackgroundDrawable(
            ColorDrawable(ContextCompat.getColor(requireContext(), R.color.stat_bar_background))
        )

        if (requireActivity() is LanbelixTabBarViewControllerActivityV2) {
            val activity = requireActivity() as LanbelixTabBarViewControllerActivityV2
            activity.supportActionBar?.setTitle("")

            activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_menu)
        }

        tabBarActivity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    }

    private fun loadQuizData() {
        // The result is not returned here; it reaches the screen through the quizResource observer
        // set up in onViewCreated.
        scope.launch {
            viewModel.fetchQuiz(skuId)
        }
    }

    fun reloadQuizInfo(downloading: Boolean) {
        // Runs on the main dispatcher, so it may be called from download callbacks. Exceptions are
        // logged.
        scope.launch(CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }) {
            isDownloading = downloading
            binding?.progressIndicatorDownloading?.visibility =
                if (downloading) View.VISIBLE else View.GONE
        }
    }

    fun bindCategories(categories: List<QuizCategoryMain>) {
        // A new adapter is built on each successful result, and each BookTopQuizHeader wraps one
        // main category.
        val contentAdapter = ContentAdapterHolder(requireContext(), offerVisibility, QuizStateHandler(this, 2))

        // アダプタとレイアウトマネージャを設定
        binding!!.recyclerViewQuizListKarte.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = contentAdapter
        }

        // データを設定
        contentAdapter.submitList(categories.map { BookTopQuizHeader(it) })
    }

    fun playQuiz(
        methodName: String,
        category1: String
    ) {
        // methodName goes out as categoryLv1Name and category1 as categoryLv2Name, next to the
        // fixed "setQuizTypeCategory" method and the current skuId.
        val intent = Intent(activity, QuizActivity::class.java).apply {
            putExtra("method", "setQuizTypeCategory")
            putExtra("selectedAlcSkuId", skuId)

            putExtra("categoryLv1Name", methodName)
            putExtra("categoryLv2Name", category1)
        }

        startActivity(intent)
    }

    fun showError(level: ErrorLevel, code: ErrorCode) {
        (activity as? ReviewActivity)?.let {
            PermissionDialogs.dismissIndicator(it)

            if (level == ErrorLevel.DANGER && code == ErrorCode.serverAPIOperationStatusCodeIsNot200) {
                appDel.bookStoreService.clearLocalData(requireContext())
            }

            val msg = errorMessage(level, code)
            it.showError(Exception(msg)) { }
        }
    }

}
