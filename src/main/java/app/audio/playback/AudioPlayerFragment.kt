/*
 * Runs an audio player screen backed by a bound AudioService2 and AudioPlayerViewModel.
 * onCreateView inflates one of two layouts and looks up the controls. onViewCreated wires the taps
 * to PlayerControlClickListener, collects the view model's error, UI state and position flows, and
 * registers the settings result launcher. onResume binds the service, or reconnects the controller
 * if it is already bound; onStop and onDestroy release it. launchedFromSettings is raised when a
 * settings screen is opened, so the onStop that follows keeps the player alive; onResume clears
 * it.
 */
package app.audio.playback

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import java.util.concurrent.CountDownLatch
import jp.co.valnerio.lanbelix.R
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.service.AudioService2
import jp.co.valnerio.lanbelix.viewcontroller.audio.AudioSettingRadioActivity
import jp.co.valnerio.lanbelix.viewcontroller.audio.AudioSettingRepeatActivity
import jp.co.valnerio.lanbelix.viewcontroller.audio.AudioSettingSpeedActivity
import app.audio3.AudioServiceListener
import app.intent.IntentExtras
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntityOptional
import app.ui.BaseFragment
import app.analytics.FirebaseAnalyticsHolder
import app.audio.AudioServiceConnection
import app.viewmodel3.LambdaDispatcher
import app.quiz2.ObmeVioManager as ResultClickListener
import app.permission3.RepositoryProvider
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class AudioPlayerFragment : BaseFragment(),
    AudioServiceListener,
    SeekBar.OnSeekBarChangeListener {

    companion object {
        /**
         * Example: 3,725,000 ms gives 3725 s, so hours 1, then 125 s left, so minutes 2 and
         * seconds 5, shown as "1:02:05". Sub-second parts are dropped, so 999 ms shows "0:00:00";
         * hours are not capped, so 12 hours shows "12:00:00".
         */
        @JvmStatic
        fun formatTime(milliseconds: Long): String {
            var secs: Long = milliseconds / 1000
            val hours: Long = secs.div(3600)
            secs %= 3600
            val minutes: Long = secs.div(60)
            val seconds: Long = secs.rem(60)
            return String.format("%01d:%02d:%02d", hours, minutes, seconds)
        }
    }

    var appContainer: ResultClickListener? = null
    var audioService: AudioService2? = null
    /**
     * Guards every unbindService call, since unbinding a connection that is not registered throws
     * IllegalArgumentException.
     */
    var isServiceBound: Boolean = false

    val viewModel: AudioPlayerViewModel by viewModels({ LambdaDispatcher(this, 10).invoke() as ViewModelStoreOwner })

    // The view models use the activity's factory (Hilt's), as a Hilt fragment base gives them.
    override val defaultViewModelProviderFactory get() = requireActivity().defaultViewModelProviderFactory
    lateinit var requestAudioSettingActivityLauncher: ActivityResultLauncher<Intent>

    var isSeeking: Boolean = false

    var lastState: AudioPlaybackListener? = null

    var titleText: TextView? = null
    var titleView: TextView? = null
    var subtitleView: TextView? = null

    lateinit var slider: SeekBar
    lateinit var currTime: TextView
    lateinit var remainTime: TextView

    lateinit var btnPlayPause: ImageButton
    lateinit var btnForward: ImageButton
    lateinit var btnRewind: ImageButton
    var btnBookmark: ImageButton? = null
    var btnSkipBack: ImageButton? = null
    var btnSkipForward: ImageButton? = null
    var btnSleepTimer: ImageButton? = null
    var btnRepeat: ImageButton? = null
    var btnSpeed: Button? = null
    var btnRadio: ImageButton? = null

    var leftIcon: ImageView? = null
    var rightIcon: ImageView? = null

    /**
     * A latch cannot be re-armed once counted down, so onResume replaces it with a new one before
     * each bind.
     */
    var readyLatch = CountDownLatch(1)

    /** The app's study-time and analytics service. */
    val userAnalyticsService get() = (requireActivity().application as MyApplication).userAnalyticsService

    /** The service is bound and its session token handed to the view model: connect the controller. */
    fun onControllerConnected() {
        viewModel.initController()
    }

    /** The answer's track has been loaded (loadEntities): its items go to the controller. */
    fun prepareForAnswerEntities() {
        viewModel.applyMediaItems()
    }
    /**
     * Raised by openAudioSettings and cleared in onResume; while it is set, onStop skips releasing
     * the controller so playback state survives the trip to a settings screen.
     */
    var launchedFromSettings: Boolean = false

    /**
     * The same instance must be passed to unbindService as was used to bind, so it is created once
     * per fragment.
     */
    val serviceConnection = AudioServiceConnection(this, 1)

    /**
     * Resets the playback flags and the pending play, item and position values, so a later bind
     * and controller setup start from a clean state instead of replaying stale requests.
     */
    fun releaseAudioService() {
        viewModel.pause2()
        viewModel.release()

        viewModel.prepared = false
        isSeeking = false
        viewModel.stopped = false

        viewModel.pendingPlayWhenReady = null
        viewModel.pendingMediaItemIndex = null
        viewModel.pendingPositionMs = null

        if (isServiceBound) {
            activity?.unbindService(serviceConnection)
            isServiceBound = false
        }
    }

    fun openAudioSettings(view: View) {
        // Only the repeat, speed and radio buttons open a screen; any other view returns before
        // the flag is set or anything is launched.
        val activityClass: Class<*> = when (view.id) {
            R.id.btnRepeat -> AudioSettingRepeatActivity::class.java
            R.id.btnSpeed -> AudioSettingSpeedActivity::class.java
            R.id.btnRadio -> AudioSettingRadioActivity::class.java
            else -> return
        }
        // This is set before launch because launching stops this fragment, and onStop reads the
        // flag.
        launchedFromSettings = true

        val intent = Intent(activity, activityClass)

        requestAudioSettingActivityLauncher.launch(intent)
    }

    /**
     * Sets the maximum before the progress, because SeekBar clamps progress to its current max.
     * Example: position 15,000 and duration 60,000 show "0:00:15" and "-0:00:45". Once position
     * passes duration, the remaining time is clamped to "-0:00:00".
     */
    fun updateProgress(position: Long, duration: Long) {
        slider.max = duration.toInt()
        val remain: Long = max(duration - position, 0L)
        slider.progress = position.toInt()
        currTime.text = formatTime(position)
        remainTime.text = "-${formatTime(remain)}"
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the lookup fails, the error is only logged and appContainer stays null.
            appContainer = RepositoryProvider.get(this).userAnalyticsService
        } catch (t: Throwable) {
            Timber.e(t)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Layout resource IDs: without list / with list
        val view = if (arguments?.getBoolean("AudioPlayerViewNoList") == true) {
            inflater.inflate(2131558527, container, false)
        } else {
            inflater.inflate(2131558526, container, false)
        }
        // Controls held in nullable fields may be missing from the chosen layout and then stay
        // null. The lateinit ones use requireViewById, which throws when the view is absent.
        try {
            titleText = view.findViewById(R.id.tv_book_title)
            slider = view.requireViewById(R.id.slider)
            currTime = view.requireViewById(R.id.tv_current_time)
            remainTime = view.requireViewById(R.id.tv_remaining_time)
            btnPlayPause = view.requireViewById(R.id.btn_play_pause)
            btnForward = view.requireViewById(R.id.btn_forward)
            btnRewind = view.requireViewById(R.id.btn_rewind)
            btnBookmark = view.findViewById(R.id.btn_bookmark)
            btnSkipBack = view.findViewById(R.id.btn_skip_back)
            btnSkipForward = view.findViewById(R.id.btn_skip_forward)
            btnSleepTimer = view.findViewById(R.id.btn_sleep_timer)
            btnRepeat = view.findViewById(R.id.btnRepeat)
            btnSpeed = view.findViewById(R.id.btnSpeed)
            btnRadio = view.findViewById(R.id.btnRadio)
            leftIcon = view.findViewById(R.id.leftIcon)
            rightIcon = view.findViewById(R.id.rightIcon)

            titleView = view.findViewById(R.id.titleView)
            subtitleView = view.findViewById(R.id.subtitleView)

        } catch (t: Throwable) {
            Timber.e(t)
        }
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching the callback first stops the service from calling into a fragment that is
        // being destroyed.
        audioService?.sessionCallback = null
        viewModel.release()

        // During a configuration change the binding is kept, so the recreated fragment can reuse
        // the running service.
        if (activity?.isChangingConfigurations == true) {
            return
        }
        if (isServiceBound) {
            activity?.unbindService(serviceConnection)
            isServiceBound = false
        }
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

        // updateProgress also sets the slider's progress, which fires this callback with fromUser
        // false. Returning here keeps programmatic updates from re-entering, so only the user's
        // drags refresh the time labels.
        if (!fromUser) return

        seekBar ?: return
        try {
            updateProgress(progress.toLong(), seekBar.max.toLong())
        } catch (t: Throwable) {
            Timber.e(t)
        }
    }

    override fun onResume() {
        super.onResume()
        // With the service still bound, only the controller needs to be reconnected. Otherwise the
        // bind runs on the IO dispatcher, and readyLatch is renewed first.
        if (isServiceBound) {
            launchedFromSettings = false
            viewModel.initController()
        } else {
            readyLatch = CountDownLatch(1)

            lifecycleScope.launch(Dispatchers.IO) {
                launchedFromSettings = false
                BindServiceCoroutine(this@AudioPlayerFragment).start()
            }
        }
        // The service may still be null here while the bind is in flight.
        audioService?.sessionCallback = this
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        isSeeking = true
    }

    override fun onStop() {
        super.onStop()
        audioService?.sessionCallback = null

        // The settings screen is still in use, so the controller is left running.
        if (launchedFromSettings) {
            return
        }
        viewModel.release()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        try {
            // The seek happens once, when the drag ends, not on every progress change. The event
            // is then logged with the current audio id.
            isSeeking = false
            seekBar ?: return
            val newPos = seekBar.progress
            viewModel.seekTo2(newPos.toLong())

            val itemId = viewModel.uiStateFlow.value.audioId

            FirebaseAnalyticsHolder.analytics.logEvent(
                "slider_changed",
                bundleOf("item_id" to itemId),
            )
        } catch (t: Throwable) {
            Timber.e(t)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The second argument tells the shared listener class which control it serves.
        btnPlayPause.setOnClickListener(PlayerControlClickListener(this, 2))

        btnForward.setOnClickListener(PlayerControlClickListener(this, 3))
        btnRewind.setOnClickListener(PlayerControlClickListener(this, 4))
        btnBookmark?.setOnClickListener(PlayerControlClickListener(this, 5))
        btnSkipBack?.setOnClickListener(PlayerControlClickListener(this, 6))
        btnSkipForward?.setOnClickListener(PlayerControlClickListener(this, 7))
        btnSleepTimer?.setOnClickListener(PlayerControlClickListener(this, 8))

        btnRepeat?.setOnClickListener(PlayerControlClickListener(this, 9))
        btnSpeed?.setOnClickListener(PlayerControlClickListener(this, 0))
        btnRadio?.setOnClickListener(PlayerControlClickListener(this, 1))

        slider.setOnSeekBarChangeListener(this)

        // Each flow is collected in the view lifecycle scope, so collection stops when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.errorFlow.collect(PlayerStateObserver(this@AudioPlayerFragment, 0))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiStateFlow.collect(PlayerStateObserver(this@AudioPlayerFragment, 1))
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.positionFlow.collect(PlayerStateObserver(this@AudioPlayerFragment, 2))
        }

        val audioSettingUiBinder = AudioSettingUiBinder(this)
        viewModel.audioSettingData.observe(viewLifecycleOwner) { audioSettingUiBinder(it) }
        // Fragments must register for activity results before they are started. openAudioSettings
        // depends on this lateinit being assigned.
        requestAudioSettingActivityLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                // A settings screen hands back only what changed; it is stored and applied to the player.
                val data = result.data
                // A cancelled screen, or one that returns no data, leaves the saved settings
                // unchanged.
                if (result.resultCode == Activity.RESULT_OK && data != null) {
                    viewModel.saveSettings(IntentExtras.getSelectedData(data) as AudioSettingEntityOptional)
                }
            }
    }
}
