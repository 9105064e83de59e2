/*
 * Holds the two download repositories and the event LiveData. DownloadCoroutine,
 * DownloadNoticeCoroutine and ExclusiveDownloadCoroutine read these through their this$0
 * reference.
 */
package app.audiodownload;

import app.quiz2.BookAudioDownloader;
import app.quiz2.DownloadQueueManager;
import app.quiz2.GuidanceUseCase;
import booktop.ViewModelFactory;

import jp.co.valnerio.lanbelix.common.MyApplication;

public final class DownloadViewModel extends androidx.lifecycle.ViewModel {
   public final BookAudioDownloader repository;
   public final DownloadQueueManager downloadRepository;
   /**
    * The coroutines post to it with postValue, so they may run off the main thread.
    */
   public final androidx.lifecycle.MutableLiveData eventLiveData;
   public static final ViewModelFactory factory;

   public DownloadViewModel(MyApplication application, BookAudioDownloader repository, DownloadQueueManager downloadRepository, GuidanceUseCase guidanceRepository) {
      super();
      this.repository = repository;
      this.downloadRepository = downloadRepository;
      this.eventLiveData = new androidx.lifecycle.MutableLiveData();
   }

   static {
      // Built once, when the class loads, and shared by every caller.
      factory = new ViewModelFactory(3);
   }
}
