/*
 * Connects to the playback session through an asynchronously built MediaController and turns
 * player control, playlist loading and stored audio settings into calls on it. Until the
 * controller future completes and the media items are set, seek requests are kept in the pending
 * fields, and applyMediaItems replays them once. After connection, the controller's listener
 * writes track, play state and progress into _uiState and _position. Settings are read from the
 * key-value store as JSON once per view model and are merged, saved and pushed to the player on
 * each change.
 */
package app.audio.playback

import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.media3.common.MediaItem
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import app.common.AppHelpers.Companion.buildResultEntityKey
import app.permission3.ErrorCode
import app.permission3.LogLevel2
import app.quiz2.BookAudioDownloader
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntity
import jp.co.valnerio.lanbelix.domain.entity.AudioSettingEntityOptional
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.service.AudioService2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class AudioPlayerViewModel(
    private val context: Context,
    private val kvStore: RepositoryKvStore,
    val bookRepository: BookAudioDownloader,
) : AndroidViewModel(context as MyApplication) {

    /**
     * Null until initController runs; getMediaController reads it only after it completes.
     */
    private var controllerFuture: ListenableFuture<MediaController>? = null
    var sessionToken: SessionToken? = null
    var controllerInitialized = false
    /**
     * Set once applyMediaItems has handed the playlist to the controller; no shown code resets it.
     */
    private var mediaItemsLoaded = false

    var prepared = false
    var stopped = false
    /** Copied to the bound service's enabled flag (its notification updates) on connection. */
    var audioEnabled = true
    // Set by a screen that loads exactly one track (the quiz explanation).
    var isSingleAudioMode = false
    var skuId: String? = null
    /**
     * Seek requests made before the controller and playlist are ready; applyMediaItems applies
     * them and then clears them.
     */
    var pendingPlayWhenReady: Boolean? = null
    var pendingMediaItemIndex: Int? = null
    var pendingPositionMs: Long? = null

    private var needsReload = true
    var bookEntities: List<BookAudioEntity> = emptyList()
    var mediaItems: List<MediaItem> = emptyList()

    private val _audioSettingData = MutableLiveData<AudioSettingEntity?>()
    val audioSettingData: LiveData<AudioSettingEntity?> = _audioSettingData

    private val _error = MutableStateFlow<Exception?>(null)
    val errorFlow = _error.asStateFlow()

    val _uiState = MutableStateFlow(AudioPlayerState(false, 0, null, "", null, null))
    val uiStateFlow = _uiState.asStateFlow()

    val _position = MutableStateFlow(AudioProgressState(0L, 0L))
    val positionFlow = _position.asStateFlow()

    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Polls the controller every 50 ms while playing, replacing only the position (trailing 2).
     * When no controller is available it returns without reposting, which ends the loop.
     */
    val progressRunnable = object : Runnable {
        override fun run() {
            val controller = getMediaController() ?: return
            _position.update { AudioProgressState.`copy$default`(it, controller.currentPosition, 0L, 2) }
            mainHandler.postDelayed(this, 50)
        }
    }

    fun getCurrentBook(): BookAudioEntity? {
        // Returns null when the current index lies outside bookEntities, for example before
        // loadEntities has filled it.
        return bookEntities.getOrNull(uiStateFlow.value.index)
    }

    /**
     * Never blocks. It returns null until the future completes successfully. If get fails,
     * controllerInitialized is cleared so a later initController can build a new controller.
     */
    fun getMediaController(): MediaController? {
        val future = controllerFuture ?: return null
        if (future.isDone && !future.isCancelled) {
            return try {
                future.get()
            } catch (e: Exception) {
                Timber.e(e)
                controllerInitialized = false
                null
            }
        }
        return null
    }

    /**
     * Does nothing without a sessionToken or once a build has started, so repeated calls share one
     * future.
     */
    fun initController() {
        try {
            val token = sessionToken ?: return
            if (controllerInitialized) {
                return
            }
            val future = MediaController.Builder(context, token).buildAsync()
            controllerFuture = future
            // On completion the listener is attached before the settings and playlist are pushed,
            // so the events from setMediaItems reach the UI state. directExecutor runs this on the
            // thread that completes the future.
            future.addListener({
                getMediaController()?.addListener(AudioPlayerListener(this))
                loadSettings()
                applyMediaItems()
            }, MoreExecutors.directExecutor())
            // Set right after the build starts, not on completion, so a second call during
            // connection does not build another controller.
            controllerInitialized = true
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun pause2() {
        val controller = getMediaController() ?: return
        controller.pause()
    }

    fun play() {
        val controller = getMediaController() ?: return
        // Playback starts even at zero volume; the warning is only published through errorFlow.
        controller.play()
        val audioManager =
            context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager ?: return
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        if (currentVolume <= 0) {
            _error.update {
                // Volume: 0 or Silent Mode
                Exception(
                    buildResultEntityKey(
                        LogLevel2.WARNING,
                        ErrorCode.audioNoVolumeOrSilentMode
                    )
                )
            }
        }
    }

    fun release() {
        controllerFuture?.let { MediaController.releaseFuture(it) }
        mainHandler.removeCallbacks(progressRunnable)
        controllerInitialized = false
    }

    fun seekToIndex(
        index: Int,
        positionMs: Long,
        playWhenReady: Boolean,
    ) {
        // Before the controller and the playlist are ready, the request is stored. For example,
        // seekToIndex(2, 5000, true) later becomes setMediaItems(items, 2, 5000) followed by play.
        if (getMediaController() == null || !mediaItemsLoaded) {
            pendingPlayWhenReady = playWhenReady
            pendingMediaItemIndex = index
            pendingPositionMs = positionMs
            return
        }
        getMediaController()!!.seekTo(index, positionMs)
        if (playWhenReady) {
            play()
        } else {
            pause2()
        }
    }

    fun seekTo2(positionMs: Long) {
        // Only the position is stored here. applyMediaItems uses a pending position only together
        // with a pending index.
        if (getMediaController() == null || !mediaItemsLoaded) {
            pendingPositionMs = positionMs
            return
        }
        getMediaController()!!.seekTo(positionMs)
    }

    fun loadEntities(alcSkuId: String, allEntity: List<BookAudioEntity>) {
        try {
            // PlaylistLoadContinuation sets skuId and bookEntities, builds the media items
            // (BookAudioListBuilder) and hands them to a connected controller.
            viewModelScope.launch { PlaylistLoadContinuation(allEntity, this@AudioPlayerViewModel, alcSkuId, null).invoke(this, null) }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun applyMediaItems() {
        try {
            viewModelScope.launch {
                val controller = getMediaController() ?: return@launch
                // Runs at most once. It waits for both a connected controller and a non-empty
                // playlist, so whichever of connection or loadEntities finishes last triggers the
                // load.
                if (mediaItems.isNotEmpty() && !mediaItemsLoaded) {
                    val pendingIndex = pendingMediaItemIndex
                    if (pendingIndex != null && pendingPositionMs != null) {
                        controller.setMediaItems(mediaItems, pendingIndex, pendingPositionMs!!)
                    } else {
                        controller.setMediaItems(mediaItems)
                    }

                    // prepare follows setMediaItems so the player loads the new list before play
                    // or pause is applied.
                    controller.prepare()

                    when (pendingPlayWhenReady) {
                        true -> play()
                        false -> pause2()
                        null -> Unit
                    }

                    pendingPlayWhenReady = null
                    pendingMediaItemIndex = null
                    pendingPositionMs = null

                    // Set last, after the pending values are consumed, so seeks made after this
                    // point go straight to the controller.
                    mediaItemsLoaded = true
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    fun applySettings(mediaSettings: AudioSettingEntity) {
        val controller = getMediaController() ?: return
        val speed = mediaSettings.speed
        val repeatType = mediaSettings.repeatType
        // The service learns through this flag whether A/B repeat is on, since repeatMode alone
        // cannot express it.
        val extras = Bundle().apply {
            putBoolean("isEnabledRepeatAB", repeatType == AudioSettingEntity.RepeatType.AB)
        }
        // The controller calls run on the main thread, whatever thread applySettings was called
        // from.
        viewModelScope.launch(Dispatchers.Main) {
            controller.setPlaybackSpeed(speed.rawValue)
            controller.repeatMode = repeatType.playerRepeatMode
            controller.sendCustomCommand(AudioService2.setAbRepeat, extras)
        }
    }

    /** Set once the stored settings have been read and applied, so a reconnect keeps what the user chose since. */
    var settingsLoaded = false

    /** On the first connection the stored settings (or the defaults the settings screens use) reach the player. */
    fun loadSettings() {
        try {
            if (!settingsLoaded) {
                val setVal = storedSettings()
                    ?: throw IllegalArgumentException("Failed to read the settings value.")
                // postValue, because this can run on the thread that completed the controller
                // future.
                _audioSettingData.postValue(setVal)
                settingsLoaded = true
                applySettings(setVal)
            }
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }

    private fun storedSettings(): AudioSettingEntity? {
        // The inline JSON is passed as the value used when nothing has been stored yet: no repeat,
        // 2-second skips, normal speed.
        val json = kvStore.getString(
            RepositoryKvStore.DataKeys.AudioPlayer,
            "{\"repeatType\":\"NONE\",\"rewindTime\":\"TWO_SEC\",\"speed\":\"X100\",\"forwardTime\":\"TWO_SEC\"}"
        )
        // fromJson returns null for a JSON null, which loadSettings turns into a logged exception
        // without marking settings as loaded.
        return Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            .adapter(AudioSettingEntity::class.java).fromJson(json)
    }

    fun saveSettings(audioData: AudioSettingEntityOptional) {
        try {
            val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
            // The change is merged into the newest known settings, which are the live value, then
            // the stored JSON, then the entity's defaults. Only the fields set in audioData
            // change.
            val mergedMedia = (_audioSettingData.value ?: storedSettings() ?: AudioSettingEntity()).merge(audioData)
            val json = moshi.adapter(AudioSettingEntity::class.java).toJson(mergedMedia)
            val safeJson = json ?: "[]"
            kvStore.setString(safeJson, RepositoryKvStore.DataKeys.AudioPlayer)
            // setValue, unlike postValue in loadSettings, updates observers immediately and must
            // be called on the main thread.
            _audioSettingData.value = mergedMedia
            applySettings(mergedMedia)
        } catch (e: Throwable) {
            Timber.e(e)
        }
    }
}
