/*
 * Shows the course top page in a WebView, feeds it course data and turns taps coming back from the
 * page into navigation, quiz launches or the subscription offer. Data flows from a plan check
 * through SelbeRoLoadCoroutine, which runs on an IO thread, caches the built entity in selbeRo and
 * hands its JSON back to the page. The setup hooks pick the path: with no cached entity the
 * download chain runs, otherwise a reload. A reload also follows a finished quiz, a successful
 * offer dialog, a RELOAD event from the page and a refresh. onCreate must register the quiz
 * launcher before any quiz action, and onCreateView must set browserView before onViewCreated
 * hands it to initWebView.
 */
package app.selbero

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import analytics.events.FirebaseEventLogger
import app.analytics.FirebaseAnalyticsHolder
import analytics.events.ToeicBooksTapEvent
import analytics.events.ToeicContinueTapEvent
import analytics.events.ToeicListeningTapEvent
import analytics.events.ToeicReadingTapEvent
import analytics.events.ToeicReviewQuestionsTapEvent
import analytics.events.ToeicViewEvent
import booktop.BookTopFragment
import app.renrovia.OfferDialogFragment
import app.browser.BrowserFragment
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.permission3.ProgressViewUtils
import app.databinding.FragmentSelbeRoBinding
import app.util4.showError as showErrorDialog
import app.model.CourseCategory
import app.model.HomeMenuItem
import app.navigation.NavigationRequest
import app.navigation.UiEventType
import app.dratavia.DrataViaFragment
import app.common.AppHelpers
import app.util3.AppUtils
import app.util3.AppUtilsScreens
import app.web.CourseActionListener
import app.web.WebViewFragment
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.display.SelbeRoDisplayEntity
import jp.co.valnerio.lanbelix.domain.entity.display.CourseType
import jp.co.valnerio.lanbelix.domain.entity.display.SubscriptionType
import jp.co.valnerio.lanbelix.viewcontroller.QuizActivity
import app.download.ReviewActivity as BaseViewControllerV2
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.HomeNavigationControllerFragmentV2
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import quiz.list.QuizListFragment

class SelbeRoFragment : WebViewFragment(), CourseActionListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the non-null reads in onCreateView and
     * onViewCreated depend on running between those two calls.
     */
    var binding: FragmentSelbeRoBinding? = null

    val viewModel by viewModels<SelbeRoViewModel>()

    /**
     * Registered in onCreate; a quiz launch before that would find this lateinit unset and throw.
     */
    lateinit var requestQuizLauncher: ActivityResultLauncher<Intent>

    /**
     * Assigned from the binding in onCreateView and passed to initWebView in onViewCreated.
     */
    lateinit var browserView: WebView
    /**
     * Written by SelbeRoLoadCoroutine on an IO thread and null until the first load finishes.
     * While it is null, setup starts the download chain (downloadSelbeRo) instead of the reload and
     * the review request, and the quiz actions show an error dialog.
     */
    var selbeRo: SelbeRoDisplayEntity? = null

    // The course whose purchase progress FragmentCallbackLambda variant 4 reports; 0 until it is
    // taken from selbeRo.
    var courseId = 0

    /*********************************************
     * WebViewFragment
     *********************************************/
    override fun onFirstCreate() {

        // onSetup runs these same steps unchanged, so a change here normally belongs in both.
        loading = false

        // タイトル設定
        activity?.setTitle(getString(R.string.icon_text_course_back))
        // The safe cast leaves appCompatActivity null under any other host; the up button and
        // title are then skipped and styleWindow receives null.
        val appCompatActivity = activity as? LanbelixTabBarViewControllerActivityV2
        appCompatActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // タイトル設定
        if (requireActivity() is LanbelixTabBarViewControllerActivityV2) (requireActivity() as LanbelixTabBarViewControllerActivityV2).supportActionBar?.title =
            getString(R.string.icon_text_course_back)

        // 画面スタイル
        styleWindow(appCompatActivity)

        // コースTOP情報読み込み
        selbeRo?.let {

            // 最新のトップ時報読み込み
            reloadSelbeRo()

            // 利用状況監視
            (this.activity as BaseViewControllerV2).requestReview()

        } ?: downloadSelbeRo()

    }

    override fun onSetup() {

        loading = false

        // タイトル設定
        activity?.setTitle(getString(R.string.icon_text_course_back))
        val appCompatActivity = activity as? LanbelixTabBarViewControllerActivityV2
        appCompatActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // タイトル設定
        if (requireActivity() is LanbelixTabBarViewControllerActivityV2) (requireActivity() as LanbelixTabBarViewControllerActivityV2).supportActionBar?.title =
            getString(R.string.icon_text_course_back)

        // 画面スタイル
        styleWindow(appCompatActivity)

        // コースTOP情報読み込み
        selbeRo?.let {

            // 最新のトップ時報読み込み
            reloadSelbeRo()

            // 利用状況監視
            (this.activity as BaseViewControllerV2).requestReview()

        } ?: downloadSelbeRo()

    }

    /*********************************************
     * リロード
     *********************************************/
    fun reloadSelbeRo() {

        // requireContext below throws once the fragment is detached, so late callbacks such as a
        // quiz or offer result stop here instead.
        if (!isAdded) return

        // コースTOP情報読み込み: once the plan check has settled (a null error: the cached or the
        // fetched status), the course data loads; a failed check loads nothing.
        appDelegate.subscriptionService.checkSubscription(
            requireContext(),
            forceRefresh = false,
            onFetching = {
            },
            error = { e ->
                if (e == null) loadSelbeRo()
            }
        )

    }


    /*********************************************
     * 書籍ID・クイズ情報のダウンロード: the plan check (FragmentActionLambda 0 shows the indicator while it
     * fetches), then the course's book ids, the quiz versions and the top (FragmentCallbackLambda 6).
     *********************************************/
    fun downloadSelbeRo() {
        // Same detach guard as reloadSelbeRo; the positional arguments are, in order, the context,
        // forceRefresh, the onFetching action and the error callback.
        if (!isAdded) return
        appDelegate.subscriptionService.checkSubscription(
            requireContext(), false, { FragmentActionLambda(this, 0)() }, { FragmentCallbackLambda(this, 6)(it) }
        )
    }

    /*********************************************
     * レスポンス
     *********************************************/
    fun loadSelbeRo() {
        // The JSON goes to the page (FragmentCallbackLambda variant 7: the plus banner, then LOAD).
        // A failed load hides the progress bar and shows an error dialog; the page keeps what it showed.
        val onSuccess: (String) -> Unit = { json -> FragmentCallbackLambda(this, 7)(json) }
        // Errors that are not Exceptions are wrapped with their toString as the message, and a
        // null error gives an Exception with a null message. The body switches to Main because it
        // touches the progress bar and shows a dialog, while the load itself runs on IO.
        val onFailure: (Any?) -> Unit = { e ->
            lifecycleScope.launch(Dispatchers.Main) {
                progressBar?.visibility = View.GONE
                (activity as? LanbelixTabBarViewControllerActivityV2)?.showErrorDialog(e as? Exception ?: Exception(e?.toString())) {}
            }
        }
        // Keeps the repository calls off the main thread; SelbeRoLoadCoroutine checks isAdded
        // itself before each call.
        lifecycleScope.launch(Dispatchers.IO) {
            SelbeRoLoadCoroutine(this@SelbeRoFragment, onSuccess, onFailure).run()
        }
    }

    /*********************************************
     * WebViewFragment
     *********************************************/
    override  fun onRefresh() {

        // コースTOP再読み込む
        reloadSelbeRo()

    }

    override fun handleMenuSelection(navigation: NavigationRequest, param: HomeMenuItem) {
        // Free members reaching any item other than BOOK_TOP get the offer dialog and nothing
        // else. Example: a FREE plan tapping QUIZ_TOP opens OfferDialog, not the quiz list.
        if (appDelegate.subscriptionService.getPlan2() == SubscriptionType.FREE &&
            param != HomeMenuItem.BOOK_TOP) {
            // 無料会員は書籍TOP以外でサブスクリプション案内を出す
            val dialog = OfferDialogFragment()
            dialog.tracker = null
            // Shown on childFragmentManager, the same manager the OFFER_SUCCESS_RESULT_KEY
            // listener in onViewCreated is registered on.
            dialog.show(childFragmentManager, "OfferDialog")
        } else {
            when (param) {
                HomeMenuItem.BOOK_LIST_BUSINESS -> {
                    // 書籍一覧（教材）
                    FirebaseEventLogger.initialize()
                    FirebaseEventLogger.logEvent(FirebaseAnalyticsHolder.analytics, ToeicBooksTapEvent.EVENT)
                    // Every navigation branch casts parentFragment, so this screen must sit inside
                    // a HomeNavigationControllerFragmentV2 or the cast throws.
                    val vc = BrowserFragment().apply {
                        examType = CourseCategory.TOEIC
                    }
                    (parentFragment as HomeNavigationControllerFragmentV2).navigate(vc, "BookListBusinessViewControllerV2")
                }
                HomeMenuItem.STUDY -> {
                    // 学習に戻る
                    (parentFragment as HomeNavigationControllerFragmentV2).navigate(DrataViaFragment(), "StudyReportViewControllerV2")
                }
                HomeMenuItem.QUIZ_TOP -> {
                    // クイズトップ
                    (parentFragment as HomeNavigationControllerFragmentV2).navigate(QuizListFragment().apply { arguments = Bundle().apply { putString("type", CourseType.TOEIC.rawValue) } }, "QuizListViewControllerV2")
                }
                // params must be null or a LinkedHashMap, else the casts below throw; missing or
                // non-string values fall back to empty strings and an index of "0". Example:
                // {"type":"reviewQuiz","index":"2"} opens reviewQuizList[2]. A type matching no
                // branch does nothing.
                HomeMenuItem.QUIZ_LIST_ACTION -> {

                    // 読み取り
                    val type = (navigation.params as LinkedHashMap<String, Any?>?)?.get("type") as? String ?: ""
                    val skuId = (navigation.params as LinkedHashMap<String, Any?>?)?.get("format") as? String ?: ""
                    // An index string that is not a whole number makes toInt throw
                    // NumberFormatException; only the reviewQuiz branch reads index.
                    val index = ((navigation.params as LinkedHashMap<String, Any?>?)?.get("index") as? String ?: "0").toInt()

                    when (type) {
                        "readingQuiz" -> {
                            // 学習タイポタップイベントログ
                            FirebaseEventLogger.initialize()
                            FirebaseEventLogger.logEvent(FirebaseAnalyticsHolder.analytics, ToeicReadingTapEvent.EVENT)

                            // リーディングクイズ
                            AppUtilsScreens.startQuiz(this,CourseType.TOEIC, skuId)
                        }
                        "listeningQuiz" -> {
                            // 学習タイポタップイベントログ
                            FirebaseEventLogger.initialize()
                            FirebaseEventLogger.logEvent(FirebaseAnalyticsHolder.analytics, ToeicListeningTapEvent.EVENT)

                            // リスニングクイズ
                            AppUtilsScreens.startQuiz(this,CourseType.TOEIC, skuId)
                        }
                        "latestQuiz" -> {
                            // 続きのクイズ
                            // 学習タイポタップイベントログ
                            FirebaseEventLogger.initialize()
                            FirebaseEventLogger.logEvent(FirebaseAnalyticsHolder.analytics, ToeicContinueTapEvent.EVENT)
                            // Taken from the last loaded selbeRo, so it reflects the most recent
                            // completed load.
                            val categoryInfo = selbeRo?.latestQuiz
                            // Null when no load has finished yet or the loaded entity has no
                            // latest quiz; the error dialog then needs the host to be a
                            // LanbelixTabBarViewControllerActivityV2, as that cast throws
                            // otherwise.
                            if (categoryInfo == null) {
                                (activity as LanbelixTabBarViewControllerActivityV2).showErrorDialog(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING,ErrorCode.displayEntityNotFound))) {}
                            } else {
                                val intent = Intent(activity, QuizActivity::class.java).apply {
                                    putExtra("method", "setQuizTypeWithCategoryInfo")
                                    putExtra("categoryInfo", categoryInfo)
                                }
                                // The launcher's callback reloads the top when QuizActivity
                                // returns, whatever its result.
                                requestQuizLauncher.launch(intent)
                            }
                        }
                        "reviewQuiz" -> {

                            // 復習クイズ
                            // 学習タイポタップイベントログ
                            FirebaseEventLogger.initialize()
                            FirebaseEventLogger.logEvent(FirebaseAnalyticsHolder.analytics, ToeicReviewQuestionsTapEvent.EVENT)
                            // getOrNull turns an out-of-range index into null, so index 5 with
                            // three review quizzes shows the error dialog instead of throwing.
                            val categoryInfo = selbeRo?.reviewQuizList?.getOrNull(index)
                            if (categoryInfo == null) {
                                (activity as LanbelixTabBarViewControllerActivityV2).showErrorDialog(Exception(AppHelpers.buildResultEntityKey(LogLevel2.WARNING,ErrorCode.displayEntityNotFound))) {}
                            } else {
                                val intent = Intent(activity, QuizActivity::class.java).apply {
                                    putExtra("method", "setQuizTypeWithCategoryInfo")
                                    putExtra("categoryInfo", categoryInfo)
                                }
                                requestQuizLauncher.launch(intent)
                            }
                        }
                    }

                }
                // The only item free members reach; a missing alcSkuId is passed on as an empty
                // string.
                HomeMenuItem.BOOK_TOP -> {

                    // 書籍TOP
                    val alcSkuId = (navigation.params as LinkedHashMap<String, Any?>?)?.get("alcSkuId") as? String ?: ""

                    // 学習タイポタップイベントログ
                    FirebaseEventLogger.initialize()
                    FirebaseEventLogger.logEvent(FirebaseAnalyticsHolder.analytics, ToeicBooksTapEvent.EVENT)

                    // 教材へ
                    (parentFragment as HomeNavigationControllerFragmentV2).navigate(BookTopFragment().apply { arguments = Bundle().apply { putString("alcSkuId", alcSkuId) } }, "BookTopViewControllerV2")

                }
                // Same dialog that free members get from the plan gate above.
                HomeMenuItem.OFFER -> {
                    // サブスクリプション案内ダイアログを出す
                    val dialog = OfferDialogFragment()
                    dialog.tracker = null
                    dialog.show(childFragmentManager, "OfferDialog")
                }
                else -> {}
            }
        }
    }

    override fun handleEvent(navigation: NavigationRequest) {
        when (navigation.resolveAction()) {
            UiEventType.RELOAD -> {
                reloadSelbeRo()
            }
            else -> {
                // Any event other than RELOAD only prints its params to standard output.
                print(navigation.params) // Debug output
            }
        }
    }

    /*********************************************
     * Android系イベント
     *********************************************/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // クイズ起動コールバック
        requestQuizLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                // registerForActivityResult must run before the fragment is started, hence
                // registration in onCreate; this callback reloads after every return from
                // QuizActivity, whatever the result code.
                reloadSelbeRo()
            }

        // TOEIC Booksのビュータイポ
        FirebaseEventLogger.initialize()
        // Logged once per fragment creation, not again when only the view is recreated.
        FirebaseEventLogger.logEvent(FirebaseAnalyticsHolder.analytics, ToeicViewEvent.EVENT)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = FragmentSelbeRoBinding.inflate(inflater, container, false)
        this.binding = binding

        this.browserView = binding.webView
        // The handler swallows any exception from the two view-model loads, so a failure there
        // neither crashes nor reaches the user. viewModelScope outlives the view, so each new view
        // starts both loads again.
        val handler = CoroutineExceptionHandler { _, _ -> }
        viewModel.viewModelScope.launch(Dispatchers.IO + handler) { viewModel.loadPrimary() }
        viewModel.viewModelScope.launch(Dispatchers.IO + handler) { viewModel.loadSecondary() }
        return this.binding!!.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references once the view is gone; a binding!! read after this point would
        // throw.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound to viewLifecycleOwner, so the listener is removed with the view and re-added for
        // each new one.
        childFragmentManager.setFragmentResultListener("OFFER_SUCCESS_RESULT_KEY", viewLifecycleOwner) { _, _ ->
            reloadSelbeRo()
        }

        // WebViewを表示
        initWebView(browserView, "file:///android_asset/html/base2/course-toeic.html", this)
        loadPage()
        // Attached after loadPage and stored in progressBar; the success path in
        // SelbeRoLoadCoroutine and the failure path in loadSelbeRo hide it.
        val bar = ProgressBar(context)
        ProgressViewUtils.attach(bar, binding!!.container)
        progressBar = bar
    }

}
