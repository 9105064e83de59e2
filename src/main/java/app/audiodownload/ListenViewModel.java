/*
 * View model for the listen screen. It holds its repositories and caches, two LiveData streams,
 * the last requested audio and a saving flag. Its two refresh methods launch RefreshUsageCoroutine
 * or LoadGuidanceCoroutine on viewModelScope, using the IO dispatcher and a logging exception
 * handler. StartPlaybackCoroutine and StopPlaybackCoroutine call those refresh methods, and
 * LoadGuidanceCoroutine posts its guidance events to eventLiveData.
 */
package app.audiodownload;

import app.common.AppHelpers;
import app.quiz2.BookAudioDownloader;
import app.quiz2.TrialPolicy;
import app.quiz2.GuidanceUseCase;
import app.quiz2.QuizPurchaseManager;
import app.startup.StartupStep;
import app.util.ValueChecks;
import booktop.LoggingExceptionHandler;
import booktop.ViewModelFactory;

import java.util.Arrays;

import jp.co.valnerio.lanbelix.common.MyApplication;
import jp.co.valnerio.lanbelix.domain.entity.BookAudioEntity;

import timber.log.Timber;

public final class ListenViewModel extends androidx.lifecycle.ViewModel {
   public final MyApplication application;
   public final QuizPurchaseManager bookRepository;
   public final BookAudioDownloader userRepository;
   public final TrialPolicy userSettings;
   public final GuidanceUseCase guidanceRepository;
   public final StartupStep downloadCache;
   public final StartupStep audioCache;
   public final StartupStep deviceStatus;
   public final androidx.lifecycle.MutableLiveData audioState;
   /**
    * Receives Resource-wrapped guidance events from LoadGuidanceCoroutine; postValue keeps only
    * the latest value if several are posted before the main thread delivers them.
    */
   public final androidx.lifecycle.MutableLiveData eventLiveData;
   // The audio the listen player asked for last (ListenFragment.getAudioUri).
   public BookAudioEntity currentAudio;
   // True while ListenFragment saves and uploads the listen usage.
   public boolean isSaving;
   public static final ViewModelFactory factory;

   public ListenViewModel(MyApplication application, QuizPurchaseManager bookRepository, BookAudioDownloader userRepository, TrialPolicy userSettings, GuidanceUseCase guidanceRepository, StartupStep downloadCache, StartupStep audioCache, StartupStep deviceStatus) {
      super();
      this.application = application;
      this.bookRepository = bookRepository;
      this.userRepository = userRepository;
      this.userSettings = userSettings;
      this.guidanceRepository = guidanceRepository;
      this.downloadCache = downloadCache;
      this.audioCache = audioCache;
      this.deviceStatus = deviceStatus;
      // The debug log ties this instance's id to the thread that constructs it, which helps when
      // checking whether one instance or several were created.
      Object[] args = new Object[3];
      String viewModelId = ValueChecks.INSTANCE.randomUuidFor("toString(...)");
      Timber.Forest logger = Timber.Forest;
      args[0] = ValueChecks.INSTANCE.currentThreadId();
      args[1] = Thread.currentThread().getName();
      args[2] = viewModelId;
      logger.d(String.format("Current Thread: %d, name: %s, ViewModel UUID: %s", Arrays.copyOf(args, 3)));
      this.audioState = new androidx.lifecycle.MutableLiveData();
      this.eventLiveData = new androidx.lifecycle.MutableLiveData();
   }

   /**
    * Called when a save begins; onSaveFinished clears the flag, so the two calls must be paired.
    */
   public final void onSaveStarted() {
      this.isSaving = true;
   }

   public final void onSaveFinished() {
      this.isSaving = false;
   }

   /**
    * Outside library mode this does nothing, although the handler is still created.
    */
   public final void refreshUsage() {
      LoggingExceptionHandler handler = new LoggingExceptionHandler(kotlinx.coroutines.CoroutineExceptionHandler.Key, 5);
      if (AppHelpers.Companion.isLibraryMode()) {
         kotlinx.coroutines.CoroutineScope scope = androidx.lifecycle.ViewModelKt.getViewModelScope(this);
         kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
         // Launching on viewModelScope cancels the work when the view model is cleared; uncaught
         // exceptions go to the handler rather than crashing the app.
         kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getIO().plus(handler), kotlinx.coroutines.CoroutineStart.DEFAULT, new RefreshUsageCoroutine(this, null));
      }

   }

   /**
    * Uses the same gating and launch pattern as refreshUsage, but runs LoadGuidanceCoroutine with
    * its own handler.
    */
   public final void refreshGuidance() {
      LoggingExceptionHandler handler = new LoggingExceptionHandler(kotlinx.coroutines.CoroutineExceptionHandler.Key, 6);
      if (AppHelpers.Companion.isLibraryMode()) {
         kotlinx.coroutines.CoroutineScope scope = androidx.lifecycle.ViewModelKt.getViewModelScope(this);
         kotlinx.coroutines.CoroutineDispatcher defaultDispatcher = kotlinx.coroutines.Dispatchers.getDefault();
         kotlinx.coroutines.BuildersKt.launch(scope, kotlinx.coroutines.Dispatchers.getIO().plus(handler), kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadGuidanceCoroutine(this, null));
      }

   }

   static {
      // Created once, when the class loads, and shared by every caller.
      factory = new ViewModelFactory(2);
   }
}
