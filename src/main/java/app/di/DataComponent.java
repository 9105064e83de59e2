/*
 * Serves as the application-level Hilt component. Its constructor wraps each numbered
 * IndexedProvider in DoubleCheck, so each id produces one cached object for the life of this
 * component. Repositories, use cases and stores are not cached: each create method and store
 * accessor builds new objects on every call. Those objects share the cached singletons, most often
 * the QuizRealmStore from provider 0 and the user-id loader from provider 1. Entry points for
 * workers, receivers, network requests, coupons and stores read through this same object, so they
 * all see the same singletons.
 */
package app.di;

import codehistory.EditCodeHistoryUseCase;

import builders.RetainedBuilder;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;

import app.quiz.BookStore;
import app.quiz.DownloadManager;
import app.quiz.SubscriptionManager;
import app.quiz.BookFileLoader;
import app.quiz.BookUsageRepository;
import app.quiz.StudyTimeManager;
import app.quiz2.BookRepositoryManager;
import app.quiz2.CourseSession;
import app.quiz2.ObmeVioManager;
import app.data.QuizRealmStore;
import app.multi.TaggedWrapper;
import app.time.TimeEntryPoint;

import app.storage2.AccessTokenEditor;
import app.storage2.UserDataStore;
import app.coursedata.CourseDataStore;

import javax.inject.Provider;

import app.storage3.RefreshTokenEditor;
import app.storage3.RefreshTokenLoader;

import booksync.EditLastSyncTimeUseCase;
import booksync.LastTimeBookSyncServerTimeLoader;

import app.userid.LoadLanbelixUserIdUseCase;


import jp.co.valnerio.lanbelix.domain.repository.Repository;
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson;
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore;
import jp.co.valnerio.lanbelix.network.module.GetStatusRequestEntryPoint;
import jp.co.valnerio.lanbelix.network.module.PostStartSubscriptionTrialRequestEntryPoint;
import jp.co.valnerio.lanbelix.network.request.subscription.PostStartSubscriptionTrialRequest;
import jp.co.valnerio.lanbelix.network.request.v1.status.GetStatusRequest;

public final class DataComponent implements ApplicationComponent, appentry.ApplicationInjector, entrypoints.SingletonEntryPoint, components.GraphComponent, ExamFragment, GetStatusRequestEntryPoint, PostStartSubscriptionTrialRequestEntryPoint, TimeEntryPoint, background.SyncWorkerEntryPoint, background.DownloadWorkerEntryPoint, background.UploadWorkerEntryPoint, background.CleanupWorkerEntryPoint, receivers.ReminderReceiverEntryPoint, receivers.BootReceiverEntryPoint, UserDataComponent, CourseDataComponent, di.AccessTokenStoreEntryPoint, di.KvDataStoreEntryPoint, di.CourseStoreEntryPoint, app.entrypoint.DownloadAllCouponsEntryPoint, app.entrypoint.ShowEndCouponScreenEntryPoint, dagger.hilt.android.flags.FragmentGetContextFix.FragmentGetContextFixEntryPoint {
   /**
    * Provider 0. Its cached object is cast to QuizRealmStore and shared by every Repository that
    * createRepository builds.
    */
   public final Provider repositoryProvider;
   /**
    * Source of the application Context passed to each new RepositoryKvStore.
    */
   public final ApplicationContextModule appModule;
   /**
    * Provider 3. getStatusRequest and createSubscriptionUseCase hand out this same cached
    * GetStatusRequest.
    */
   public final Provider statusRequestProvider;
   public final Provider studyStoreProvider;
   public final Provider studyTimeStoreProvider;
   public final Provider serviceProvider23;
   public final Provider courseStoreProvider;
   public final Provider serviceProvider19;
   public final Provider editLastSyncTimeProvider;
   public final Provider serviceProvider30;
   public final Provider serviceProvider17;
   public final Provider serviceProvider18;
   public final Provider serviceProvider47;
   public final Provider serviceProvider63;
   public final Provider serviceProvider24;
   public final Provider serviceProvider12;
   public final Provider serviceProvider67;
   public final Provider serviceProvider69;
   public final Provider serviceProvider50;
   public final Provider serviceProvider13;
   public final Provider serviceProvider29;
   public final Provider serviceProvider58;
   /**
    * Provider 1. It is read as the LoadLanbelixUserIdUseCase by nearly every create method, so all
    * of them share one instance.
    */
   public final Provider clientProvider;
   public final Provider serviceProvider27;
   public final Provider serviceProvider42;
   public final Provider serviceProvider65;
   public final Provider lastSyncServerTimeProvider;
   public final Provider serviceProvider7;
   public final Provider serviceProvider6;
   public final Provider serviceProvider21;
   public final Provider serviceProvider46;
   public final Provider serviceProvider39;
   /**
    * Provider 8. startSubscriptionTrial and createSubscriptionUseCase hand out this same cached
    * request.
    */
   public final Provider subscriptionTrialRequestProvider;
   /**
    * Provider 2. createSubscriptionUseCase casts it to EditCodeHistoryUseCase.
    */
   public final Provider authProvider;
   public final Provider serviceProvider32;
   public final Provider serviceProvider22;
   public final Provider serviceProvider44;
   public final Provider serviceProvider5;
   public final Provider serviceProvider26;
   public final Provider serviceProvider54;
   public final Provider serviceProvider41;
   public final Provider serviceProvider49;
   public final Provider serviceProvider48;
   public final Provider serviceProvider38;
   public final Provider serviceProvider25;
   public final Provider serviceProvider62;
   public final Provider serviceProvider20;
   public final Provider serviceProvider61;
   public final Provider serviceProvider9;
   public final Provider serviceProvider34;
   public final Provider serviceProvider28;
   public final Provider serviceProvider60;
   public final Provider serviceProvider45;
   public final Provider serviceProvider64;
   public final Provider serviceProvider4;
   public final Provider serviceProvider53;
   public final Provider serviceProvider55;
   public final Provider serviceProvider59;
   public final DataComponent self = this;
   public final Provider serviceProvider68;
   public final Provider serviceProvider37;
   public final Provider serviceProvider57;
   public final Provider serviceProvider66;
   public final Provider serviceProvider51;
   public final Provider serviceProvider40;
   public final Provider serviceProvider70;
   public final Provider serviceProvider35;
   public final Provider serviceProvider52;
   public final Provider serviceProvider56;
   public final Provider serviceProvider31;
   public final Provider serviceProvider36;
   public final Provider serviceProvider43;
   public final Provider serviceProvider33;
   /** The server-time repository (provider 30), as the date-change receiver reads it. */
   public final Provider serverTimeRepositoryProvider;

   /**
    * DoubleCheck calls the wrapped IndexedProvider only on the first get() and returns that first
    * result afterwards. Nothing is built during construction itself. Fields are assigned in an
    * order that does not follow the ids, so check any field that another line copies, such as the
    * alias at the end.
    */
   public DataComponent(ApplicationContextModule appModule) {
      this.appModule = appModule;
      // Each IndexedProvider gets this component and its id. The id is the only thing that tells
      // the providers apart.
      this.repositoryProvider = DoubleCheck.provider(new IndexedProvider(this, 0));
      this.clientProvider = DoubleCheck.provider(new IndexedProvider(this, 1));
      this.authProvider = DoubleCheck.provider(new IndexedProvider(this, 2));
      this.serviceProvider6 = DoubleCheck.provider(new IndexedProvider(this, 6));
      this.serviceProvider7 = DoubleCheck.provider(new IndexedProvider(this, 7));
      this.serviceProvider5 = DoubleCheck.provider(new IndexedProvider(this, 5));
      this.serviceProvider4 = DoubleCheck.provider(new IndexedProvider(this, 4));
      this.statusRequestProvider = DoubleCheck.provider(new IndexedProvider(this, 3));
      this.serviceProvider9 = DoubleCheck.provider(new IndexedProvider(this, 9));
      this.subscriptionTrialRequestProvider = DoubleCheck.provider(new IndexedProvider(this, 8));
      this.editLastSyncTimeProvider = DoubleCheck.provider(new IndexedProvider(this, 10));
      this.lastSyncServerTimeProvider = DoubleCheck.provider(new IndexedProvider(this, 11));
      this.serviceProvider12 = DoubleCheck.provider(new IndexedProvider(this, 12));
      this.serviceProvider13 = DoubleCheck.provider(new IndexedProvider(this, 13));
      this.courseStoreProvider = DoubleCheck.provider(new IndexedProvider(this, 14));
      this.studyStoreProvider = DoubleCheck.provider(new IndexedProvider(this, 15));
      this.studyTimeStoreProvider = DoubleCheck.provider(new IndexedProvider(this, 16));
      this.serviceProvider17 = DoubleCheck.provider(new IndexedProvider(this, 17));
      this.serviceProvider18 = DoubleCheck.provider(new IndexedProvider(this, 18));
      this.serviceProvider19 = DoubleCheck.provider(new IndexedProvider(this, 19));
      this.serviceProvider20 = DoubleCheck.provider(new IndexedProvider(this, 20));
      this.serviceProvider23 = DoubleCheck.provider(new IndexedProvider(this, 23));
      this.serviceProvider22 = DoubleCheck.provider(new IndexedProvider(this, 22));
      this.serviceProvider24 = DoubleCheck.provider(new IndexedProvider(this, 24));
      this.serviceProvider25 = DoubleCheck.provider(new IndexedProvider(this, 25));
      this.serviceProvider21 = DoubleCheck.provider(new IndexedProvider(this, 21));
      this.serviceProvider27 = DoubleCheck.provider(new IndexedProvider(this, 27));
      this.serviceProvider28 = DoubleCheck.provider(new IndexedProvider(this, 28));
      this.serviceProvider26 = DoubleCheck.provider(new IndexedProvider(this, 26));
      this.serviceProvider30 = DoubleCheck.provider(new IndexedProvider(this, 30));
      this.serviceProvider29 = DoubleCheck.provider(new IndexedProvider(this, 29));
      this.serviceProvider31 = DoubleCheck.provider(new IndexedProvider(this, 31));
      this.serviceProvider32 = DoubleCheck.provider(new IndexedProvider(this, 32));
      this.serviceProvider34 = DoubleCheck.provider(new IndexedProvider(this, 34));
      this.serviceProvider35 = DoubleCheck.provider(new IndexedProvider(this, 35));
      this.serviceProvider33 = DoubleCheck.provider(new IndexedProvider(this, 33));
      this.serviceProvider36 = DoubleCheck.provider(new IndexedProvider(this, 36));
      this.serviceProvider37 = DoubleCheck.provider(new IndexedProvider(this, 37));
      this.serviceProvider38 = DoubleCheck.provider(new IndexedProvider(this, 38));
      this.serviceProvider39 = DoubleCheck.provider(new IndexedProvider(this, 39));
      this.serviceProvider40 = DoubleCheck.provider(new IndexedProvider(this, 40));
      this.serviceProvider43 = DoubleCheck.provider(new IndexedProvider(this, 43));
      this.serviceProvider42 = DoubleCheck.provider(new IndexedProvider(this, 42));
      this.serviceProvider44 = DoubleCheck.provider(new IndexedProvider(this, 44));
      this.serviceProvider41 = DoubleCheck.provider(new IndexedProvider(this, 41));
      this.serviceProvider45 = DoubleCheck.provider(new IndexedProvider(this, 45));
      this.serviceProvider48 = DoubleCheck.provider(new IndexedProvider(this, 48));
      this.serviceProvider47 = DoubleCheck.provider(new IndexedProvider(this, 47));
      this.serviceProvider46 = DoubleCheck.provider(new IndexedProvider(this, 46));
      this.serviceProvider51 = DoubleCheck.provider(new IndexedProvider(this, 51));
      this.serviceProvider50 = DoubleCheck.provider(new IndexedProvider(this, 50));
      this.serviceProvider49 = DoubleCheck.provider(new IndexedProvider(this, 49));
      this.serviceProvider52 = DoubleCheck.provider(new IndexedProvider(this, 52));
      this.serviceProvider54 = DoubleCheck.provider(new IndexedProvider(this, 54));
      this.serviceProvider53 = DoubleCheck.provider(new IndexedProvider(this, 53));
      this.serviceProvider55 = DoubleCheck.provider(new IndexedProvider(this, 55));
      this.serviceProvider56 = DoubleCheck.provider(new IndexedProvider(this, 56));
      this.serviceProvider58 = DoubleCheck.provider(new IndexedProvider(this, 58));
      this.serviceProvider59 = DoubleCheck.provider(new IndexedProvider(this, 59));
      this.serviceProvider62 = DoubleCheck.provider(new IndexedProvider(this, 62));
      this.serviceProvider61 = DoubleCheck.provider(new IndexedProvider(this, 61));
      this.serviceProvider63 = DoubleCheck.provider(new IndexedProvider(this, 63));
      this.serviceProvider60 = DoubleCheck.provider(new IndexedProvider(this, 60));
      this.serviceProvider65 = DoubleCheck.provider(new IndexedProvider(this, 65));
      this.serviceProvider66 = DoubleCheck.provider(new IndexedProvider(this, 66));
      this.serviceProvider67 = DoubleCheck.provider(new IndexedProvider(this, 67));
      this.serviceProvider64 = DoubleCheck.provider(new IndexedProvider(this, 64));
      this.serviceProvider57 = DoubleCheck.provider(new IndexedProvider(this, 57));
      this.serviceProvider69 = DoubleCheck.provider(new IndexedProvider(this, 69));
      this.serviceProvider68 = DoubleCheck.provider(new IndexedProvider(this, 68));
      this.serviceProvider70 = DoubleCheck.provider(new IndexedProvider(this, 70));
      // An alias, not a new provider: both names return the same cached object. It must stay after
      // serviceProvider30 is assigned, because reading that final field any earlier would copy
      // null.
      this.serverTimeRepositoryProvider = this.serviceProvider30;
   }

   /**
    * Returns a new BookStore on each call, over a new Repository and the shared user-id loader.
    */
   public final BookStore createGetUseCase() {
      return new BookStore(createRepository(), (LoadLanbelixUserIdUseCase) this.clientProvider.get());
   }

   /**
    * Returns a new SubscriptionManager over a fresh Repository and four cached singletons:
    * provider 1, provider 2, the status request (provider 3) and the trial request (provider 8).
    * The two requests are the same objects that getStatusRequest and startSubscriptionTrial
    * return.
    */
   public final SubscriptionManager createSubscriptionUseCase() {
      return new SubscriptionManager(this.createRepository(), (LoadLanbelixUserIdUseCase) this.clientProvider.get(), (EditCodeHistoryUseCase) this.authProvider.get(), (GetStatusRequest) this.statusRequestProvider.get(), (PostStartSubscriptionTrialRequest) this.subscriptionTrialRequestProvider.get());
   }

   /**
    * Builds the whole graph anew on each call. Worked count: one call creates six Repository
    * objects, one direct and one each for DownloadManager, BookFileLoader, createGetUseCase,
    * createSubscriptionUseCase and createSettingUseCase. Each of the six has its own
    * RepositoryKvStore, and all of them sit on the single QuizRealmStore from provider 0.
    */
   public final BookRepositoryManager createPurchaseUseCase() {
      return new BookRepositoryManager(this.createRepository(), new DownloadManager(this.createRepository()), this.createGetUseCase(), this.createSubscriptionUseCase(), this.createSettingUseCase(), new BookFileLoader(this.createRepository()), (LoadLanbelixUserIdUseCase) this.clientProvider.get());
   }

   /**
    * Combines a new Repository with the cached singletons from providers 1, 10 and 11.
    */
   public final BookUsageRepository createSettingUseCase() {
      return new BookUsageRepository(this.createRepository(), (LoadLanbelixUserIdUseCase) this.clientProvider.get(), (EditLastSyncTimeUseCase) this.editLastSyncTimeProvider.get(), (LastTimeBookSyncServerTimeLoader) this.lastSyncServerTimeProvider.get());
   }

   public final CourseSession createAccountUseCase() {
      // Uses two separate Repository objects: one passed directly and one wrapped in a
      // TaggedWrapper. Providers 14, 15 and 16 are cast to the token editor and loader types the
      // CourseSession constructor takes.
      return new CourseSession(this.createRepository(), new TaggedWrapper(this.createRepository(), 7), (AccessTokenEditor) this.courseStoreProvider.get(), (RefreshTokenEditor) this.studyStoreProvider.get(), (RefreshTokenLoader) this.studyTimeStoreProvider.get());
   }

   /**
    * Each call yields a distinct Repository. Its RepositoryKvStore and RepositoryJson are new, and
    * its QuizRealmStore is the shared singleton.
    */
   public final Repository createRepository() {
      return new Repository(this.createKvStore(), (QuizRealmStore) this.repositoryProvider.get(), new RepositoryJson());
   }

   public final RepositoryKvStore createKvStore() {
      // Reads the application Context from appModule on every call and wraps it in a new
      // RepositoryKvStore.
      return new RepositoryKvStore(ApplicationContextModule_ProvideContextFactory.provideContext(this.appModule));
   }

   @Override
   public final GetStatusRequest getStatusRequest() {
      // Returns the same cached object on each call.
      return (GetStatusRequest) this.statusRequestProvider.get();
   }

   @Override
   public final app.coupon5.DownloadAllCouponsDependencies downloadAllCouponsUseCase() {
      // Hands the cached singleton from provider 21 to the coupon download entry point. A provider
      // object of another type would fail this cast with a ClassCastException.
      return (app.coupon5.DownloadAllCouponsDependencies) this.serviceProvider21.get();
   }

   @Override
   public final app.coupon5.EndCouponDependencies showEndCouponScreenUseCase() {
      // Returns the cached singleton from provider 45 for the end-coupon entry point, the same
      // object on each call.
      return (app.coupon5.EndCouponDependencies) this.serviceProvider45.get();
   }

   public final ObmeVioManager createRegistrationUseCase() {
      // One call makes three Repository objects: one direct, one inside StudyTimeManager and one
      // inside createSubscriptionUseCase. Both reads of provider 1 return the same loader.
      return new ObmeVioManager(this.createRepository(), new StudyTimeManager(this.createRepository(), (LoadLanbelixUserIdUseCase) this.clientProvider.get()), this.createSubscriptionUseCase(), (LoadLanbelixUserIdUseCase) this.clientProvider.get());
   }

   /** Hilt's fragments (HiltBaseFragment, BaseHiltFragment) read this flag; no module contributes to it. */
   @Override
   public final java.util.Set<Boolean> getDisableFragmentGetContextFix() {
      return java.util.Collections.emptySet();
   }

   @Override
   public final ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Returns a new RetainedBuilder on each call and passes this component to it.
      return new RetainedBuilder(this);
   }

   /** The course page bridge's store of the signed-in user's data. */
   @Override
   public final UserDataStore userDataStore() {
      // Nothing is cached here: each call returns a new UserDataStore over a new
      // RepositoryKvStore.
      return new UserDataStore(this.createKvStore());
   }

   /** The stores every API task (BaseApiTask) reads through EntryPoints. */
   @Override
   public final store.AccessTokenStore accessTokenStore() {
      // Returns a new AccessTokenStoreImpl on each call, built over its own new RepositoryKvStore.
      return new store.AccessTokenStoreImpl(this.createKvStore());
   }

   @Override
   public final store.KvDataStore kvDataStore() {
      // Returns a new KvDataStore on each call.
      return new store.KvDataStore(this.createKvStore());
   }

   @Override
   public final course.CourseStore courseStore() {
      // Returns a new CourseStoreImpl on each call, built over a fresh RepositoryKvStore.
      return new course.CourseStoreImpl(this.createKvStore());
   }

   /** The course page bridge's store of the course session. */
   @Override
   public final CourseDataStore courseDataStore() {
      // Returns a new CourseDataStore on each call.
      return new CourseDataStore(this.createKvStore());
   }

   @Override
   public final PostStartSubscriptionTrialRequest startSubscriptionTrial() {
      // Returns the same cached request that createSubscriptionUseCase passes to
      // SubscriptionManager.
      return (PostStartSubscriptionTrialRequest) this.subscriptionTrialRequestProvider.get();
   }
}
