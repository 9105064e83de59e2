/*
 * Hosts the word course top page in a WebView and feeds it course data. onCreate registers the
 * quiz launcher, whose results reload the data. onCreateView builds the binding and starts two
 * view-model tasks, and onViewCreated loads the bundled HTML page and attaches a progress bar. On
 * first create and setup, loaded picks between the full download chain (plan check, book ids, quiz
 * versions) and the shorter plan check of loadCourseData; both paths end in collectSelbeRo, whose
 * JSON reaches the page through updatePage. Taps from the page arrive in onEvent and
 * onCourseAction. These send free users to the offer dialog, or push fragments or launch
 * QuizActivity using selbeRoEntity.
 */
package app.tallalix

import analytics.events.FirebaseEventLogger
import analytics.events.WordBooksTapEvent
import analytics.events.WordContinueTapEvent
import analytics.events.WordLevelAllTapEvent
import analytics.events.WordLevelTapEvent
import analytics.events.WordReviewQuestionsTapEvent
import analytics.events.WordViewEvent
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import app.lanbelix.actions.MultiLambda
import app.permission3.dismissIndicator
import app.permission3.withIndicatorState
import app.quiz2.MultiActionLambda
import app.ui.screens.ActionMapper
import app.util4.DialogUtils
import app.util4.DialogUtils.showError as showErrorAlert
import app.renrovia.OfferDialogFragment
import booktop.BookTopFragment
import app.browser.BrowserFragment
import app.download.ReviewActivity as BaseViewControllerV2
import app.error.errorMessage
import app.navigation.NavigationRequest
import app.navigation.UiEventType
import app.model.CourseCategory
import app.model.CourseCategory as ExamType
import app.model.AbTestKey
import app.model.PageEventType
import app.remoteconfig.RemoteDataCache
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.HomeNavigationControllerFragmentV2
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as ErrorLevel
import app.permission3.ProgressViewUtils
import quiz.list.QuizListFragment
import app.dratavia.DrataViaFragment
import app.web.CourseActionListener
import app.web.WebViewFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.display.SelbeRoDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class SelbeRoWordFragment : WebViewFragment(), CourseActionListener {

    /**
     * The view model comes from DebugViewModel.FACTORY, and its viewModelScope runs the setup and
     * sync tasks started in onCreateView, so those tasks outlive a recreated view.
     */
    private val viewModel: DebugViewModel by viewModels { DebugViewModel.FACTORY }

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var browserView: WebView

    /**
     * Set to true only by SelbeRoLoadCoroutine after a successful load. Until then,
     * onFirstCreate and onSetup skip reloading, and the first load is left to the page's LOAD
     * event in onEvent.
     */
    var loaded = false

    // 単語CourseTop表示Entity
    var selbeRoEntity: SelbeRoDisplayEntity? = null

    // ViewBinding
    private var binding: CourseTopWordBinding? = null

    /**
     * Registered in onCreate, because registerForActivityResult has to be called before the
     * fragment is started; every quiz result reloads the course data.
     */
    lateinit var requestQuizLauncher: ActivityResultLauncher<Intent>

    override fun onFirstCreate() {
        loading = false

        activity?.title = getString(R.string.course_category_words)
        (activity as? LanbelixTabBarViewControllerActivityV2)?.run {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        // The action-bar title is set only when the host is
        // LanbelixTabBarViewControllerActivityV2; any other host gets activity.title alone.
        if (requireActivity() is LanbelixTabBarViewControllerActivityV2) {
            (requireActivity() as LanbelixTabBarViewControllerActivityV2).supportActionBar?.title =
                getString(R.string.course_category_words)
        }
        styleWindow(activity as? LanbelixTabBarViewControllerActivityV2)

        // SelbeRo データを読み込み
        if (loaded) {
            // On this path the host must be a BaseViewControllerV2, because the cast before
            // requestReview is unchecked.
            loadCourseData()
            (activity as BaseViewControllerV2).requestReview()
        } else {
            downloadCourseData()
        }
    }

    /**
     * Repeats the steps of onFirstCreate, including the loaded check, so a change to one usually
     * belongs in both.
     */
    override fun onSetup() {
        loading = false
        activity?.title = getString(R.string.course_category_words)
        (activity as? LanbelixTabBarViewControllerActivityV2)?.run {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        if (requireActivity() is LanbelixTabBarViewControllerActivityV2) {
            (requireActivity() as LanbelixTabBarViewControllerActivityV2).supportActionBar?.title =
                getString(R.string.course_category_words)
        }
        styleWindow(activity as? LanbelixTabBarViewControllerActivityV2)

        // SelbeRo データを読み込み
        if (loaded) {
            loadCourseData()
            (activity as BaseViewControllerV2).requestReview()
        } else {
            downloadCourseData()
        }
    }

    override fun onRefresh() {
        // SelbeRo データを読み込み
        loadCourseData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any result from the quiz screen, whatever its result code, reloads the data so the page
        // shows updated progress.
        requestQuizLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            loadCourseData()
        }

        FirebaseEventLogger.log(firebaseAnalytics, WordViewEvent.EVENT)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_course_top_word, container, false)
        // A layout without R.id.browserView fails here with the resource name in the message
        // rather than later with a bare null.
        val browserView = ViewBindings.findChildViewById<WebView>(root, R.id.browserView)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(R.id.browserView)
            )
        val layout = root as ConstraintLayout
        // The root ConstraintLayout is passed as both the root and the container; onViewCreated
        // attaches the progress bar to that container.
        binding = CourseTopWordBinding(layout, browserView, layout)

        this.browserView = browserView

        // SelbeRo の準備処理を ViewModel のスコープで開始
        val handler = CoroutineExceptionHandler { _, throwable -> Timber.e(throwable) }
        // Both tasks run on IO in the view-model scope, so they keep running across view
        // recreation. The handler logs any exception instead of letting it crash the app.
        viewModel.viewModelScope.launch(Dispatchers.IO + handler, block = SelbeRoSetupTask(viewModel))
        viewModel.viewModelScope.launch(Dispatchers.IO + handler, block = SelbeRoSyncTask(viewModel))

        return binding!!.root
    }

    /**
     * binding is cleared so the destroyed view hierarchy is not held; binding!! after this point
     * would throw until onCreateView runs again.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // ViewBinding
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A successful purchase in the offer dialog, shown through childFragmentManager, reloads
        // the data. The listener is tied to viewLifecycleOwner, so it is removed with the view.
        childFragmentManager.setFragmentResultListener(
            "OFFER_SUCCESS_RESULT_KEY",
            viewLifecycleOwner
        ) { _, _ ->
            onRefresh()
        }

        // CourseTopを読み込み
        initWebView(browserView, "file:///android_asset/html/base2/course-word.html", this)

        // The page's own LOAD event later reaches onEvent, which runs loadCourseData.
        loadPage()

        // ProgressViewを準備
        val progressView = ProgressBar(context)

        // 準備ができたProgressViewを画面にセットする
        ProgressViewUtils.attach(progressView, binding!!.container)

        // The bar is stored in the inherited progressBar, where ProgressUpdater and HideViewTask
        // can reach it.
        this.progressBar = progressView
    }

    /**
     * This is also called from asynchronous callbacks, so it returns when the fragment is no
     * longer attached, before requireContext can throw.
     */
    fun loadCourseData() {
        if (!isAdded) return

        // Only on success (the plan check settled with a null error) does this go on to collect
        // course data; errors are just logged, and the page keeps whatever it showed before.
        appDelegate.subscriptionService.checkSubscription(
            requireContext(),
            false,
            { },
            { error: Exception? -> if (error == null) collectSelbeRo() else Timber.e(error) }
        )
    }

    // 単語書籍ID・クイズ情報のダウンロード, as the TOEIC top's (FragmentCallbackLambda 6, FragmentActionLambda 3): the
    // plan check (the indicator shows while it fetches), the word course's book ids (MultiLambda 13), the quiz
    // versions, then the course data.
    fun downloadCourseData() {
        // Same guard as loadCourseData: requireContext below throws on a detached fragment.
        if (!isAdded) return
        val manager = appDelegate.bookVersionService
        val context = requireContext()
        // One FragmentAction1 instance is the error handler for both lambdas and for
        // runSafelyWithCallback, so every download failure closes the indicator and shows its
        // alert the same way.
        val onError = FragmentAction1(this)
        // The third argument shows the downloading indicator; it stays open until loadQuizVersions
        // or FragmentAction1 dismisses it.
        appDelegate.subscriptionService.checkSubscription(context, false, {
            (activity as? BaseViewControllerV2)?.withIndicatorState("downloading") { }
        }) {
            // A single mutable flag is shared between MultiLambda and MultiActionLambda, so each
            // can read what the other sets.
            val ref = Ref.BooleanRef()
            manager.runSafelyWithCallback(
                MultiLambda(manager.purchaseClient, context, onError, ref, 13),
                MultiActionLambda(ref, { loadQuizVersions() }, manager.purchaseClient, context, onError, 4),
                onError
            )
        }
    }

    // Free users skip the quiz versions; the others get all quizzes (asked first, with the progress shown), then
    // the course data, or go back when they decline.
    fun loadQuizVersions() {
        val activity = activity as? BaseViewControllerV2
        // Free users, and a detached fragment, skip the quiz versions; the indicator is closed
        // here because loadAllQuizVersions will not close it. SelbeRoLoadCoroutine still checks
        // isAdded itself.
        if (!isAdded || appDelegate.subscriptionService.getPlan2() == SubscriptionType.FREE) {
            activity?.dismissIndicator()
            collectSelbeRo()
            return
        }
        appDelegate.bookVersionService.loadAllQuizVersions(
            requireContext(),
            { premium ->
                activity?.dismissIndicator()
                // A null result falls to the else branch like false, so anything but an explicit
                // true leaves the screen through back navigation.
                if (premium == true) collectSelbeRo() else activity?.onBackPressedDispatcher?.onBackPressed()
            },
            { error -> FragmentAction1(this)(error as Exception) },
            { startDL ->
                activity?.let {
                    // The confirmation dialog gets startDL through ActionMapper, so the download
                    // starts only from the dialog's choice.
                    DialogUtils.showChoiceAlert(it, "", "学習問題情報を取得します。環境により数分かかる場合もありますが、開始しますか？",
                        listOf("はい"), "いいえ", ActionMapper(2, startDL as (Any?) -> Any?))
                }
            },
            { activity?.withIndicatorState("downloading") { } },
            { progress ->
                lifecycleScope.launch(Dispatchers.Main,
                    block = ProgressUpdater(this, (progress as Number).toFloat(), null) as suspend CoroutineScope.() -> Unit)
            }
        )
    }

    // Hands the word course's data to the page: the plus banner of the WORD A/B test, then the data
    // under LOAD, as the TOEIC top does with its own (FragmentCallbackLambda variant 7).
    fun updatePage(json: String) {
        // The A/B test value for AbTestKey.WORD is sent before LOAD, so the page gets the banner
        // request ahead of the course data.
        sendEncodedResult(PageEventType.INSERT_PLUS_BANNER, RemoteDataCache.getAbTestValue(AbTestKey.WORD)) {}
        sendEncodedResult(PageEventType.LOAD, json) {}
    }

    /**
     * Success posts the JSON to the page. Errors are only logged, so a failed load leaves the page
     * as it was and shows no alert.
     */
    fun collectSelbeRo() {
        val success = { json: String ->
            updatePage(json)
        }
        val error = { error: Exception ->
            Timber.e(error)
        }
        // Launched in the fragment's lifecycleScope, so the load is cancelled if the fragment is
        // destroyed.
        lifecycleScope.launch(Dispatchers.IO, block = SelbeRoLoadCoroutine(this, success, error))
    }

    override fun onEvent(navigationRequest: NavigationRequest) {
        val viewAction: UiEventType = navigationRequest.resolveAction()

        when (viewAction) {
            // LOAD from the page runs the plan check of loadCourseData; every other event type is
            // only logged with its params.
            UiEventType.LOAD -> loadCourseData()
            else -> { Timber.i(navigationRequest.params.toString()) }
        }
    }

    override fun onCourseAction(navigationRequest: NavigationRequest, category: CourseCategory) {
        val subscription = appDelegate.subscriptionService.getPlan2()
        // A FREE user who taps anything except BOOK_TOP, for example QUIZ_LIST, gets the offer
        // dialog and nothing else runs.
        if (subscription == SubscriptionType.FREE && category != CourseCategory.BOOK_TOP) {
            OfferDialogFragment().apply {
                tracker = null
            }.show(childFragmentManager, SubscriptionOfferDialogFragmentTAG)

            return
        }

        when (category) {
            // 学習状況
            CourseCategory.STDUY_REPORT -> {
                (parentFragment as HomeNavigationControllerFragmentV2).pushFragment(
                    DrataViaFragment(),
                    "StudyReportViewControllerV2"
                )
            }
            // 提携書籍
            CourseCategory.BOOK_LIST_BUSINESS -> {
                FirebaseEventLogger.log(firebaseAnalytics, WordBooksTapEvent.EVENT)
                val bookListFragment = BrowserFragment()
                // Marks the book list as the word course's.
                bookListFragment.examType = ExamType.WORD
                (parentFragment as HomeNavigationControllerFragmentV2).pushFragment(
                    bookListFragment,
                    "BookListBusinessViewControllerV2"
                )
            }
            // Quizモード
            CourseCategory.QUIZ_LIST -> {
                (parentFragment as HomeNavigationControllerFragmentV2).pushFragment(
                    QuizListFragment().apply {
                        // The quiz list gets the word course's rawValue under "type" in its
                        // arguments.
                        arguments = bundleOf("type" to CourseType.WORD.rawValue)
                    },
                    "QuizListViewControllerV2"
                )
            }
            CourseCategory.BOOK_TOP -> {
                // params may be null, and a missing or non-String "alcSkuId" becomes an empty
                // string.
                val params = navigationRequest.params as LinkedHashMap<String, Any?>?
                val alcSkuId = params?.get("alcSkuId") as? String ?: ""
                FirebaseEventLogger.log(firebaseAnalytics, WordBooksTapEvent.EVENT)
                (parentFragment as HomeNavigationControllerFragmentV2).pushFragment(
                    BookTopFragment().apply {
                        arguments = bundleOf("alcSkuId" to alcSkuId)
                    },
                    "BookTopViewControllerV2"
                )
            }
            CourseCategory.ACTION -> {
                val params = navigationRequest.params as LinkedHashMap<String, Any?>?
                val type = params?.get("type") as? String ?: ""
                val level = params?.get("level") as? String ?: ""
                // A missing index defaults to "0"; when present it is parsed with toInt, so it has
                // to be a decimal string.
                val index = ((params?.get("index") as? String) ?: "0").toInt()
                // A type other than these three does nothing.
                when (type) {
                    "level" -> {
                        FirebaseEventLogger.log(firebaseAnalytics, WordLevelAllTapEvent.EVENT)
                        val courseType = CourseType.WORD
                        // Two events are logged for one level tap: the generic one and a
                        // WordLevelTapEvent that carries the level.
                        FirebaseEventLogger.log(firebaseAnalytics, WordLevelTapEvent(level))
                        Intent(activity, QuizActivity::class.java).apply {
                            putExtra("method", "setQuizTypeLevel")
                            putExtra("courseType", courseType)
                            // The single tapped level is sent as a one-element array under
                            // "levels".
                            putExtra("levels", arrayOf(level))
                        }.also {
                            // Launching through requestQuizLauncher means the data reloads when
                            // the quiz returns.
                            requestQuizLauncher.launch(it)
                        }
                    }
                    "latestQuiz" -> {
                        FirebaseEventLogger.log(firebaseAnalytics, WordContinueTapEvent.EVENT)
                        val latestQuiz = selbeRoEntity?.latestQuiz
                        // selbeRoEntity stays null until the first load finishes, so an early
                        // tap shows a warning instead of launching a quiz.
                        if (latestQuiz == null) {
                            val error = Exception(errorMessage(ErrorLevel.WARNING, ErrorCode.displayEntityNotFound))
                            showErrorAlert(activity as LanbelixTabBarViewControllerActivityV2, error) { }
                            return
                        }
                        Intent(activity, QuizActivity::class.java).apply {
                            putExtra("method", "setQuizTypeWithCategoryInfo")
                            putExtra("categoryInfo", latestQuiz)
                        }.also {
                            requestQuizLauncher.launch(it)
                        }
                    }
                    // 復習クイズ
                    "reviewQuiz" -> {
                        FirebaseEventLogger.log(firebaseAnalytics, WordReviewQuestionsTapEvent.EVENT)
                        val reviewQuizList = selbeRoEntity?.reviewQuizList
                        // reviewQuizList is null until the first load sets selbeRoEntity, so this
                        // branch shows the same warning as the latestQuiz case.
                        if (reviewQuizList == null) {
                            val error = Exception(errorMessage(ErrorLevel.WARNING, ErrorCode.displayEntityNotFound))
                            showErrorAlert(activity as LanbelixTabBarViewControllerActivityV2, error) { }
                            return
                        }
                        // index comes from the page's params, for example "1" selects the second
                        // review category.
                        val quizCategoryInfo = reviewQuizList[index]
                        Intent(activity, QuizActivity::class.java).apply {
                            putExtra("method", "setQuizTypeWithCategoryInfo")
                            putExtra("categoryInfo", quizCategoryInfo)
                        }.also {
                            requestQuizLauncher.launch(it)
                        }
                    }
                }
            }
            // 有料チェック
            CourseCategory.SUBSCRIPTION_CHECK -> {
                // Unlike the free-user check above, this branch shows the offer dialog to every
                // plan.
                OfferDialogFragment().apply {
                    tracker = null
                }.show(childFragmentManager, SubscriptionOfferDialogFragmentTAG)
            }
            else -> {}
        }
    }

    companion object {
        /**
         * The same tag is used for both places that show the offer dialog.
         */
        private const val SubscriptionOfferDialogFragmentTAG = "OfferDialog"
    }
}

/** The word top's download error (MultiLambda 13, the quiz versions): the indicator closes and the error shows. */
class FragmentAction1(private val fragment: SelbeRoWordFragment) : (Exception) -> Unit {
    /**
     * Logs the error, and only when the host is a BaseViewControllerV2 does it close the indicator
     * and show the alert. Under any other host the error is only logged.
     */
    override fun invoke(error: Exception) {
        Timber.e(error)
        val activity = fragment.activity as? BaseViewControllerV2 ?: return
        activity.dismissIndicator()
        showErrorAlert(activity, error) { }
    }
}
