/*
 * Shows the listening screen for one book, chosen by the "alcSkuId" argument. It builds its view
 * binding by hand, embeds an AudioPlayerFragment as a child, and receives callbacks from both the
 * player (AudioPlaybackListener) and the app's download service (ListenCallback). Book and event
 * data come from three view models: audioViewModel's audioState and eventLiveData and
 * studyViewModel's eventLiveData feed handler objects observed in onViewCreated, while
 * listenViewModel's uiStateFlow and positionFlow are read whenever the listening position is
 * stored. Work runs as coroutines on lifecycleScope or a view model scope, with fetches on IO and
 * UI updates on Main. onCreateView must run first, because it sets binding, appDel and
 * selectedAlcSkuId, which every later callback reads.
 */
package app.audiodownload

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.audio.playback.AudioPlaybackListener
import app.audio.playback.AudioPlayerFragment
import app.audio.playback.AudioPlayerViewModel
import com.xwray.groupie.GroupieAdapter
import app.audiodownload.ListenPlayerBinding
import app.download.ReviewActivity
import app.error.ErrorReporter
import app.common.AppHelpers
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.HomeNavigationControllerFragmentV2 as HomeNavigationHost
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.LibraryNavigationControllerFragment as HomeTabOne
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.MyPageNavigationControllerFragmentV2 as HomeTabThree
import jp.co.valnerio.lanbelix.viewcontroller2.common.navigation.StudyHistoryNavigationControllerFragment as HomeTabTwo
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.permission3.PermissionDialogs
import app.permission3.RepositoryProvider
import app.quiz2.ListenCallback
import app.quiz2.ListenMode
import app.ui.BaseActivity
import app.util4.DialogUtils
import chapter.ChapterItem
import com.braze.Braze
import com.google.android.material.progressindicator.LinearProgressIndicator
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.entity.BookListenPageEntity
import jp.co.valnerio.lanbelix.domain.entity.BookUsageEntity
import jp.co.valnerio.lanbelix.domain.entity.ObmeVioType
import jp.co.valnerio.lanbelix.domain.entity.TimeEntity
import jp.co.valnerio.lanbelix.domain.entity.display.BookTopAudioDisplayEntity
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedResponseDataToLocalDb
import jp.co.valnerio.lanbelix.viewcontroller2.common.tabbar.LanbelixTabBarViewControllerActivityV2
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.Date

class ListenFragment : BaseHiltFragment(),
    AudioPlaybackListener,
    ListenCallback {
    /**
     * Built by ListenViewModel.factory and scoped to this fragment; ErrorCallback posts ERROR
     * resources to its eventLiveData or audioState, which onViewCreated observes.
     */
    val audioViewModel: ListenViewModel by viewModels(
        factoryProducer = { ListenViewModel.factory }
    )
    /**
     * Its eventLiveData is handed to AudioDownloadEventHandler in onViewCreated.
     */
    val studyViewModel: DownloadViewModel by viewModels(
        factoryProducer = { DownloadViewModel.factory }
    )
    /**
     * The player's state: uiStateFlow supplies index, audioId and isPlaying, and positionFlow
     * supplies the position in milliseconds that is saved as audioTime.
     */
    val listenViewModel: AudioPlayerViewModel by viewModels()

    /**
     * Empty until onCreateView reads the argument. Download callbacks compare incoming ids with
     * it, so events for other books are ignored, and a blank value turns off the refresh in
     * onResume.
     */
    var selectedAlcSkuId = ""
    /**
     * Assigned in onViewCreated; onDestroy reads it inside a try, so an unassigned player is
     * logged rather than crashing the teardown.
     */
    lateinit var audioPlayer: AudioPlayerFragment

    @JvmField var listenPage: BookListenPageEntity? = null
    /**
     * onResume refreshes the usage only while this list is non-empty.
     */
    var sectionList = listOf<Any?>()
    /**
     * Null until onCreateView completes; the !! uses elsewhere rely on the view already existing.
     */
    var binding: ListenPlayerBinding? = null
    // The audio now playing (the player's state), as ResumeOrSeekCoroutine compares a tapped audio with it.
    val currentPageNumber get() = listenViewModel.uiStateFlow.value.audioId
    var needsTitleUpdate = true
    var topAudio: BookTopAudioDisplayEntity? = null
    lateinit var appDel: MyApplication
    /**
     * Read from the "playingAudioInitially" argument on a fresh creation only; it stays false when
     * the argument is absent.
     */
    var playingInitially = false
    var adapter: GroupieAdapter? = null
    var listenUsage: BookUsageEntity.ListenEntity? = null
    /**
     * Rows grouped as lists; showPlayingChapter flattens them, so every group is updated in one
     * pass.
     */
    var pendingSkus = java.util.ArrayList<List<AudioItem>>()
    var pendingPositions = java.util.ArrayList<Int>()
    var pendingListen: BookUsageEntity.ListenEntity? = null
    var pendingReload = false
    /**
     * False until the first getAudioUri call, which sets it and returns null without looking up a
     * uri.
     */
    var skipFirstAudio = false
    // One chapter row per audio of the book, in list order (set with the list in
    // BookAudioListCoroutine); PlanScreenHandler kind 1 hands them the playback progress.
    var chapterItems = listOf<ChapterItem>()

    // Marks the row of the audio now playing as current (and animating while it plays) and clears
    // the mark on every other row.
    fun showPlayingChapter(audioId: Int, chapter: ChapterItem) {
        // Read once, so every row is judged against the same playing flag. For example, with
        // audioId 3 while paused, row 3 becomes current but not playing.
        val playing = listenViewModel.uiStateFlow.value.isPlaying
        for (row in pendingSkus.flatten()) {
            row.isCurrentAudio = row.item.audioId == audioId
            row.isPlaying = row.isCurrentAudio && playing
        }
    }

    // Moves an index past every position in the list that lies before it.
    fun shiftedIndex(positions: java.util.ArrayList<Int>, index: Int): Int {
        // Counts only the positions below the original index, without repeating the count. For
        // example, positions [1, 4, 9] and index 5 give 5 + 2 = 7, even though 7 now lies past 4
        // and not past 9.
        return index + positions.count { it < index }
    }

    fun refreshListen(playing: Boolean) {
        // Runs SaveListenStateCoroutine on the main dispatcher, passing true and the caller's
        // playing flag.
        lifecycleScope.launch(Dispatchers.Main, block = SaveListenStateCoroutine(this, true, playing, null) as suspend CoroutineScope.() -> Unit)
    }

    fun onPlaybackStopped() {
        // Saving comes before releasing the audio service, so the stored index and position are
        // read while the service is still held.
        updateUsage()
        audioPlayer.releaseAudioService()
        needsTitleUpdate = true
        setupActionBar()
    }

    override fun onFirstCreate() {
        setupActionBar()
    }

    override fun onCompleted() {
        updateUsage()
        // Today's play count is the second value of the returned pair. The event is logged only on
        // nonzero multiples of five: 5 and 10 log it, while 0 and 7 do not.
        val count = RepositoryProvider.getApp(this).userAnalyticsService.countTodayPlayAudio().second
        if (count.toInt() != 0 && count.toInt() % 5 == 0) {
            Braze.getInstance(requireContext()).logCustomEvent("lanbelix_study_listening")
        }
        ResultOfSavedResponseDataToLocalDb.Success
    }

    override fun onDownloadCompleted(alcSkuId: String, type: ListenMode) {
        // Only a finished full-book download of the book shown here re-fetches the book on IO in
        // audioViewModel's scope.
        if (type == ListenMode.LISTEN_ALL && alcSkuId == selectedAlcSkuId) {
            val viewModel = audioViewModel
            viewModel.viewModelScope.launch(
                Dispatchers.IO,
                block = FetchBookCoroutine(viewModel, alcSkuId, null) as suspend CoroutineScope.() -> Unit
            )
        }
    }

    override fun onProgress(alcSkuId: String, type: ListenMode, localDb: Float) {
        if (type == ListenMode.LISTEN_ALL && alcSkuId == selectedAlcSkuId) {
            // While the indicator is not yet visible, each progress event first triggers a forced
            // sync.
            if (binding!!.progressIndicator.visibility != View.VISIBLE) {
                syncAudio(true)
            }
            // updateProgress runs on the main dispatcher with the reported value, which is passed
            // as localDb.
            lifecycleScope.launch(
                Dispatchers.Main,
                block = { updateProgress(this@ListenFragment, localDb) }
            )
        }
    }

    override fun onError(e: Exception?) {
        // A null error is ignored, and no dialog is shown.
        if (e == null) return
        showError(ErrorReporter.levelOf(e), ErrorReporter.codeOf(e))
    }

    fun showError(errorKind: LogLevel2, cause: ErrorCode) {
        // Errors are shown only when the host is a ReviewActivity; in any other activity this
        // returns without showing a dialog.
        val activity = activity as? ReviewActivity ?: return
        PermissionDialogs.dismissIndicator(activity)
        // Only a DANGER-level error caused by a non-200 server status also refreshes the book
        // store service's local data.
        if (errorKind == LogLevel2.DANGER &&
            cause == ErrorCode.serverAPIOperationStatusCodeIsNot200
        ) {
            appDel.bookStoreService.clearLocalData(requireContext())
        }
        // A key is built from the level and the code, and it becomes the message of the Exception
        // that DialogUtils shows.
        val labelRes = AppHelpers.buildResultEntityKey(errorKind, cause)
        DialogUtils.showError(activity, Exception(labelRes)) { }
    }

    /**
     * The player's prepared event needs no action here.
     */
    override fun onPrepared() {}

    /**
     * Records the requested audio on audioViewModel on every call. The first call only sets
     * skipFirstAudio and returns null. Later calls record the audio number with time zero in
     * pendingListen, creating an entity if there is none. If the book contents service has no uri
     * (the second value of the pair is null), fetchAudioState(true, true, fromScheme) is started,
     * so a null result means the audio is not available yet.
     */
    override fun getAudioUri(
        audioNumber: Int,
        entity: BookAudioEntity,
        fromScheme: Boolean
    ): Uri? {
        audioViewModel.currentAudio = entity
        if (!skipFirstAudio) {
            skipFirstAudio = true
            return null
        }
        (pendingListen ?: BookUsageEntity.ListenEntity()).also {
            it.currentAudioNumber = audioNumber
            it.audioTime = TimeEntity(0.0)
            pendingListen = it
        }
        // A detached fragment has no context for the lookup, so it returns null after the position
        // has already been recorded.
        if (!isAdded()) return null
        val uri = appDel.bookContentsService
            .getAudioUri(requireContext(), selectedAlcSkuId, entity).second
        if (uri == null) {
            fetchAudioState(true, true, fromScheme)
            return null
        }
        return uri
    }

    fun fetchAudioState(downloadIfNotExists: Boolean, updateAudio: Boolean, playAudio: Boolean) {
        // runListenState runs on the IO dispatcher in this fragment's lifecycle scope, with the
        // three flags passed through unchanged.
        lifecycleScope.launch(
            Dispatchers.IO,
            block = { runListenState(this@ListenFragment, downloadIfNotExists, updateAudio, playAudio) }
        )
    }

    fun syncAudio(force: Boolean) {
        // LoadUsageCoroutine runs on Main; onProgress forces it, while resetListenState and
        // onResume do not.
        lifecycleScope.launch(Dispatchers.Main, block = LoadUsageCoroutine(force, this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is assembled by hand. Each required child is looked up in turn, and id
        // always holds the one being checked, so the exception at the end names the first view
        // that is missing.
        val view = inflater.inflate(R.layout.template_slide_warning, null, false)
        // Id of the view that is looked up next; reported if it is missing.
        var id = R.id.audio_player_container
        val rootConstraint = ViewBindings.findChildViewById<FrameLayout>(view, id)
        if (rootConstraint != null) {
            id = R.id.image_thumbnail
            val root = ViewBindings.findChildViewById<ImageView>(view, id)
            if (root != null) {
                id = R.id.container_main
                val containerLayout = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                if (containerLayout != null) {
                    id = R.id.progressIndicator
                    val progressIndicator = ViewBindings.findChildViewById<View>(view, id)
                    if (progressIndicator != null) {
                        id = R.id.progressBarGroup
                        val progressBarGroup = ViewBindings.findChildViewById<Barrier>(view, id)
                        if (progressBarGroup != null) {
                            id = R.id.imageView
                            val thumbnail = ViewBindings.findChildViewById<ImageView>(view, id)
                            if (thumbnail != null) {
                                id = R.id.progressRow
                                val timeRow = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                                if (timeRow != null) {
                                    id = R.id.progressText
                                    val currentTime = ViewBindings.findChildViewById<TextView>(view, id)
                                    if (currentTime != null) {
                                        id = R.id.progressSpinner
                                        val durationLabel = ViewBindings.findChildViewById<ProgressBar>(view, id)
                                        if (durationLabel != null) {
                                            id = R.id.progressIndicatorTop
                                            val durationViewPager = ViewBindings.findChildViewById<LinearProgressIndicator>(view, id)
                                            if (durationViewPager != null) {
                                                id = R.id.recyclerView
                                                val durationAnimation = ViewBindings.findChildViewById<RecyclerView>(view, id)
                                                if (durationAnimation != null) {
                                                    binding = ListenPlayerBinding(
                                                        view as ConstraintLayout,
                                                        rootConstraint,
                                                        root,
                                                        containerLayout,
                                                        thumbnail,
                                                        timeRow,
                                                        durationLabel,
                                                        durationViewPager,
                                                        durationAnimation
                                                    )
                                                    // Both coroutines log any failure through the
                                                    // handler instead of throwing. The second launch
                                                    // does not wait for the first to finish.
                                                    val viewModel = audioViewModel
                                                    val handler = CoroutineExceptionHandler { _, throwable ->
                                                        Timber.e(throwable)
                                                    }
                                                    viewModel.viewModelScope.launch(
                                                        Dispatchers.IO + handler,
                                                        block = StopPlaybackCoroutine(viewModel, null) as suspend CoroutineScope.() -> Unit
                                                    )
                                                    viewModel.viewModelScope.launch(
                                                        Dispatchers.IO + handler,
                                                        block = StartPlaybackCoroutine(viewModel, null) as suspend CoroutineScope.() -> Unit
                                                    )
                                                    // appDel is set here, before onViewCreated and
                                                    // onResume, which both depend on it.
                                                    appDel = RepositoryProvider.getApp(this)
                                                    val arg = arguments?.getString("alcSkuId")
                                                    // A missing argument leaves the id blank.
                                                    selectedAlcSkuId = arg ?: ""
                                                    val adapter = GroupieAdapter()
                                                    // The adapter uses stable ids.
                                                    adapter.setHasStableIds(true)
                                                    this.adapter = adapter
                                                    return binding!!.root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    override fun onDestroy() {
        try {
            // Cancelling lifecycleScope stops this fragment's pending coroutines; any failure is
            // logged so the teardown below still runs.
            lifecycleScope.cancel()
        } catch (e: Exception) {
            Timber.e(e)
        }
        try {
            val player = audioPlayer
            player.lastState = null
            // A transaction committed after the state is saved would throw, so in that case the
            // player is left attached and only its lastState link is cleared.
            if (!childFragmentManager.isStateSaved) {
                childFragmentManager.beginTransaction().remove(player).commit()
            }
        } catch (e: Exception) {
            Timber.e(e)
        }

        // The isInitialized check covers the case where onCreateView never ran. The listener is
        // cleared only while it is still this fragment, so a listener registered by another screen
        // is kept.
        if (this::appDel.isInitialized && appDel.downloadService.listener === this) {
            appDel.downloadService.listener = null
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Registers as the download listener on every resume; onDestroy is where it is removed.
        appDel.downloadService.listener = this
        setupActionBar()
        // The stored usage is refreshed only when a book is set, its sections are loaded and this
        // fragment's tab is showing. A book with no saved usage starts from a new BookUsageEntity.
        if (!selectedAlcSkuId.isBlank() && sectionList.isNotEmpty() && isCurrentTab()) {
            val usage = (
                    appDel.userDataService.findBookUsage(selectedAlcSkuId).second as BookUsageEntity?
                        ?: BookUsageEntity(selectedAlcSkuId)
                    )
            val listen = usage.listen
            listen.currentAudioNumber = listenViewModel.uiStateFlow.value.index
            listen.audioTime = TimeEntity(listenViewModel.positionFlow.value.currentPositionMs.toDouble())
            // The position is passed through mightConvertMillisToSeconds, the same way as in
            // updateUsage.
            listen.audioTime.mightConvertMillisToSeconds()
            pendingListen = listen
            if (isCurrentTab()) {
                lifecycleScope.launch(
                    Dispatchers.Main,
                    block = LoadUsageCoroutine(false, this)
                )
            }
        }
    }

    /**
     * Cancels downloads of this book for every ListenMode before the error is shown; anything
     * thrown is logged rather than propagated.
     */
    override fun onQueueKeyError(exception: Exception) {
        try {
            for (skuId in ListenMode.values()) {
                appDel.downloadService.cancel(selectedAlcSkuId, skuId)
            }
            showError(ErrorReporter.levelOf(exception), ErrorReporter.codeOf(exception))
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    override fun onDownloadError(
        alcSkuId: String,
        type: ListenMode,
        err: Exception
    ) {
        // Throwable is caught, so no failure here reaches the download service.
        try {
            // A failed full-book download of the selected book cancels it and re-syncs without
            // showing progress; other books and modes are ignored.
            if (type == ListenMode.LISTEN_ALL && alcSkuId == selectedAlcSkuId) {
                resetListenState()
            }
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    fun resetListenState() {
        // The cancel comes first, so the unforced sync that follows runs after the download has
        // been cancelled.
        appDel.downloadService.cancel(selectedAlcSkuId, ListenMode.LISTEN_ALL)
        syncAudio(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = audioViewModel
        val alcSkuId = selectedAlcSkuId
        // The book fetch starts on IO before any observer is attached; results arrive through the
        // LiveData observed below.
        viewModel.viewModelScope.launch(
            Dispatchers.IO,
            block = FetchBookCoroutine(viewModel, alcSkuId, null) as suspend CoroutineScope.() -> Unit
        )
        val restored = savedInstanceState != null
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        // DispatchLambda also receives whether the state was restored.
        audioViewModel.audioState.observe(
            viewLifecycleOwner,
            Observer(DispatchLambda(this, restored, 0))
        )
        audioViewModel.eventLiveData.observe(
            viewLifecycleOwner,
            Observer(GuidanceEventHandler(this))
        )
        (studyViewModel).eventLiveData.observe(
            viewLifecycleOwner,
            Observer(AudioDownloadEventHandler(this))
        )

        // After a restore the child fragment manager has already re-added the player, so it is
        // looked up instead of being added a second time.
        if (restored) {
            val fragment = childFragmentManager.findFragmentById(R.id.audio_player_container)
            audioPlayer = fragment as AudioPlayerFragment
            audioPlayer.lastState = this
        } else {
            val player = AudioPlayerFragment()
            childFragmentManager.beginTransaction()
                .add(R.id.audio_player_container, player, null)
                .commit()
            // For a new player, the container's bottom is constrained to the top of the player.
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding!!.container)
            constraintSet.connect(
                binding!!.container.id,
                ConstraintSet.BOTTOM,
                player.id,
                ConstraintSet.TOP
            )
            constraintSet.applyTo(binding!!.container)
            audioPlayer = player
            player.lastState = this
        }
        if (savedInstanceState == null) {
            val arguments = arguments
            playingInitially = arguments != null && arguments.getBoolean("playingAudioInitially")
        }
        // Starts a LISTEN record in the analytics service only while the player is not already
        // playing.
        val state = listenViewModel.uiStateFlow.value.isPlaying
        if (!state) {
            appDel.userAnalyticsService.startObmeVio(
                selectedAlcSkuId,
                ObmeVioType.LISTEN,
                "",
                ""
            )
        }
    }

    /**
     * Without the tab activity the fragment counts as current. Each navigation host maps to one
     * tab index from 0 to 3: a HomeTabTwo parent is current at index 2 but not at index 1, and any
     * other parent counts as current.
     */
    fun isCurrentTab(): Boolean {
        val bookstoreActivity = activity as? LanbelixTabBarViewControllerActivityV2 ?: return true
        val idx = bookstoreActivity.currentTabIndex
        return when (parentFragment) {
            is HomeNavigationHost -> idx == 0
            is HomeTabOne -> idx == 1
            is HomeTabTwo -> idx == 2
            is HomeTabThree -> idx == 3
            else -> true
        }
    }

    fun updateUsage() {
        // Returns early when detached, since the steps below need the fragment's activity and
        // context.
        if (!isAdded()) return
        val svc = appDel.userDataService
        // A book with no stored usage starts from a new BookUsageEntity for the selected id.
        val usage = (
                svc.findBookUsage(selectedAlcSkuId).second as BookUsageEntity?
                    ?: BookUsageEntity(selectedAlcSkuId)
                )
        val listen = usage.listen
        val audioState = listenViewModel.uiStateFlow.value
        listen.currentAudioNumber = audioState.index
        listen.audioTime = TimeEntity(listenViewModel.positionFlow.value.currentPositionMs.toDouble())
        listen.audioTime.mightConvertMillisToSeconds()
        // lastUse is set to now, on top of the player's index and position.
        listen.lastUse = Date()
        usage.listen = listen
        // A local save error is shown only when the host is a BaseActivity; the sync below runs
        // either way.
        val error = svc.saveUsage(usage)
        audioViewModel.onSaveStarted()
        if (error != null) {
            (activity as? BaseActivity)?.let { activity ->
                DialogUtils.showError(activity, error) { }
            }
        }
        // Any error from the sync is passed to DownloadErrorHandler with kind 1.
        svc.syncUsageIfNewer(
            usage,
            false,
            true
        ) { (it as Exception?)?.let(DownloadErrorHandler(this, 1)) }
        audioViewModel.onSaveFinished()
    }

    /**
     * Clears the title, then for the tab activity shows the up button with the arrow icon and a
     * gray bar background and lets the window draw the system bar backgrounds. Any other activity
     * only has its title cleared.
     */
    fun setupActionBar() {
        activity?.title = ""
        val activity = activity as? LanbelixTabBarViewControllerActivityV2
        activity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        activity?.supportActionBar?.setBackgroundDrawable(
            ColorDrawable(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.gray_67
                )
            )
        )
        if (requireActivity() is LanbelixTabBarViewControllerActivityV2) {
            val requireActivity = requireActivity() as LanbelixTabBarViewControllerActivityV2
            requireActivity.supportActionBar?.setTitle("")
            requireActivity.supportActionBar?.setHomeAsUpIndicator(R.drawable.svg_arrow_back5)
        }

        if (activity != null) {
            activity.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }
    }
}
