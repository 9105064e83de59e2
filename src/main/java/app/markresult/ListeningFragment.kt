/*
 * Hosts the listening-question answer screen. It builds its view by hand, fills a list adapter
 * with one choice item per listening question of the current exam, and embeds an audio player
 * fragment that calls back here for audio URIs, completion and errors. Exam data comes from the
 * activity-shared MarkSheetViewModel, while player state lives in a fragment-scoped
 * AudioPlayerViewModel whose UI state is collected for the life of the view. Study start is
 * recorded on resume and study history is sent on pause, and a periodic task runs on a main-looper
 * handler between start and stop. onViewCreated must run before getAudioUri or reloadAudio,
 * because it initializes audioCurrent; most callbacks catch every throwable, log it and show an
 * error dialog.
 */
package app.markresult

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.braze.Braze
import app.adapter.MarkSheetAdapter
import app.binding.RequestFactory
import dialog.ErrorDialogBuilder
import app.flow.UiStateCollector
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.StudyActionType
import jp.co.valnerio.lanbelix.domain.entity.TimeEntity
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToLocalDb
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetActivity
import kotlinx.coroutines.launch
import timber.log.Timber
import app.ui.clicks.ReadingTimerTask
import app.callback.CallbackDispatcher
import app.audio.playback.AudioPlaybackListener
import app.audio.playback.AudioPlayerViewModel
import app.audio.playback.AudioPlayerFragment
import java.util.Date

/**
 *  リスニングの問題回答画面Fragmentです。
 */
class ListeningFragment : Fragment(0),
    AudioPlaybackListener,
    MenuProvider {

    /** バインディングです */
    private var binding: RequestFactory? = null

    /**
     * Resolved on first use and then cached; the first access must happen while the fragment is
     * attached, because requireActivity throws otherwise.
     */
    private val appLazy: MyApplication by lazy { requireActivity().application as MyApplication }
    /**
     * 回答画面のViewModelです（Activityと共有）
     */
    private val listeningViewModel: MarkSheetViewModel by activityViewModels()
    lateinit var activity: MarkSheetActivity
    /**
     * The explicit getter name keeps this property's JVM getter from clashing with the
     * getPlayerViewModel() function below, which would otherwise have the same signature.
     */
    @get:JvmName("playerViewModelDelegate")
    val playerViewModel: AudioPlayerViewModel by viewModels()

    // The view models use the activity's factory (Hilt's), as a Hilt fragment base gives them.
    override val defaultViewModelProviderFactory get() = requireActivity().defaultViewModelProviderFactory

    /**
     * Set in onViewCreated to audio number 0 at time 0.0 and updated by getAudioUri; reading it
     * before onViewCreated throws UninitializedPropertyAccessException.
     */
    lateinit var audioCurrent: BookUsageEntity

    /** The confirmation dialog on screen, dropped by ExamDialogClickListener when it is dismissed. */
    var confirmDialog: android.content.DialogInterface? = null

    /** 戻るボタンのコールバック */
    val backPressedCallback = BackPressedCallback(this, 0)

    /**
     * 回答画面ViewModel取得
     * @return 回答画面ViewModel
     */
    fun getViewModel(): MarkSheetViewModel = listeningViewModel

    /**
     * 音声プレイヤーViewModel取得
     * @return 音声プレイヤーViewModel
     */
    fun getPlayerViewModel(): AudioPlayerViewModel = playerViewModel

    /**
     * The back callback is added in onViewCreated and removed in onDestroyView, so it intercepts
     * back presses only while the view exists.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Views are looked up by ID rather than through a generated binding class, so each
        // required child is checked explicitly and a missing one fails fast with its resource name
        // in the message.
        val view = inflater.inflate(R.layout.question_listening_fragment, container, false)
        val musicPlayer =
            ViewBindings.findChildViewById<FrameLayout>(view, R.id.music_player_frame)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${view.resources.getResourceName(R.id.music_player_frame)}"
                )

        val rvListening =
            ViewBindings.findChildViewById<RecyclerView>(view, R.id.rv_listening_question)
                ?: throw NullPointerException(
                    "Missing required view with ID: ${view.resources.getResourceName(R.id.rv_listening_question)}"
                )

        val root = view as ConstraintLayout
        // onViewCreated later casts primaryView to FrameLayout and secondaryView to RecyclerView,
        // so those casts depend on how these views are handed over here.
        binding = RequestFactory(
            root,
            musicPlayer,
            rvListening,
            6
        )
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the back callback pairs with its registration in onViewCreated, so no back
        // presses are intercepted while no view exists; nulling the binding drops the destroyed
        // views, and any later binding!! access would throw.
        try {
            // 戻るボタンのコールバックを解除。
            backPressedCallback.remove()
            // バインディングを解放。
            binding = null
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    override fun onPause() {
        super.onPause()
        try {
            // Timber.tag applies only to the next log call on this thread, so it is set right
            // before Timber.d.
            Timber.tag("LANBELIX-1973")
            Timber.d("endStudyTime: ")
            // 学習履歴を送信
            appLazy.userAnalyticsService.sendObmeVio(
                requireContext(),
                StudyActionType.READ,
                true,
                ObmeVioSendHandler.PAUSE_SUCCESS,
                ObmeVioSendHandler.PAUSE_ERROR
            )
            // Reached only if the send call above does not throw; that call uses the no-op pause
            // handlers from ObmeVioSendHandler, so its outcome is not acted on here.
            getViewModel().clearFilterState()
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            Timber.tag("LANBELIX-1973")
            Timber.d("beginStudyTime: ")
            // 学習開始を記録
            appLazy.userAnalyticsService.recordStudyAction(StudyActionType.READ, Date())
        } catch (ex: Throwable) {
            // A failure to record the study start blocks the screen with a non-cancelable dialog
            // whose positive button runs retryAction.
            Timber.e(ex)
            ErrorDialogBuilder(requireContext()).apply {
                setError(ex)
                setPositiveListener(retryAction)
                cancelable = false
            }.show()
        }
    }

    /**
     * Restarts the periodic task when the fragment becomes visible again.
     */
    override fun onStart() {
        super.onStart()
        // Removing before posting keeps a single copy queued: onViewCreated has already posted the
        // task, so on the first start this drops that copy and posts it again.
        handler.removeCallbacks(progressRunnable)
        handler.post(progressRunnable)
    }

    override fun onStop() {
        super.onStop()
        try {
            // After this no copy of the task stays queued until onStart posts it again.
            handler.removeCallbacks(progressRunnable)
        } catch (ex: Throwable) {
            Timber.e(ex)
            ErrorDialogBuilder(requireContext()).apply {
                setError(ex)
                setPositiveListener(retryAction)
                cancelable = false
            }.show()
        }
    }

    fun showExitDialog() {
        ErrorDialogBuilder(requireContext()).apply {
            setTitle(R.string.text_title_confirm)
            setMessage(R.string.text_message_confirm_close_mark_sheet)
            // Pressing the end button hands off to ExamDialogClickListener with case 0; the back
            // button only closes the dialog.
            setPositiveButton(R.string.text_end, ExamDialogClickListener(this@ListeningFragment, 0))
            setNegativeText(R.string.text_back)
        }.showWithNegative()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The menu provider is bound to the view lifecycle at State.RESUMED, so its menu shows
        // only while the fragment is resumed and goes away with the view. Any throwable stops the
        // remaining setup steps and shows a non-cancelable dialog.
        try {
            //MarkSheetActivity のインスタンスを取得
            activity = requireActivity() as MarkSheetActivity
            // アクションバー設定
            activity.supportActionBar?.subtitle = getViewModel().markSheetModel.currentExam?.subtitle
            // Up navigation arrives in onMenuItemSelected as android.R.id.home, which opens the
            // exit dialog.
            activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
            activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_question_array)
            //メニューを追加
            activity.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
            // 戻るボタンのコールバックを登録
            requireActivity().onBackPressedDispatcher.addCallback(backPressedCallback)
            // リスナーを設定。
            adapter.listener = audioListener

            //MarkSheetAdapter を適用
            (binding!!.secondaryView as RecyclerView).adapter = adapter
            (binding!!.secondaryView as RecyclerView).layoutManager = LinearLayoutManager(view.context)

            //回答画面ViewModelを読み込みます。
            getViewModel().requestLoad()

            //playerViewModelを初期化します。
            getPlayerViewModel().loadEntities(
                alcSkuId = getViewModel().markSheetModel.alcSkuId,
                allEntity = getViewModel().markSheetModel.audioEntities.values.toList()
            )

            // 音声プレイヤーのFragmentを配置
            val activityResource = AudioPlayerFragment()
            // The player is a child fragment placed in the FrameLayout from onCreateView; commit
            // is scheduled rather than run at once, and lastState is set to this fragment right
            // after.
            childFragmentManager.commit { replace((binding!!.primaryView as FrameLayout).id, activityResource) }
            //リスナーを設定。
            activityResource.lastState = this

            //学習位置を設定
            audioCurrent =
                BookUsageEntity(alcSkuId = getViewModel().markSheetModel.alcSkuId)
            // A fresh position of audio 0 at time 0.0 on each view creation; getAudioUri
            // overwrites both whenever a track is requested, and reloadAudio passes this listen
            // object to the download call.
            audioCurrent.listen.currentAudioNumber = 0
            audioCurrent.listen.audioTime = TimeEntity(0.0)

            //出題リストの読み込み
            adapter.clear()
            // The adapter is a fragment field that outlives the view, so it is cleared before
            // refilling; otherwise a recreated view would list each question twice.
            val listeningItems = getViewModel().markSheetModel.currentExam?.listeningDataItem
                ?.withIndex()
            // Each listening data item is paired with the exam item at the same index, for example
            // data item 2 with listeningExamItem entry 2; a null exam, a null list or a missing
            // entry throws and ends in the error dialog below.
            for ((idx, item) in listeningItems!!) {
                val ex =
                    getViewModel().markSheetModel.currentExam?.listeningExamItem?.get(idx)!!
                //アダプターに追加
                adapter.add(MarkSheetChoiceItem(
                    item,
                    ex,
                    getViewModel().markSheetModel.currentExam!!, ListeningItemCallback(this, 1))
                )
            }

            // 定期処理を開始
            handler.post(progressRunnable)

            // This lifecycleScope belongs to the view, so this collection ends when the view is
            // destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                getPlayerViewModel().uiStateFlow.collect(UiStateCollector(this@ListeningFragment, 10))
            }
        } catch (e: Throwable) {
            // Every failed setup step is logged and shown in a non-cancelable dialog whose
            // positive button runs retryAction.
            Timber.e(e)
            ErrorDialogBuilder(requireContext()).apply {
                setError(e)
                setPositiveListener(retryAction)
                cancelable = false
            }.show()
        }
    }

    override fun onCompleted() {
        // 学習回数が5の倍数のときBrazeにイベントを送信
        val studyCount = appLazy.userAnalyticsService.countTodayPlayAudio().second

        // Fires on the 5th, 10th, 15th and later multiples of today's play count; 0 is excluded
        // because 0 % 5 is also 0, and counts such as 3 or 7 send nothing.
        if (studyCount != 0 && studyCount % 5 == 0) {
            val braze = Braze.getInstance(requireContext())
            braze.logCustomEvent("lanbelix_study_listening")
        }
        ResultOfSavedResponseDataToLocalDb.Success
    }
    override fun onPrepared() {
    }

    override fun onError(exception: Exception?) {
        // A null exception is ignored, so nothing is logged or shown.
        if (exception == null) return
        try {
            // 元の例外を含めてログに記録
            val ex = Exception(
                exception.message + "Audio player error",
                exception
            )
            // The wrapper's message is the original message with the suffix appended directly, for
            // example "timeout" becomes "timeoutAudio player error" and a null message gives
            // "nullAudio player error"; the dialog below receives the original exception, not the
            // wrapper, and runOnUiThread runs it at once on the main thread or posts it there
            // otherwise.
            Timber.e(ex)
            // UIスレッドでエラーを表示
            requireActivity().runOnUiThread(ErrorDialogHandler(this@ListeningFragment, exception, 0))
        } catch (ex: Throwable) {
            // Reached, for example, when requireActivity throws because the fragment is detached;
            // the error is only logged.
            Timber.e(ex)
        }
    }

    override fun getAudioUri(
        position: Int,
        entity: BookAudioEntity,
        autoPlay: Boolean
    ): Uri? {
        // Returns null in three cases: the fragment is not added, the service yields no URI (which
        // also starts reloadAudio), or anything throws.
        try {
            // 画面がないときはなにもしない
            if (!isAdded) return null

            // The service returns an error and a URI as a pair that are checked separately, so a
            // URI is still returned even when an error came with it; that error is only logged.
            val (ex, uri) = appLazy.bookContentsService
                .getAudioUri(requireContext(), getViewModel().markSheetModel.alcSkuId, entity)
            if (ex != null) {
                Timber.e(ex)
            }
            // Position and time are updated before the URI check, so audioCurrent points at the
            // requested track even when loading fails and a reload starts.
            audioCurrent.listen.currentAudioNumber = position // 選択番号をaudioCurrentに適用
            audioCurrent.listen.audioTime = TimeEntity(0.0) // audioCurrentの経過時間をリセット
            if (uri == null) {
                // 音声ファイルが取得できないときは再ロードします。
                reloadAudio(autoPlay)
                return null
            }
            return uri
        } catch (ex: Throwable) {
            // Only the position is logged, at debug level; the throwable itself is dropped.
            Timber.d("Error with switching event of audio data to be played idx: %d", position)
            return null
        }
    }

    /**
     * 音声データ再ロード
     * @param autoPlay 自動再生するか
     */
    fun reloadAudio(autoPlay: Boolean) {
        // 画面がないときはなにもしない
        if (!isAdded) return

        // isAdded is checked first because requireContext throws once the fragment is detached;
        // AudioDownloadCallback receives this fragment and the autoPlay flag.
        appLazy.bookContentsService
            .collectAudioDownloads(
                requireContext(),
                getViewModel().markSheetModel.alcSkuId,
                getViewModel().markSheetModel.audioEntities.values.toList(),
                audioCurrent.listen,
                AudioDownloadCallback(this, autoPlay)
            )
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // An exam with no reading items gets the listening menu and any other the mark-sheet menu;
        // a null currentExam throws and shows a dialog without a retry button.
        try {
            // 音声回答メニューの表示
            if (getViewModel().markSheetModel.currentExam!!.readingDataItem.size == 0){
                menuInflater.inflate(R.menu.menu_listening, menu)
            }
            else {
                menuInflater.inflate(R.menu.menu_mark_sheet, menu)
            }
        }catch (ex: Throwable){
            Timber.e(ex)
            ErrorDialogBuilder(requireContext()).apply {
                setError(ex)
                cancelable = false
            }.show()
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Each dialog only asks for confirmation, and the chosen action runs in the
        // ExamDialogClickListener set as its positive button. Submit, home and unknown items
        // return false, while write-off returns true.
        return when (menuItem.itemId) {
            R.id.item_menu_submit -> {
                try {
                    ErrorDialogBuilder(requireContext()).apply {
                        setTitle(R.string.text_title_confirm_submit)
                        setMessage(R.string.text_message_confirm_submit)
                        setPositiveButton(R.string.btn_ok, submitAction)
                        setNegativeText(R.string.btn_cancel)
                    }.showWithNegative()
                }catch (ex: Throwable){
                    Timber.e(ex)
                }
                false
            }
            R.id.item_menu_write_off -> {
                try {
                    ErrorDialogBuilder(requireContext()).apply {
                        setTitle(R.string.text_title_write_off)
                        setMessage(R.string.text_message_write_off)
                        setPositiveButton(R.string.btn_ok, discardAction)
                        setNegativeText(R.string.btn_cancel)
                    }.showWithNegative()
                }catch (ex: Throwable){
                    Timber.e(ex)
                }
                true
            }
            android.R.id.home -> {
                try {
                    showExitDialog()
                }catch (ex: Throwable){
                    Timber.e(ex)
                }
                false
            }
            else -> false
        }
    }

    // 設問リストのアダプター
    private val adapter = MarkSheetAdapter()

    // 定期処理用のハンドラー
    val handler = Handler(Looper.getMainLooper())
    /**
     * Posted to the main-looper handler in onViewCreated and onStart and removed in onStop.
     */
    private val progressRunnable = ReadingTimerTask(this, 28)

    /**
     * These listeners and the adapter, handler and timer task above are created with the fragment,
     * before any lifecycle callback, so declaring them at the end does not affect their use in
     * onViewCreated or onStart.
     */
    private val audioListener = CallbackDispatcher(this, 15)
    /**
     * The same retryAction instance is reused by every error dialog in this fragment.
     */
    private val retryAction = ExamDialogClickListener(this, 1)
    private val discardAction = ExamDialogClickListener(this, 3)
    private val submitAction = ExamDialogClickListener(this, 2)
}
