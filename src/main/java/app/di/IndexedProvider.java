/*
 * Backs every numbered singleton slot of the component with one Provider class: an instance pairs
 * the component with an id, and get() switches on that id to build exactly one object. Objects
 * that need other graph objects read them through the component's provider fields, so one get()
 * can start a chain of builds. For example, the status request needs a StatusService, and that
 * service needs the shared Retrofit, which in turn needs Moshi and the OkHttp client. Many cases
 * instead call createKvStore() on the component when they are built. An id with no case throws.
 */
package app.di;

import android.content.Context;

import app.agreement.IsAgreeLatestVersionUseCase;
import app.apiurl.EditApiV2UrlListUseCase;
import app.apiurl.LoadApiV2UrlListUseCase;
import app.testuser.ClearUserDataUseCase;
import app.testuser.LoadLanbelixUserIdListUseCase;
import app.url.UrlRepositoryStore;
import app.coupon4.CouponLocalDataSource;
import app.coupon4.CouponResponseSaver;
import app.coupon5.ActivateCouponDependencies;
import app.coupon5.DownloadAllCouponsDependencies;
import app.coupon5.EndCouponDependencies;
import app.coupon5.StartCouponDependencies;
import app.couponhistory.HasUsedSameCouponPastFromLocalDbRepo;
import app.data.QuizRealmStore;
import repository.NewsRepository;
import app.quiz2.TrialPolicy;
import app.kvstore.sync.GetKvSetUseCase;
import app.news.UnreadNewsChecker;
import app.kvstore.sync.SyncKvStoreUseCase;
import app.servertime.GetServerTimeUseCase;
import app.specialoffer.EditSpecialOfferUseCase;
import app.specialoffer.LoadIsSpecialOfferUserImpl;
import app.storage2.AccessTokenEditorImpl;
import app.storage3.RefreshTokenEditorImpl;
import app.storage3.RefreshTokenLoaderImpl;
import app.servertime.ServerTimeRepositoryImpl;
import app.userid.EditLanbelixUserIdUseCase;
import app.userid.LoadLanbelixUserIdUseCase;
import app.usersync.UserSyncRepositoryImpl;

import auth.unlimited.UnlimitedUserLoginUseCaseImpl;
import auth.unlimited.UnlimitedUserSsoUseCase;

import booksync.KvStoreLastTimeBookSyncServerTimeEditor;
import booksync.KvStoreLastTimeBookSyncServerTimeLoader;

import codehistory.EditCodeHistoryUseCase;

import com.braze.Braze;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import javax.inject.Provider;

import jp.co.valnerio.lanbelix.network.request.auth.DownloadLoginWebAuthInfoForAuth0Impl;
import jp.co.valnerio.lanbelix.network.request.auth.DownloadUserProfileForAuth0Impl;
import jp.co.valnerio.lanbelix.network.request.unlimited.PostUnlimitedUserLoginRequest;
import jp.co.valnerio.lanbelix.network.request.unlimited.PostUnlimitedUserLoginRequestImpl;
import jp.co.valnerio.lanbelix.network.request.unlimited.UnlimitedUserService;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import jp.co.valnerio.lanbelix.domain.repository.RealmMigrationTransformerImpl;
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStoreWrapper;
import jp.co.valnerio.lanbelix.network.module.LanbelixApiV1Module;
import jp.co.valnerio.lanbelix.network.module.LanbelixApiV2Module;
import jp.co.valnerio.lanbelix.network.module.NetworkClientModule;
import jp.co.valnerio.lanbelix.network.request.coupon.CouponService;
import jp.co.valnerio.lanbelix.network.request.coupon.GetCouponRequest;
import jp.co.valnerio.lanbelix.network.request.coupon.GetCouponRequestImpl;
import jp.co.valnerio.lanbelix.network.request.coupon.PatchCouponRequest;
import jp.co.valnerio.lanbelix.network.request.coupon.PatchCouponRequestImpl;
import jp.co.valnerio.lanbelix.network.request.coupon.PostCouponRequest;
import jp.co.valnerio.lanbelix.network.request.coupon.PostCouponRequestImpl;
import jp.co.valnerio.lanbelix.network.request.subscription.PostStartSubscriptionTrialRequestImpl;
import jp.co.valnerio.lanbelix.network.request.subscription.SubscriptionTrialService;
import jp.co.valnerio.lanbelix.network.request.test.GetApiTestRequestImpl;
import jp.co.valnerio.lanbelix.network.request.unlimited.GetUnlimitedUserSsoRequestImpl;
import jp.co.valnerio.lanbelix.network.request.unlimited.UnlimitedUserRemote;
import jp.co.valnerio.lanbelix.network.request.v1.status.GetStatusRequest;
import jp.co.valnerio.lanbelix.network.request.v1.status.GetStatusRequestImpl;
import jp.co.valnerio.lanbelix.network.request.v1.status.StatusService;

import okhttp3.OkHttpClient;

import repository.CouponLocalRepository;

import retrofit2.Retrofit;

import userdata.SaveUserDataUseCase;
import userdata.SaveUserDataUseCaseImpl;

/**
 * Builds the singleton graph's dependency number id, taking what it depends on from the
 * component's other providers. DataComponent wraps each in a DoubleCheck, so each is built once.
 */
public final class IndexedProvider implements Provider<Object> {
    /**
     * This is the source of the application module, the provider fields and the factory methods
     * that every case reads. It is set once in the constructor.
     */
    public final DataComponent component;
    /**
     * Chooses the case in get(). The id stays fixed for the lifetime of this provider.
     */
    public final int id;

    public IndexedProvider(DataComponent component, int id) {
        this.component = component;
        this.id = id;
    }

    @Override
    public Object get() {
        DataComponent c = component;
        // The application context is resolved before the switch on every get(), even though only a
        // few cases, such as 0 and 17, use it.
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(c.appModule);
        switch (id) {
            // The store gets its own key-value wrapper and migration transformer, both created
            // here and not taken from other providers.
            case 0:
                // The database is not encrypted, so it takes no key.
                return new QuizRealmStore(context, "", false, new RepositoryKvStoreWrapper(c.createKvStore()), new RealmMigrationTransformerImpl());
            case 1:
                return new LoadLanbelixUserIdUseCase(c.createKvStore());
            case 2:
                return new EditCodeHistoryUseCase(c.createKvStore());
            case 3:
                // The cast requires serviceProvider4 to yield a StatusService. Asking for this
                // request therefore builds that service first, and with it the shared network
                // stack.
                return new GetStatusRequestImpl((StatusService) c.serviceProvider4.get());
            case 4:
                return LanbelixApiV1Module.INSTANCE.provideStatusService((Retrofit) c.serviceProvider5.get());
            case 5:
                // The status, subscription-trial, coupon and unlimited-user services in cases 4,
                // 9, 20 and 48 all read their Retrofit from serviceProvider5. They therefore share
                // this one client and converter setup.
                return NetworkClientModule.INSTANCE.provideRetrofitForLanbelixApiV2WithSimple((Moshi) c.serviceProvider6.get(), (OkHttpClient) c.serviceProvider7.get());
            case 6:
                // KotlinJsonAdapterFactory lets Moshi handle Kotlin classes by reflection. The
                // Moshi from serviceProvider6 also configures the OkHttp client in case 7 and the
                // test request in case 40.
                return new Moshi.Builder().add(new KotlinJsonAdapterFactory()).build();
            case 7:
                return NetworkClientModule.INSTANCE.provideOkhttpClientForApiV2WithSimple((Moshi) c.serviceProvider6.get());
            case 8:
                return new PostStartSubscriptionTrialRequestImpl((SubscriptionTrialService) c.serviceProvider9.get());
            case 9:
                return LanbelixApiV2Module.INSTANCE.provideSubscriptionTrialService((Retrofit) c.serviceProvider5.get());
            case 10:
                return new KvStoreLastTimeBookSyncServerTimeEditor(c.createKvStore());
            case 11:
                return new KvStoreLastTimeBookSyncServerTimeLoader(c.createKvStore());
            case 12:
                return new EditLanbelixUserIdUseCase(c.createKvStore());
            case 13:
                return new IsAgreeLatestVersionUseCase(c.createKvStore());
            case 14:
                return new AccessTokenEditorImpl(c.createKvStore());
            case 15:
                return new RefreshTokenEditorImpl(c.createKvStore());
            case 16:
                return new RefreshTokenLoaderImpl(c.createKvStore());
            case 17:
                // Braze.getInstance returns the SDK's process-wide instance for the context. Case
                // 46 receives it through serviceProvider17.
                return Braze.getInstance(context);
            case 19:
                // The Realm store from repositoryProvider is shared by this case and by cases 24,
                // 25, 36, 44, 53 and 68.
                return new CouponLocalRepository((QuizRealmStore) c.repositoryProvider.get());
            case 20:
                return LanbelixApiV2Module.INSTANCE.provideCouponService((Retrofit) c.serviceProvider5.get());
            case 21:
                // Both local sources have the same type, so only their position tells them apart:
                // serviceProvider24 comes first and serviceProvider25 second. Swapping them would
                // still compile.
                return new DownloadAllCouponsDependencies((GetCouponRequest) c.serviceProvider22.get(), (CouponLocalDataSource) c.serviceProvider24.get(), (CouponLocalDataSource) c.serviceProvider25.get());
            case 22:
                // Fetching coupons needs the coupon service and the user id loader from
                // clientProvider, which several other requests here also use.
                return new GetCouponRequestImpl((CouponService) c.serviceProvider20.get(), (LoadLanbelixUserIdUseCase) c.clientProvider.get());
            case 23:
                return new PostCouponRequestImpl((CouponService) c.serviceProvider20.get());
            case 24:
                // The store the coupon answers are saved to.
                return new CouponResponseSaver((QuizRealmStore) c.repositoryProvider.get());
            // This case is built exactly like case 24, but as a separate id it yields a separate
            // object.
            case 25:
                // The store whose coupons give the last modified time to download from.
                return new CouponResponseSaver((QuizRealmStore) c.repositoryProvider.get());
            case 29:
                return new SaveUserDataUseCaseImpl(c.createKvStore());
            case 30:
                // The server-time repository combines the key-value store with the status request
                // from statusRequestProvider.
                return new ServerTimeRepositoryImpl(c.createKvStore(), (GetStatusRequest) c.statusRequestProvider.get());
            case 31:
                return new GetServerTimeUseCase(c.createKvStore());
            case 32:
                return new LoadIsSpecialOfferUserImpl(c.createKvStore());
            case 33:
                return new UrlRepositoryStore(c.createKvStore());
            case 36:
                return new ClearUserDataUseCase((QuizRealmStore) c.repositoryProvider.get());
            case 37:
                return new LoadLanbelixUserIdListUseCase(c.createKvStore());
            case 38:
                return new EditApiV2UrlListUseCase(c.createKvStore());
            case 39:
                return new LoadApiV2UrlListUseCase(c.createKvStore());
            case 40:
                return new GetApiTestRequestImpl((Moshi) c.serviceProvider6.get(), (OkHttpClient) c.serviceProvider7.get());
            case 41:
                // TrialPolicy is built fresh on each call from createRepository() and
                // createSubscriptionUseCase() rather than taken from a provider field. Only the
                // start step and the past-use check come from the graph.
                return new ActivateCouponDependencies(new TrialPolicy(c.createRepository(), c.createSubscriptionUseCase()), (StartCouponDependencies) c.serviceProvider42.get(), (HasUsedSameCouponPastFromLocalDbRepo) c.serviceProvider44.get());
            case 42:
                return new StartCouponDependencies((LoadLanbelixUserIdUseCase) c.clientProvider.get(), (PostCouponRequest) c.serviceProvider23.get(), (CouponLocalDataSource) c.serviceProvider24.get());
            case 43:
                return new PatchCouponRequestImpl((CouponService) c.serviceProvider20.get());
            case 44:
                return new HasUsedSameCouponPastFromLocalDbRepo((QuizRealmStore) c.repositoryProvider.get());
            case 45:
                // Ending a coupon pulls in the download-all dependencies from serviceProvider21 as
                // well, so building it can also build the coupon fetch request and both local
                // sources.
                return new EndCouponDependencies((LoadLanbelixUserIdUseCase) c.clientProvider.get(), (PatchCouponRequest) c.serviceProvider43.get(), (DownloadAllCouponsDependencies) c.serviceProvider21.get(), (CouponLocalDataSource) c.serviceProvider24.get());
            case 46:
                // The login use case needs the Braze instance, the key-value store, the user-data
                // saver and the login request. The request in turn builds the unlimited-user
                // service and the user id loader.
                return new UnlimitedUserLoginUseCaseImpl((Braze) c.serviceProvider17.get(), c.createKvStore(), (SaveUserDataUseCase) c.serviceProvider29.get(), (PostUnlimitedUserLoginRequest) c.serviceProvider47.get());
            case 47:
                return new PostUnlimitedUserLoginRequestImpl((UnlimitedUserService) c.serviceProvider48.get(), (LoadLanbelixUserIdUseCase) c.clientProvider.get());
            case 48:
                return LanbelixApiV2Module.INSTANCE.provideUnlimitedUserService((Retrofit) c.serviceProvider5.get());
            case 49:
                return new DownloadUserProfileForAuth0Impl((CoroutineScope) c.serviceProvider50.get());
            // SupervisorJob keeps one failed child from cancelling the scope or its siblings. The
            // dispatcher, Dispatchers.IO in case 51, is read from serviceProvider51.
            case 50:
                // The app-wide scope the Auth0 requests outlive their screens in.
                return CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus((CoroutineDispatcher) c.serviceProvider51.get()));
            case 51:
                return Dispatchers.getIO();
            case 52:
                return new DownloadLoginWebAuthInfoForAuth0Impl((CoroutineScope) c.serviceProvider50.get());
            case 53:
                // The NewsRepository is created here over the shared store, so the checker's
                // repository is not shared through the graph.
                return new UnreadNewsChecker(new NewsRepository((QuizRealmStore) c.repositoryProvider.get()));
            case 55:
                return new GetKvSetUseCase(c.createKvStore());
            case 56:
                // The SSO request is assembled here with a new UnlimitedUserRemote. Only the user
                // id loader comes from the graph.
                return new UnlimitedUserSsoUseCase(new GetUnlimitedUserSsoRequestImpl(new UnlimitedUserRemote(), (LoadLanbelixUserIdUseCase) c.clientProvider.get()));
            case 57:
                return SyncKvStoreUseCase.Companion.create(c.createKvStore());
            case 68:
                // The third argument is a news repository made by NewsModule from the key-value
                // store and the shared store, separate from the one in case 53.
                return new UserSyncRepositoryImpl((QuizRealmStore) c.repositoryProvider.get(), (LoadLanbelixUserIdUseCase) c.clientProvider.get(), newsmodule.NewsModule.createNewsRepository(c.createKvStore(), (QuizRealmStore) c.repositoryProvider.get()));
            case 70:
                return new EditSpecialOfferUseCase(c.createKvStore());
            default:
                // Any id without a case, such as 18, 26 to 28, 34, 35, 54, 58 to 67 or 69, fails
                // with an AssertionError that carries the id.
                throw new AssertionError(id);
        }
    }
}
