/*
 * Shows the mark sheet list for one SKU, runs its bulk audio download and opens the mark sheet
 * activity. The SKU id is read from the arguments in onCreate. onViewCreated selects that id in
 * the view model, launches markSheetSync on IO, registers this fragment as the download listener
 * and collects uiState. Download callbacks check the SKU id and then post runnables through
 * runOnUiThread for progress, completion and errors. The view model lives in a private
 * ViewModelStore that is created in onCreate and cleared in onDestroy, and sharedState lets
 * onResume restore the model after the mark sheet activity.
 */
package app.markresult

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.adapter.MarkSheetAdapter
import app.callback.CallbackDispatcher
import app.coupon3.CoroutineErrorLogger
import dialog.ErrorDialogBuilder
import app.flow.FragmentStateCollector
import app.flow.ViewModelExceptionHandler
import app.model.AppConfig
import app.model.Environment2
import app.permission3.setVisible
import app.quiz2.ListenCallback
import app.quiz2.ListenMode
import app.web.WebViewFragment
import com.google.android.material.progressindicator.CircularProgressIndicator
import androidx.viewbinding.ViewBindings
import app.binding.FragmentMarkSheetAudioBinding
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.domain.entity.ExamStepType
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioType
import app.download.ReviewActivity
import jp.co.valnerio.lanbelix.viewcontroller2.marksheet.MarkSheetActivity
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * [WebViewFragment] を継承しつつ [ListenCallback] を実装し、音声一括ダウンロードの進捗・エラーを
 * ハンドリングする。
 *
 * レイアウトには [RecyclerView]（マークシートリスト）と [CircularProgressIndicator]（音声DL進捗）を含む。
 */
class MarkSheetAudioFragment : WebViewFragment(), ListenCallback {

    /**
     * Set in onCreateView and nulled in onDestroyView, so it is null outside the view's lifetime.
     */
    internal var binding: FragmentMarkSheetAudioBinding? = null
    /**
     * Lazy keeps the first view model that CancelDownloadAction kind 1 builds, so every later
     * getViewModel call returns that same instance, even after the store is cleared.
     */
    private val viewModelLazy = lazy(CancelDownloadAction(this, 1))
    /**
     * ProgressTask writes to this progress bar, so it has to be assigned before the first
     * listen-all progress update, or the lateinit access throws.
     */
    lateinit var audioBinding: BulkAudioDownloadItem

    internal val markSheetAdapter = MarkSheetAdapter()
    /**
     * onResume walks these rows to toggle the status view of the current exam.
     */
    internal val subtitleItems = ArrayList<SubtitleItem?>()
    var downloadState: AlertDialog? = null
    /**
     * Read from the arguments in onCreate. openMarkSheet and the non-production action bar title
     * use !!, so they throw if the argument was absent.
     */
    private var selectedAlcSkuId: String? = null
    internal val onSubtitleChanged = CallbackDispatcher(this, 20)
    private val onDownloadEvent = DialogClickHandler(this, DialogClickHandler.KIND_SHOW_ERROR_OPEN)
    /**
     * Set in onCreate and nulled in onDestroy.
     */
    private var viewModelStoreField: ViewModelStore? = null

    /**
     * Both setup hooks reset loading and set up the action bar, and they log a failure instead of
     * throwing; only onSetup also clears the filter state.
     */
    override fun onSetup() {
        loading = false
        try {
            setupActionBar()
            getViewModel().clearFilterState()
        } catch (throwable: Throwable) {
            Timber.e(throwable)
        }
    }

    override fun onFirstCreate() {
        loading = false
        try {
            setupActionBar()
        } catch (throwable: Throwable) {
            Timber.e(throwable)
        }
    }

    /**
     * Before onCreate or after onDestroy the field is null, and each read then gets a new empty
     * store that keeps nothing.
     */
    override val viewModelStore: ViewModelStore get() = viewModelStoreField ?: ViewModelStore()

    /**
     * The cast is needed because the lazy source returns Any.
     */
    fun getViewModel(): MarkSheetViewModel = viewModelLazy.value as MarkSheetViewModel

    /**
     * マークシート画面を起動
     */
    fun openMarkSheet() {
        // Runs before the activity starts. When this fragment resumes, onResume copies
        // sharedState's model and common back only if both are non-null.
        getViewModel().saveToSharedState()

        val intent = Intent(this.activity, MarkSheetActivity::class.java)
        intent.putExtra("selectedAlcSkuId", selectedAlcSkuId!!)
        // Without a current exam the extra is stored as null.
        intent.putExtra("examStep", getViewModel().markSheetModel.currentExam?.examStep)
        startActivity(intent)

        // 学習時間計測を開始
        this.appDelegate.obmeVioManager.startObmeVio(
            selectedAlcSkuId!!,
            ObmeVioType.MARKSHEET,
            "",
            ""
        )
        Timber.tag("LANBELIX-1973").d("initStudyTime: ${selectedAlcSkuId!!}")
    }

    /**
     * Collects the model's audio entities for this SKU and sends the outcome to
     * DownloadResultHandler, which calls v on failure.
     */
    internal fun startBulkDownload(v: CancelDownloadAction) {
        this.appDelegate.bookContentsService.collectAudioDownloads(
            this.requireContext(),
            getViewModel().markSheetModel.alcSkuId,
            getViewModel().markSheetModel.audioEntities.values.toList(),
            null,
            DownloadResultHandler(this, v)
        )
    }

    override fun onDownloadCompleted(alcSkuId: String, type: ListenMode) {
        try {
            // Callbacks for any other SKU are dropped, as in onDownloadError and onProgress.
            if (getViewModel().markSheetModel.alcSkuId != alcSkuId) return
            when (type) {
                // Only a listen-all completion marks every audio entity as downloaded before the
                // UI update; other modes do nothing.
                ListenMode.LISTEN_ALL -> {
                    val audioEntities = getViewModel().markSheetModel.audioEntities
                    if (!audioEntities.isEmpty()) {
                        for (entity in audioEntities.values) {
                            entity.isDownloaded = true
                        }
                    }
                    requireActivity().runOnUiThread(DownloadCompletedTask(this, 0))
                }
                else -> {}
            }
        } catch (throwable: Throwable) {
            Timber.e(throwable)
            // Each handler gives ErrorDisplayTask its own kind: 0 here, 3 for download errors, 1
            // for queue key errors, 2 for progress failures.
            requireActivity().runOnUiThread(ErrorDisplayTask(this, throwable, 0))
        }
    }

    override fun onDownloadError(alcSkuId: String, type: ListenMode, err: Exception) {
        try {
            if (getViewModel().markSheetModel.alcSkuId != alcSkuId) return
            val exception = Exception("${err.message}_音声一括ダウンロードエラー AlcSkuId: $alcSkuId, DownloadType: $type", err)
            Timber.e(exception)

            // 解除
            appDelegate.downloadService.cancel(getViewModel().markSheetModel.alcSkuId, ListenMode.LISTEN_ALL)

            requireActivity().runOnUiThread(ExceptionDisplayTask(this, err, 1))
        } catch (throwable: Throwable) {
            Timber.e(throwable)
            requireActivity().runOnUiThread(ErrorDisplayTask(this, throwable, 3))
        }
    }

    /**
     * This callback carries no SKU id, so nothing is filtered and the current SKU's listen-all
     * download is always cancelled.
     */
    override fun onQueueKeyError(e: Exception) {
        try {
            val exception = Exception("Audio batch download fatal error", e)
            Timber.e(exception)

            // 解除
            appDelegate.downloadService.cancel(getViewModel().markSheetModel.alcSkuId, ListenMode.LISTEN_ALL)

            requireActivity().runOnUiThread(ExceptionDisplayTask(this, e, 0))
        } catch (inner: Throwable) {
            Timber.e(inner)
            requireActivity().runOnUiThread(ErrorDisplayTask(this, inner, 1))
        }
    }

    override fun onProgress(alcSkuId: String, type: ListenMode, f: Float) {
        try {
            if (getViewModel().markSheetModel.alcSkuId != alcSkuId) return
            if (type == ListenMode.LISTEN_ALL) {
                // ProgressTask kind 0 shows the bar and sets it to f truncated to an Int; for
                // example 42.7 becomes 42.
                requireActivity().runOnUiThread(ProgressTask(f, 0, this))
            }
        } catch (throwable: Throwable) {
            Timber.e(throwable)
            requireActivity().runOnUiThread(ErrorDisplayTask(this, throwable, 2))
        }
    }

    fun setupActionBar() {
        val activity = requireActivity()
        // A ReviewActivity uses the support action bar and gets window styling; any other activity
        // falls back to the framework action bar.
        if (activity is ReviewActivity) {
            val supportActionBar = activity.supportActionBar
            if (supportActionBar != null) {
                // Outside production the title is the SKU id, and in production it is empty.
                val title = if (AppConfig.currentEnvironment != Environment2.PRODUCTION) selectedAlcSkuId!! else ""
                supportActionBar.title = title
            }
            val supportActionBar2 = activity.supportActionBar
            if (supportActionBar2 != null) {
                supportActionBar2.setDisplayHomeAsUpEnabled(true)
            }
            val supportActionBar3 = activity.supportActionBar
            if (supportActionBar3 != null) {
                supportActionBar3.setHomeAsUpIndicator(R.drawable.ic_back)
            }
            // Only ReviewActivity activities get the window styling.
            styleWindow(activity)
        } else {
            @Suppress("DEPRECATION")
            val actionBar = activity.actionBar
            if (actionBar != null) {
                val title = if (AppConfig.currentEnvironment != Environment2.PRODUCTION) selectedAlcSkuId!! else ""
                actionBar.title = title
            }
            @Suppress("DEPRECATION")
            val actionBar2 = activity.actionBar
            if (actionBar2 != null) {
                actionBar2.setDisplayHomeAsUpEnabled(true)
            }
            @Suppress("DEPRECATION")
            val actionBar3 = activity.actionBar
            if (actionBar3 != null) {
                actionBar3.setHomeAsUpIndicator(R.drawable.ic_back)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The store is created before super.onCreate, so any getViewModel call made during
        // creation already uses the kept store.
        viewModelStoreField = ViewModelStore()
        // Read before super.onCreate so that setupActionBar, which onSetup and onFirstCreate also
        // call, has the id.
        selectedAlcSkuId = arguments?.getString("selectedAlcSkuId")
        super.onCreate(savedInstanceState)
    }

    /**
     * Finds the two required child views by id and throws NullPointerException naming the first
     * one that is missing; the root must be a ConstraintLayout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_mark_sheet_audio, container, false)
        val markSheetList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.mark_sheet_list)
        if (markSheetList != null) {
            val audioProgressBar = ViewBindings.findChildViewById<CircularProgressIndicator>(view, R.id.audio_progress_bar)
            if (audioProgressBar != null) {
                val root = view as ConstraintLayout
                binding = FragmentMarkSheetAudioBinding(root, markSheetList, audioProgressBar)
                return root
            }
            throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.audio_progress_bar)}")
        }
        throw NullPointerException("Missing required view with ID: ${view.getResources().getResourceName(R.id.mark_sheet_list)}")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        try {
            // Detaching the listener stops download callbacks from reaching this fragment once its
            // view is gone.
            this.appDelegate.downloadService.listener = null

            val sharedState = getViewModel().sharedState
            // Clearing model and common makes the next onResume skip the restore.
            sharedState.model = null
            sharedState.common = null
            this.binding = null
        } catch (throwable: Throwable) {
            Timber.e(throwable)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The store is cleared while the field still holds it; after nulling, the getter only
        // hands out new stores.
        viewModelStore.clear()
        viewModelStoreField = null
    }

    override fun onResume() {
        super.onResume()

        try {
            getViewModel().clearFilterState()

            val viewModel = getViewModel()
            val sharedState = viewModel.sharedState
            // The restore happens only when the model is loaded and both shared values are
            // present; otherwise the view model is left as it is.
            if (!viewModel.isModelLoaded() || sharedState.model == null || sharedState.common == null) {
                return
            }
            val viewModel2 = getViewModel()
            val sharedState2 = viewModel2.sharedState
            viewModel2.markSheetModel = sharedState2.model!!
            viewModel2.markSheetCommon = sharedState2.common!!
            // A null entry throws at !!, and the catch then shows a non-cancelable error dialog.
            for (markSheetItem in subtitleItems) {
                if (getViewModel().isCurrentExam(markSheetItem!!.markSheetExam.titleNo, markSheetItem.markSheetExam.subtitleNo, markSheetItem.markSheetExam.alcSkuId)) {
                    val currentExam = getViewModel().markSheetModel.currentExam
                    val examStep = currentExam?.examStep
                    val step = ExamStepType.SCORED.step
                    // For the current exam's row, the status shows only when the exam is not
                    // scored and has a stored exam key; a scored exam hides it. For example, a
                    // null examStep with a key shows it.
                    if (examStep == null || examStep != step) {
                        val examPk = getViewModel().markSheetModel.currentExam?.dbMarkSheetExamPk

                        val statusView = markSheetItem.statusView
                        if (statusView != null) {
                            statusView.setVisible(examPk != null)
                        }
                    } else {
                        val statusView = markSheetItem.statusView
                        if (statusView != null) {
                            statusView.setVisible(false)
                        }
                    }
                }
            }
        } catch (th: Throwable) {
            Timber.e(th)
            val dialog = ErrorDialogBuilder(this.requireContext())
            dialog.setError(th)
            dialog.cancelable = false
            dialog.show2()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        try {
            // arguments からSKUが選択され、送られてきた場合は再度SKUを選択状態にする
            val arguments = arguments
            if (arguments != null) {
                val string = arguments.getString("selectedAlcSkuId")
                if (string != null) {
                    val viewModel = getViewModel()
                    // The id from the arguments is selected again and synced on IO; failures in
                    // the sync go to ViewModelExceptionHandler.
                    viewModel.selectedAlcSkuId.setValue(string)
                    val exceptionHandler = ViewModelExceptionHandler(viewModel)
                    viewModel.viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
                        markSheetSync(viewModel, string)
                    }
                }
            }

            setupActionBar()
            // The bulk download's progress and end come back here until onDestroyView detaches it.
            appDelegate.downloadService.listener = this

            val handler = CoroutineErrorLogger(CoroutineExceptionHandler.Key, 5)
            // The view's lifecycleScope cancels the collection when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch(handler) {
                // Each uiState value goes to FragmentStateCollector kind 11, and failures in the
                // collection go to CoroutineErrorLogger kind 5.
                getViewModel().uiState.collect(FragmentStateCollector(this@MarkSheetAudioFragment, 11))
            }

        } catch (throwable: Throwable) {
            // Any setup failure shows a non-cancelable error dialog, as in onResume.
            Timber.e(throwable)
            val dialog = ErrorDialogBuilder(this.requireContext())
            dialog.setError(throwable)
            dialog.cancelable = false
            dialog.show2()
        }
    }
}
