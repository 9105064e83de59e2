/*
 * Builds any of ten view models, chosen by an id fixed at construction. get() switches on
 * providerId, gathers dependencies and calls the view model's constructor, so each call yields a
 * new view model. Most dependencies come from the singleton DataComponent, either from its
 * numbered serviceProvider and clientProvider fields or from its create methods. Some, such as
 * DownloadManager, BookFileLoader, BookAudioDownloader and TrialPolicy, are built with new in the
 * case itself. Only case 3 reads the saved state handle held by the ComponentImpl. The ids 0 to 9
 * match those assigned in ComponentImpl's constructor, and any other id fails when get() is
 * called.
 */
package app.di;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import app.quiz.BookFileLoader;
import app.quiz.BookStore;
import app.quiz.DownloadManager;
import app.quiz.SubscriptionManager;

import app.quiz2.BookAudioDownloader;
import app.quiz2.CourseSession;
import app.quiz2.TrialPolicy;

import app.audio.playback.AudioPlayerViewModel;
import app.apitest.ApiTestViewModel;
import app.renrovia.RenroViaViewModel;
import app.coupon.CouponViewModel;
import app.coupon5.ActivateCouponDependencies;
import app.coupon5.DownloadAllCouponsDependencies;
import app.coupon5.EndCouponDependencies;
import app.auth.LoginViewModel;
import app.kvstore.sync.GetKvSetUseCase;
import app.kvstore.sync.SyncUseCase;
import app.maintenance.MaintenanceViewModel;
import app.news.UnreadNewsChecker;
import app.quiz3.PlayerViewModel;
import app.search.SpecialOfferViewModel;
import auth.unlimited.UnlimitedUserLoginUseCase;
import auth.unlimited.UnlimitedUserSsoUseCase;
import splash.SplashViewModel;
import userdata.UserDataViewModel;

import repository.CouponLocalRepository;
import app.usersync.UserSyncRepository;
import app.userid.EditLanbelixUserIdUseCase;
import app.userid.LoadLanbelixUserIdUseCase;
import app.testuser.ClearUserDataUseCase;
import app.testuser.LoadLanbelixUserIdListUseCase;
import app.apiurl.EditApiV2UrlListUseCase;
import app.apiurl.LoadApiV2UrlListUseCase;
import app.specialoffer.EditSpecialOfferUseCase;
import app.specialoffer.LoadIsSpecialOfferUser;
import app.servertime.GetServerTimeUseCase;
import userdata.SaveUserDataUseCase;
import app.url.UrlRepositoryStore;

import com.braze.Braze;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import jp.co.valnerio.lanbelix.domain.repository.Repository;
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore;
import jp.co.valnerio.lanbelix.network.request.auth.DownloadLoginWebAuthInfoForAuth0;
import jp.co.valnerio.lanbelix.network.request.auth.DownloadUserProfileForAuth0;
import jp.co.valnerio.lanbelix.network.request.test.GetApiTestRequest;

public final class SwitchingProvider implements javax.inject.Provider<Object> {
  public final DataComponent singletonImpl;

  /**
   * Typed as ComponentImpl; only case 3 uses it, to read savedStateHandle.
   */
  public final ComponentImpl activityRetainedImpl;

  /**
   * Expected in 0 to 9; values outside that range are accepted here and fail only later, in get().
   */
  public final int providerId;

  public SwitchingProvider(DataComponent singletonImpl, ComponentImpl activityRetainedImpl,
      int providerId) {
    this.singletonImpl = singletonImpl;
    this.activityRetainedImpl = activityRetainedImpl;
    this.providerId = providerId;
  }

  @Override
  public final Object get() {
    switch (providerId) {
      // Case 0 builds AudioPlayerViewModel from the application context, a key-value store and a
      // BookAudioDownloader. That downloader is assembled the same way as
      // MyApplication.bookContentsService in GeneratedApplication.
      case 0: {
        // app.audio.playback.AudioPlayerViewModel 

        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(singletonImpl.appModule);

        RepositoryKvStore store = singletonImpl.createKvStore();

        Repository repository = singletonImpl.createRepository();
        DownloadManager downloadManager = new DownloadManager(repository);

        BookStore bookStore = singletonImpl.createGetUseCase();

        SubscriptionManager subscriptionManager = singletonImpl.createSubscriptionUseCase();
        // A second createRepository call feeds BookFileLoader, separate from the one given to
        // DownloadManager above.
        Repository fileRepository = singletonImpl.createRepository();
        BookFileLoader bookFileLoader = new BookFileLoader(fileRepository);
        // Argument order is DownloadManager, BookStore, SubscriptionManager, BookFileLoader,
        // matching the construction in GeneratedApplication.
        BookAudioDownloader bookAudioDownloader = new BookAudioDownloader(downloadManager, bookStore, subscriptionManager, bookFileLoader);
        return new AudioPlayerViewModel(context, store, bookAudioDownloader);
      }

      // Case 1 builds RenroViaViewModel from Braze, the server-time use case and the
      // special-offer-user check.
      case 1: {
        // app.renrovia.RenroViaViewModel 

        Braze braze = (Braze) singletonImpl.serviceProvider17.get();

        // serviceProvider31 supplies GetServerTimeUseCase here and in cases 4, 6 and 9.
        GetServerTimeUseCase getServerTimeUseCase = (GetServerTimeUseCase) singletonImpl.serviceProvider31.get();
        LoadIsSpecialOfferUser loadIsSpecialOfferUser = (LoadIsSpecialOfferUser) singletonImpl.serviceProvider32.get();
        return new RenroViaViewModel(braze, getServerTimeUseCase, loadIsSpecialOfferUser);
      }

      // Case 2 builds ApiTestViewModel from eight dependencies, all read from singleton providers;
      // nothing is constructed with new in this case.
      case 2: {
        // app.apitest.ApiTestViewModel 

        UrlRepositoryStore urlRepositoryStore = (UrlRepositoryStore) singletonImpl.serviceProvider33.get();
        // LoadLanbelixUserIdUseCase comes from clientProvider, not a numbered serviceProvider; case 5
        // reads it the same way.
        LoadLanbelixUserIdUseCase loadLanbelixUserIdUseCase = (LoadLanbelixUserIdUseCase) singletonImpl.clientProvider.get();
        EditLanbelixUserIdUseCase editLanbelixUserIdUseCase = (EditLanbelixUserIdUseCase) singletonImpl.serviceProvider12.get();
        ClearUserDataUseCase clearUserDataUseCase = (ClearUserDataUseCase) singletonImpl.serviceProvider36.get();
        LoadLanbelixUserIdListUseCase loadLanbelixUserIdListUseCase = (LoadLanbelixUserIdListUseCase) singletonImpl.serviceProvider37.get();
        EditApiV2UrlListUseCase editApiV2UrlListUseCase = (EditApiV2UrlListUseCase) singletonImpl.serviceProvider38.get();
        LoadApiV2UrlListUseCase loadApiV2UrlListUseCase = (LoadApiV2UrlListUseCase) singletonImpl.serviceProvider39.get();
        GetApiTestRequest apiTestRequest = (GetApiTestRequest) singletonImpl.serviceProvider40.get();
        return new ApiTestViewModel(urlRepositoryStore, loadLanbelixUserIdUseCase, editLanbelixUserIdUseCase, clearUserDataUseCase, loadLanbelixUserIdListUseCase, editApiV2UrlListUseCase, loadApiV2UrlListUseCase, apiTestRequest);
      }

      // Case 3 is the only case that takes state from the ComponentImpl rather than the singleton
      // component: its saved state handle goes to CouponViewModel.
      case 3: {
        // app.coupon.CouponViewModel 

        SavedStateHandle savedStateHandle = activityRetainedImpl.savedStateHandle;
        ActivateCouponDependencies activateCouponDependencies = (ActivateCouponDependencies) singletonImpl.serviceProvider41.get();
        CouponLocalRepository couponLocalRepository = (CouponLocalRepository) singletonImpl.serviceProvider19.get();
        EndCouponDependencies endCouponDependencies = (EndCouponDependencies) singletonImpl.serviceProvider45.get();
        // serviceProvider17 is cast to Braze here and in cases 1 and 8, and in
        // GeneratedApplication.
        Braze braze = (Braze) singletonImpl.serviceProvider17.get();

        Repository repository = singletonImpl.createRepository();

        SubscriptionManager subscriptionManager = singletonImpl.createSubscriptionUseCase();
        // TrialPolicy is built fresh on each get() from a repository and subscription manager, the
        // same pair used for MyApplication.subscriptionService.
        TrialPolicy trialPolicy = new TrialPolicy(repository, subscriptionManager);
        return new CouponViewModel(savedStateHandle, activateCouponDependencies, couponLocalRepository, endCouponDependencies, braze, trialPolicy);
      }

      // Case 4 builds LoginViewModel from five singleton providers: user-data saving,
      // unlimited-user login, server time, and the two Auth0 downloads.
      case 4: {
        // app.auth.LoginViewModel 

        SaveUserDataUseCase saveUserDataUseCase = (SaveUserDataUseCase) singletonImpl.serviceProvider29.get();
        UnlimitedUserLoginUseCase unlimitedUserLoginUseCase = (UnlimitedUserLoginUseCase) singletonImpl.serviceProvider46.get();
        GetServerTimeUseCase getServerTimeUseCase = (GetServerTimeUseCase) singletonImpl.serviceProvider31.get();
        DownloadUserProfileForAuth0 downloadUserProfile = (DownloadUserProfileForAuth0) singletonImpl.serviceProvider49.get();
        DownloadLoginWebAuthInfoForAuth0 downloadLoginWebAuthInfo = (DownloadLoginWebAuthInfoForAuth0) singletonImpl.serviceProvider52.get();
        return new LoginViewModel(saveUserDataUseCase, unlimitedUserLoginUseCase, getServerTimeUseCase, downloadUserProfile, downloadLoginWebAuthInfo);
      }

      // Case 5 builds UserDataViewModel from a new key-value store plus four singleton providers,
      // including the clientProvider user-id loader also used in case 2.
      case 5: {
        // userdata.UserDataViewModel 

        RepositoryKvStore store = singletonImpl.createKvStore();

        SaveUserDataUseCase saveUserDataUseCase = (SaveUserDataUseCase) singletonImpl.serviceProvider29.get();
        UnreadNewsChecker unreadNewsChecker = (UnreadNewsChecker) singletonImpl.serviceProvider53.get();
        GetKvSetUseCase getKvSetUseCase = (GetKvSetUseCase) singletonImpl.serviceProvider55.get();
        LoadLanbelixUserIdUseCase loadLanbelixUserIdUseCase = (LoadLanbelixUserIdUseCase) singletonImpl.clientProvider.get();
        return new UserDataViewModel(store, saveUserDataUseCase, unreadNewsChecker, getKvSetUseCase, loadLanbelixUserIdUseCase);
      }

      // Case 6 needs only the server-time use case.
      case 6: {
        // app.maintenance.MaintenanceViewModel 

        GetServerTimeUseCase getServerTimeUseCase = (GetServerTimeUseCase) singletonImpl.serviceProvider31.get();
        return new MaintenanceViewModel(getServerTimeUseCase);
      }

      // Case 7 needs no dependencies, so PlayerViewModel is created with its no-argument
      // constructor.
      case 7: {
        // app.quiz3.PlayerViewModel 

        return new PlayerViewModel();
      }

      // Case 8 builds SplashViewModel from Braze, a key-value store, a CourseSession from
      // createAccountUseCase and four singleton providers.
      case 8: {
        // splash.SplashViewModel 

        Braze braze = (Braze) singletonImpl.serviceProvider17.get();

        RepositoryKvStore store = singletonImpl.createKvStore();

        CourseSession courseSession = singletonImpl.createAccountUseCase();
        UnlimitedUserSsoUseCase unlimitedUserSsoUseCase = (UnlimitedUserSsoUseCase) singletonImpl.serviceProvider56.get();
        DownloadAllCouponsDependencies downloadAllCouponsDependencies = (DownloadAllCouponsDependencies) singletonImpl.serviceProvider21.get();
        SyncUseCase syncUseCase = (SyncUseCase) singletonImpl.serviceProvider57.get();
        UserSyncRepository userSyncRepository = (UserSyncRepository) singletonImpl.serviceProvider68.get();
        return new SplashViewModel(braze, store, courseSession, unlimitedUserSsoUseCase, downloadAllCouponsDependencies, syncUseCase, userSyncRepository);
      }

      // Case 9 builds SpecialOfferViewModel from the server-time and special-offer editing use
      // cases.
      case 9: {
        // app.search.SpecialOfferViewModel 

        GetServerTimeUseCase getServerTimeUseCase = (GetServerTimeUseCase) singletonImpl.serviceProvider31.get();
        EditSpecialOfferUseCase editSpecialOfferUseCase = (EditSpecialOfferUseCase) singletonImpl.serviceProvider70.get();
        return new SpecialOfferViewModel(getServerTimeUseCase, editSpecialOfferUseCase);
      }

      // Any id outside 0 to 9 throws an AssertionError carrying the id; for example, a provider
      // built with id 10 throws only when get() is called.
      default: throw new AssertionError(providerId);
    }
  }
}
