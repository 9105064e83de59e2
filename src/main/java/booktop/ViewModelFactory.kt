/*
 * Builds the view model for one screen from the application's shared services, and the integer
 * given at construction picks the branch in create. Most branches take the MyApplication out of
 * the creation extras and read its repository, database, key-value store and service fields. They
 * wrap these in helper objects and pass the helpers by position to a single view model
 * constructor. Branches 18, 23 and 26 also fill shared holders reached through type names on first
 * use: a news service, a mark-sheet cache, and an inquiry HTTP client with its repository. Later
 * builds reuse these holders.
 */
package booktop

import app.data.user.UserIdProvider
import app.userid.LoadLanbelixUserIdUseCase
import analytics.events.ApiClientConfig
import analytics.events.MicroCmsClient
import app.model.AppConfig
import app.callback.AssetLoaderFactory
import app.audiodownload.DownloadViewModel
import app.audiodownload.ListenViewModel
import bookaction.BookActionViewModel
import app.obmevio.BookListController
import bookshelf.AudioBookViewModel
import app.bookshelf.AudioLibraryViewModel
import app.bookshelf.PdfLibraryViewModel as FavoriteBooksViewModel
import app.bookshelf.SyncingBookStore
import app.bookshelf.SkuListViewModel as UsingBooksViewModel
import booktop2.Booktop2ViewModel
import booktop3.Booktop3ViewModel
import cache.ResponseCache
import app.common.AppHelpers
import app.common.createRepositoryService
import app.common.createUserBookUsageStore
import app.common.PackageHelper
import app.util2.ConfigValueProvider
import coupon.CouponRepository
import app.coupon2.CouponViewModel as Coupon2ViewModel
import app.coupon3.CouponViewModel
import app.book.action.CourseUnitListViewModel
import app.selbero.MainViewModel
import app.tallalix.DebugViewModel
import app.data.remote.InquiryRepository
import app.storage.CacheDirectory
import download.AudioDownloadConfig
import ui.sort.UnsupportedEnumError
import app.apitest.SubscriptionViewModel as HomeViewModel
import app.inquiry.ui.InquiryViewModel
import com.squareup.moshi.Moshi.Builder
import widgets.IconButtonHost
import app.kvstore.sync.JsonStringSetReader
import app.kvstore.sync.JsonStringSetWriter
import app.kvstore.sync.PlainStringSetReader
import app.kvstore.sync.PlainStringSetWriter
import app.viewmodel.LogViewModel
import markresult.MarkSheetCache
import app.markresult.MarkSheetViewModel
import app.marksheet.MarkSheetBinding
import marksheet.MarkSheetDownloaderFactory
import app.marksheet.MarkSheetViewHolder
import markstore.MarkAnswerStore
import markstore.MarkRecordStore
import app.navigation.NavigationRequest
import app.news.NewsSyncDeps
import app.news.SettingsBundleStore
import app.news.UnreadNewsChecker
import app.news2.NewsViewModel
import newsmodule.NewsModule
import app.browser.MainViewModel as StudyOverviewViewModel
import app.plan.StateHolder
import booktop.quiz.QuizViewModel
import app.resources.ResourceFactory
import resourceutil.ResourceHelper
import app.quiz2.BookListType as StudyActionType
import app.subscription.SubscriptionViewModel
import sync.SyncViewModel
import app.usecase.SaveSendingTimeUseCase as SyncTimeRecorder
import user.BoocoUserIdProvider
import repository.NewsRepository
import app.coupon5.EndCouponDependencies
import app.coupon5.DownloadAllCouponsDependencies
import app.obmevio.ObmeVioSyncUseCase
import app.lanbelix.viewflow.MainViewModel2
import app.lanbelix.viewflow.ReaderViewModel
import app.web.WebViewViewModel
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.network.interceptor.ErrorInterceptor
import jp.co.valnerio.lanbelix.network.interceptor.InquiryApiInterceptor
import jp.co.valnerio.lanbelix.network.request.InquiryRemote
import jp.co.valnerio.lanbelix.network.request.news.NewsContentsGetRequestImpl
import jp.co.valnerio.lanbelix.network.request.news.NewsRemote
import jp.co.valnerio.lanbelix.network.request.news.NewsService
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.Companion.APPLICATION_KEY
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.CreationExtras
import app.usersync.StaticUtilityHOFs
import com.bumptech.glide.AppUtils
import app.kvstore.sync.SyncKvStoreFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

// The variant selects which view model this factory builds.
class ViewModelFactory(val variant: Int) : ViewModelProvider.Factory {
    /**
     * Only variant decides the result, because modelClass is never read. A caller that pairs a
     * variant with the wrong class gets an unchecked cast that fails only where the result is
     * used. Variants 0 to 28 each have a branch except 25, and 25, negative values and anything
     * above 28 fall to else. Every branch except 4 and 5 reads APPLICATION_KEY. checkNotNull
     * throws IllegalStateException when the extras lack that key, and the cast throws
     * ClassCastException when the application is not a MyApplication.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return when (variant) {
            // LibraryViewModel gets the repository service plus eight helpers. Seven of them are
            // built from the kvStore and database pair, and the sync key-value use case is built
            // from kvStore alone.
            0 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository = application.repository
                val database = application.repository.database
                val kvStore = application.repository.kvStore
                val bookRepositoryManager = application.bookStoreService
                val applicationContext = application.applicationContext
                // Every branch that needs the repository service builds it from this same
                // repository, book store service and application context triple.
                val repositoryService = AppHelpers.createRepositoryService(repository, bookRepositoryManager, applicationContext)
                // This and syncService below come from two separate createResourceSync calls with
                // identical arguments, and whether they are one object depends on ResourceFactory.
                val quizCategoryUsageSource = ResourceFactory.createResourceSync(kvStore, database)
                val control = StaticUtilityHOFs.createDatabaseSync(kvStore, database)
                val userBookUsageStore = AppHelpers.createUserBookUsageStore(kvStore, database)
                val quizUsageService = AppUtils.provideQuizUsageService(kvStore, database)
                val syncService = ResourceFactory.createResourceSync(kvStore, database)
                val markSheetService = ResourceFactory.createResourceLoader(kvStore, database)
                val syncKvStoreUseCase = SyncKvStoreFactory.createSyncKvStoreUseCase(kvStore)
                val obmeVioService = ObmeVioSyncUseCase.create(kvStore, database)
                // Arguments are positional, so this order must match the LibraryViewModel
                // constructor. The two createResourceSync results sit in the second and sixth
                // places, and syncService comes before markSheetService.
                LibraryViewModel(repositoryService, quizCategoryUsageSource, control, userBookUsageStore, quizUsageService, syncService, markSheetService, syncKvStoreUseCase, obmeVioService) as T
            }
            // StateHolder gets the repository service, a book list controller for
            // StudyActionType.DOWNLOADED with an AudioDownloadConfig attached, a PackageHelper,
            // and an AssetLoaderFactory. All of these sit on the application context and
            // bookContentsService.
            1 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository = application.repository
                val applicationContext = application.applicationContext
                val bookRepositoryManager = application.bookStoreService
                val bookAudioDownloader = application.bookContentsService
                val repositoryService = AppHelpers.createRepositoryService(repository, bookRepositoryManager, applicationContext)
                // Branch 11 builds the same controller with the same two 4 arguments. Branches 12,
                // 13 and 15 pass null where the AudioDownloadConfig goes here.
                val downloadedBookFilter = BookListController(applicationContext, StudyActionType.DOWNLOADED, bookRepositoryManager, AudioDownloadConfig(applicationContext, bookAudioDownloader, 4), 4)
                val packageHelper = PackageHelper(applicationContext, bookAudioDownloader)
                StateHolder(repositoryService, downloadedBookFilter, packageHelper, AssetLoaderFactory(applicationContext, bookAudioDownloader)) as T
            }
            // ListenViewModel receives the application itself, four of its services and three
            // helpers built from kvStore and database.
            2 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val bookVersionService = application.bookVersionService
                val bookAudioDownloader = application.bookContentsService
                // The local name trialPolicy holds application.subscriptionService, and that
                // service goes in the fourth constructor slot.
                val trialPolicy = application.subscriptionService
                val settingService = application.settingService
                val database = application.repository.database
                val kvStore = application.repository.kvStore
                ListenViewModel(application, bookVersionService, bookAudioDownloader, trialPolicy, settingService, AppHelpers.createUserBookUsageStore(kvStore, database), AppUtils.provideQuizUsageService(kvStore, database), ObmeVioSyncUseCase.create(kvStore, database)) as T
            }
            3 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                // DownloadViewModel needs only the application and its contents, download and
                // setting services, so no repository helpers are built.
                DownloadViewModel(application, application.bookContentsService, application.downloadService, application.settingService) as T
            }
            // Variants 4 and 5 read nothing from the extras, so they still work when
            // APPLICATION_KEY is absent. Booktop2ViewModel is given null as its only argument.
            4 -> LogViewModel() as T
            5 -> Booktop2ViewModel(null) as T
            // CourseUnitListViewModel gets the raw kvStore and two reader/writer pairs over that
            // same store, one JSON pair and one plain pair. The contents service sits between the
            // pairs in argument order.
            6 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val kvStore = application.repository.kvStore
                val jsonStringSetReader = JsonStringSetReader(kvStore)
                val jsonStringSetWriter = JsonStringSetWriter(kvStore)
                val bookAudioDownloader = application.bookContentsService
                CourseUnitListViewModel(kvStore, jsonStringSetReader, jsonStringSetWriter, bookAudioDownloader, PlainStringSetReader(kvStore), PlainStringSetWriter(kvStore)) as T
            }
            7 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val database = application.repository.database
                val kvStore = application.repository.kvStore
                val bookQuizService = application.bookQuizService
                // The local called subscriptionService actually holds bookVersionService.
                // application.subscriptionService is passed separately as the fourth argument.
                val subscriptionService = application.bookVersionService
                QuizViewModel(application, bookQuizService, subscriptionService, application.subscriptionService, AppUtils.provideQuizUsageService(kvStore, database), ResourceFactory.createResourceSync(kvStore, database), ObmeVioSyncUseCase.create(kvStore, database)) as T
            }
            // BookActionViewModel takes the repository service and five kvStore/database helpers.
            // AudioBookViewModel in branch 14 receives the same six-argument set in the same
            // order.
            8 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository = application.repository
                val database = application.repository.database
                val kvStore = application.repository.kvStore
                val bookRepositoryManager = application.bookStoreService
                val applicationContext = application.applicationContext
                BookActionViewModel(AppHelpers.createRepositoryService(repository, bookRepositoryManager, applicationContext), StaticUtilityHOFs.createDatabaseSync(kvStore, database), AppHelpers.createUserBookUsageStore(kvStore, database), AppUtils.provideQuizUsageService(kvStore, database), ResourceFactory.createResourceSync(kvStore, database), ResourceFactory.createResourceLoader(kvStore, database)) as T
            }
            // Booktop3ViewModel is built straight from the application and four of its services,
            // with no helper objects.
            9 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                Booktop3ViewModel(application, application.bookVersionService, application.bookContentsService, application.subscriptionService, application.downloadService) as T
            }
            10 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                // Coupon2ViewModel here and SubscriptionViewModel in branch 20 each get their own
                // imported CouponRepository over the database. Branch 21 uses the app.realm.sync
                // CouponRepository instead.
                Coupon2ViewModel(CouponRepository(application.repository.database)) as T
            }
            11 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val applicationContext = application.applicationContext
                val bookRepositoryManager = application.bookStoreService
                val bookAudioDownloader = application.bookContentsService
                // AudioLibraryViewModel gets the same DOWNLOADED controller as branch 1 and a
                // ResourceHelper over the book store service with 14. It also gets the package
                // helper and asset loader factory on the contents service.
                AudioLibraryViewModel(BookListController(applicationContext, StudyActionType.DOWNLOADED, bookRepositoryManager, AudioDownloadConfig(applicationContext, bookAudioDownloader, 4), 4), ResourceHelper(bookRepositoryManager, 14), PackageHelper(applicationContext, bookAudioDownloader), AssetLoaderFactory(applicationContext, bookAudioDownloader)) as T
            }
            12 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val applicationContext = application.applicationContext
                val bookRepositoryManager = application.bookStoreService
                // FavoriteBooksViewModel is the alias for PdfLibraryViewModel. It gets a FAVORITE
                // controller with no AudioDownloadConfig, the same ResourceHelper as branch 11,
                // and whatever NavigationRequest.getInstance returns.
                FavoriteBooksViewModel(BookListController(applicationContext, StudyActionType.FAVORITE, bookRepositoryManager, null, 4), ResourceHelper(bookRepositoryManager, 14), NavigationRequest.getInstance()) as T
            }
            13 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val applicationContext = application.applicationContext
                val bookRepositoryManager = application.bookStoreService
                val bookUsageManager = application.userDataService
                // UsingBooksViewModel is the alias for SkuListViewModel. It gets a USING
                // controller and two ResourceHelpers: one over the book store service with 14, and
                // one over userDataService with 13.
                val usingBookFilter = BookListController(applicationContext, StudyActionType.USING, bookRepositoryManager, null, 4)
                UsingBooksViewModel(usingBookFilter, ResourceHelper(bookRepositoryManager, 14), ResourceHelper(bookUsageManager, 13)) as T
            }
            14 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository = application.repository
                val database = application.repository.database
                val kvStore = application.repository.kvStore
                val bookRepositoryManager = application.bookStoreService
                val applicationContext = application.applicationContext
                AudioBookViewModel(AppHelpers.createRepositoryService(repository, bookRepositoryManager, applicationContext), StaticUtilityHOFs.createDatabaseSync(kvStore, database), AppHelpers.createUserBookUsageStore(kvStore, database), AppUtils.provideQuizUsageService(kvStore, database), ResourceFactory.createResourceSync(kvStore, database), ResourceFactory.createResourceLoader(kvStore, database)) as T
            }
            15 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val applicationContext = application.applicationContext
                val bookRepositoryManager = application.bookStoreService
                // SyncingBookStore gets a PURCHASED controller without an AudioDownloadConfig and
                // the same book store ResourceHelper with 14.
                SyncingBookStore(BookListController(applicationContext, StudyActionType.PURCHASED, bookRepositoryManager, null, 4), ResourceHelper(bookRepositoryManager, 14)) as T
            }
            16 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val database = application.repository.database
                // WebViewViewModel needs only the createDatabaseSync helper built from kvStore and
                // database.
                WebViewViewModel(StaticUtilityHOFs.createDatabaseSync(application.repository.kvStore, database)) as T
            }
            17 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository = application.repository
                val database = application.repository.database
                val kvStore = application.repository.kvStore
                val bookRepositoryManager = application.bookStoreService
                val applicationContext = application.applicationContext
                // This MainViewModel takes the branch 8 set plus the ObmeVioSyncUseCase.create
                // result as a seventh argument. Branches 19, 22 and 24 build DebugViewModel,
                // StudyOverviewViewModel and SyncViewModel from the identical seven-argument list.
                MainViewModel(AppHelpers.createRepositoryService(repository, bookRepositoryManager, applicationContext), StaticUtilityHOFs.createDatabaseSync(kvStore, database), AppHelpers.createUserBookUsageStore(kvStore, database), AppUtils.provideQuizUsageService(kvStore, database), ResourceFactory.createResourceSync(kvStore, database), ResourceFactory.createResourceLoader(kvStore, database), ObmeVioSyncUseCase.create(kvStore, database)) as T
            }
            // HomeViewModel is the alias for the apitest SubscriptionViewModel and needs the most
            // wiring. That covers a news sync bundle around the shared news service, the
            // repository service and the usual kvStore/database helpers. newsStore, syncNewsStore
            // and the settings store are three separate NewsRepository objects over the same
            // database. UserIdProvider(kvStore) is built twice, once for the sync bundle and once
            // for the view model.
            18 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository = application.repository
                val database = application.repository.database
                val kvStore = application.repository.kvStore
                val newsStore = NewsRepository(database)
                val syncNewsStore = NewsRepository(database)
                val userIdProvider = UserIdProvider(kvStore)
                val syncTimeRecorder = SyncTimeRecorder(kvStore)
                // Shared news service, created once under the client's lock.
                var newsService = MicroCmsClient.newsService
                if (newsService == null) {
                    // Double-checked creation: the first read skips the lock when the service
                    // already exists, and the re-read inside `synchronized(MicroCmsClient.INSTANCE)`
                    // ensures two racing callers end up with one shared service. The Moshi
                    // instance is also created and stored under this lock, so the news converter
                    // is set up at most once on this path.
                    newsService = synchronized(MicroCmsClient.INSTANCE) {
                        MicroCmsClient.newsService ?: run {
                            // The base URL passes through AppConfig.serverUrl before Retrofit sees
                            // it, and the HTTP client is the one already held on the client
                            // object.
                            val builder = Retrofit.Builder().baseUrl(AppConfig.serverUrl("https://cms.example/"))
                                .client(MicroCmsClient.okHttpClient)
                            // The Moshi instance created here is stored in IconButtonHost.moshi, so
                            // later builds of the news service reuse it and do not create another.
                            var moshi = IconButtonHost.moshi
                            if (moshi == null) {
                                moshi = IconButtonHost.buildMoshi()
                                IconButtonHost.moshi = moshi
                            }
                            // Retrofit builds a NewsService implementation from the interface. It
                            // is stored before being returned, so the next caller's unlocked read
                            // at the top of this branch finds it and skips the lock.
                            val created = builder.addConverterFactory(MoshiConverterFactory.create(moshi)).build()
                                .create(NewsService::class.java)
                            MicroCmsClient.newsService = created
                            // created is the value of run and therefore of synchronized. Both
                            // paths out of the locked block yield a non-null service.
                            created
                        }
                    }
                }
                // newsService is non-null here in both cases: it was either read non-null or
                // assigned from the locked block.
                val newsContentsGetRequestImpl = NewsContentsGetRequestImpl(newsService)
                val settingsNewsStore = NewsRepository(database)
                val newsRemote = NewsRemote()
                val getUserApiRequestImpl = GetUserApiRequestImpl("user-news/", newsRemote, LoadLanbelixUserIdUseCase(kvStore))
                // The settings bundle combines its own NewsRepository, the user request built just
                // above, and a user-id provider on kvStore. It must exist before NewsSyncDeps,
                // which takes it as its last argument.
                val settingsBundleStore = SettingsBundleStore(settingsNewsStore, getUserApiRequestImpl, BoocoUserIdProvider(kvStore))
                val newsSyncDeps = NewsSyncDeps(syncNewsStore, userIdProvider, syncTimeRecorder, newsContentsGetRequestImpl, settingsBundleStore)
                val bookRepositoryManager = application.bookStoreService
                val applicationContext = application.applicationContext
                val repositoryService = AppHelpers.createRepositoryService(repository, bookRepositoryManager, applicationContext)
                // This repository comes from NewsModule rather than from the NewsRepository
                // constructor used above, and branch 27 pairs the two kinds the same way.
                val newsRepository = NewsModule.createNewsRepository(kvStore, database)
                // The same createDatabaseSync helper that other branches pass inline in the second
                // slot is held here under a mark-sheet name.
                val markSheetReadingBinding = StaticUtilityHOFs.createDatabaseSync(kvStore, database)
                val userBookUsageStore = AppHelpers.createUserBookUsageStore(kvStore, database)
                val quizUsageService = AppUtils.provideQuizUsageService(kvStore, database)
                val syncService = ResourceFactory.createResourceSync(kvStore, database)
                val syncKvStoreUseCase = SyncKvStoreFactory.createSyncKvStoreUseCase(kvStore)
                val markSheetService = ResourceFactory.createResourceLoader(kvStore, database)
                // newsStore, not syncNewsStore, goes second. syncNewsStore reaches the view model
                // only inside newsSyncDeps.
                HomeViewModel(application, newsStore, newsSyncDeps, repositoryService, newsRepository, markSheetReadingBinding, userBookUsageStore, quizUsageService, syncService, syncKvStoreUseCase, markSheetService, UserIdProvider(kvStore)) as T
            }
            19 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository = application.repository
                val database = application.repository.database
                val kvStore = application.repository.kvStore
                val bookRepositoryManager = application.bookStoreService
                val applicationContext = application.applicationContext
                // Same seven arguments, in the same order, as branch 17.
                DebugViewModel(AppHelpers.createRepositoryService(repository, bookRepositoryManager, applicationContext), StaticUtilityHOFs.createDatabaseSync(kvStore, database), AppHelpers.createUserBookUsageStore(kvStore, database), AppUtils.provideQuizUsageService(kvStore, database), ResourceFactory.createResourceSync(kvStore, database), ResourceFactory.createResourceLoader(kvStore, database), ObmeVioSyncUseCase.create(kvStore, database)) as T
            }
            20 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                SubscriptionViewModel(application, CouponRepository(application.repository.database)) as T
            }
            21 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository = application.repository
                val database = application.repository.database
                val kvStore = application.repository.kvStore
                val showEndCouponScreenLazy = CouponViewModel.showEndCouponScreenUseCaseLazy
                // createSavedStateHandle reads the saved-state registry owner and the
                // view-model-store owner from the extras, and throws IllegalArgumentException when
                // either is missing. This variant therefore only works through a provider that
                // supplies both, such as one tied to an activity or fragment.
                val savedStateHandle = extras.createSavedStateHandle()
                val bookRepositoryManager = application.bookStoreService
                val applicationContext = application.applicationContext
                val repositoryService = AppHelpers.createRepositoryService(repository, bookRepositoryManager, applicationContext)
                val markSheetReadingBinding = StaticUtilityHOFs.createDatabaseSync(kvStore, database)
                val userBookUsageStore = AppHelpers.createUserBookUsageStore(kvStore, database)
                val quizUsageService = AppUtils.provideQuizUsageService(kvStore, database)
                val markSheetService = ResourceFactory.createResourceLoader(kvStore, database)
                val syncService = ResourceFactory.createResourceSync(kvStore, database)
                val obmeVioService = ObmeVioSyncUseCase.create(kvStore, database)
                // Reading value runs the lazy's initializer on first access. The cast throws
                // ClassCastException if the produced object is not an EndCouponDependencies.
                val showEndCouponScreen = CouponViewModel.showEndCouponScreenUseCaseLazy.value as EndCouponDependencies
                // This is the app.realm.sync CouponRepository named in full, not the imported
                // coupon.CouponRepository of branches 10 and 20.
                val couponRepository = app.realm.sync.CouponRepository(database)
                // Same lazy access as above, and the cast fails if the value is not a
                // DownloadAllCouponsDependencies.
                val downloadAllCoupons = CouponViewModel.downloadAllCouponsUseCaseLazy.value as DownloadAllCouponsDependencies
                // markSheetService comes before syncService here, the reverse of branch 0. The
                // view model also gets an UnreadNewsChecker over its own NewsRepository.
                CouponViewModel(savedStateHandle, repositoryService, markSheetReadingBinding, userBookUsageStore, quizUsageService, markSheetService, syncService, obmeVioService, showEndCouponScreen, couponRepository, downloadAllCoupons, UnreadNewsChecker(NewsRepository(database))) as T
            }
            22 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository = application.repository
                val database = application.repository.database
                val kvStore = application.repository.kvStore
                val bookRepositoryManager = application.bookStoreService
                val applicationContext = application.applicationContext
                StudyOverviewViewModel(AppHelpers.createRepositoryService(repository, bookRepositoryManager, applicationContext), StaticUtilityHOFs.createDatabaseSync(kvStore, database), AppHelpers.createUserBookUsageStore(kvStore, database), AppUtils.provideQuizUsageService(kvStore, database), ResourceFactory.createResourceSync(kvStore, database), ResourceFactory.createResourceLoader(kvStore, database), ObmeVioSyncUseCase.create(kvStore, database)) as T
            }
            // MarkSheetViewModel combines several parts: the repository, the mark-sheet loader,
            // record and answer stores on the database, and the shared MarkSheetCache. It also
            // gets a view holder and a binding, the user analytics service and a UserIdProvider.
            23 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository = application.repository
                val database = application.repository.database
                val kvStore = application.repository.kvStore
                val markSheetService = ResourceFactory.createResourceLoader(kvStore, database)
                val markRecordStore = MarkRecordStore(database)
                val markAnswerStore = MarkAnswerStore(database)
                val obmeVioService = ObmeVioSyncUseCase.create(kvStore, database)
                // Shared cache instance, created once under the companion's lock.
                val markSheetCache = MarkSheetCache.instance ?: synchronized(MarkSheetCache.Companion) {
                    // The re-read under the lock means two first callers racing here both get the
                    // one cache assigned by whichever entered first.
                    MarkSheetCache.instance ?: MarkSheetCache().also { MarkSheetCache.instance = it }
                }
                val holderContext = application.applicationContext
                // The holder and the binding are built from identical arguments, but each gets its
                // own ConfigValueProvider and ResponseCache. Their cache directory and downloader
                // come from separate factory calls on the same application context.
                val markSheetViewHolder = MarkSheetViewHolder(ConfigValueProvider(27), CacheDirectory.createCacheDirectory(holderContext), ResponseCache(), MarkSheetDownloaderFactory.create(holderContext, repository))
                val bindingContext = application.applicationContext
                val markSheetBinding = MarkSheetBinding(ConfigValueProvider(27), CacheDirectory.createCacheDirectory(bindingContext), ResponseCache(), MarkSheetDownloaderFactory.create(bindingContext, repository))
                MarkSheetViewModel(repository, markSheetService, markRecordStore, markAnswerStore, obmeVioService, markSheetCache, markSheetViewHolder, markSheetBinding, application.userAnalyticsService, UserIdProvider(kvStore)) as T
            }
            24 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository = application.repository
                val database = application.repository.database
                val kvStore = application.repository.kvStore
                val bookRepositoryManager = application.bookStoreService
                val applicationContext = application.applicationContext
                SyncViewModel(AppHelpers.createRepositoryService(repository, bookRepositoryManager, applicationContext), StaticUtilityHOFs.createDatabaseSync(kvStore, database), AppHelpers.createUserBookUsageStore(kvStore, database), AppUtils.provideQuizUsageService(kvStore, database), ResourceFactory.createResourceSync(kvStore, database), ResourceFactory.createResourceLoader(kvStore, database), ObmeVioSyncUseCase.create(kvStore, database)) as T
            }
            // InquiryViewModel needs the inquiry repository. That repository sits on a Retrofit
            // instance cached in ApiClientConfig and is itself kept in InquiryRepository.instance.
            26 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val kvStore = application.repository.kvStore
                // Shared inquiry API client, built on first use.
                var retrofit = ApiClientConfig.retrofit
                // Unlike the news service in branch 18, this setup takes no lock. Each piece is
                // built only when its holder is still null and is stored once built.
                if (retrofit == null) {
                    val builder = Retrofit.Builder()
                    var client = ApiClientConfig.okHttpClient
                    if (client == null) {
                        // Interceptors run on each request in the order added: logging first, then
                        // InquiryApiInterceptor, then ErrorInterceptor.
                        val clientBuilder = OkHttpClient.Builder().addInterceptor(ApiClientConfig.loggingInterceptor)
                            .addInterceptor(InquiryApiInterceptor()).addInterceptor(ErrorInterceptor())
                        val unit = TimeUnit.SECONDS
                        // Read and connect timeouts are both 60 seconds, and the write and call
                        // timeouts keep OkHttp's defaults.
                        client = clientBuilder.readTimeout(60L, unit).connectTimeout(60L, unit).build()
                        // The client lives in its own field, so an existing client is reused even
                        // when Retrofit still has to be built.
                        ApiClientConfig.okHttpClient = client
                    }
                    val retrofitBuilder = builder.client(client).baseUrl("https://support.example/api/v2/")
                    // The Moshi instance is cached in `IconButtonHost.jsonParser` after the first build and reused
                    // by any later Retrofit build on this path.
                    var moshi = IconButtonHost.jsonParser
                    if (moshi == null) {
                        // Builder is Moshi.Builder, used bare with no added adapters. The result
                        // goes into IconButtonHost.jsonParser, a different field from the
                        // IconButtonHost.moshi that branch 18 fills through buildMoshi.
                        val jsonBuilder = Builder()
                        moshi = jsonBuilder.build()
                        IconButtonHost.jsonParser = moshi
                    }
                    retrofit = retrofitBuilder.addConverterFactory(MoshiConverterFactory.create(moshi)).build()
                    ApiClientConfig.retrofit = retrofit
                }
                // An InquiryRemote is built on every call, but it reaches a repository only while
                // InquiryRepository.instance is still null. After that, the stored repository
                // keeps the remote it was first built with.
                val inquiryRemote = InquiryRemote(retrofit)
                var repository = InquiryRepository.instance
                if (repository == null) {
                    repository = synchronized(InquiryRepository.Companion) {
                        // Checked again under the companion's lock, so concurrent first calls end
                        // up sharing one repository.
                        InquiryRepository.instance ?: InquiryRepository(inquiryRemote).also { InquiryRepository.instance = it }
                    }
                }
                InquiryViewModel(repository, UserIdProvider(kvStore)) as T
            }
            27 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val database = application.repository.database
                val kvStore = application.repository.kvStore
                // The spec depends on the ordinal of AppConfig.defaultRegion: 0 gives toC, and 1
                // or 2 give toB, so a region at ordinal 2 gets toB. Any other ordinal throws
                // UnsupportedEnumError(15) and no view model is built. Because the match is on
                // position, reordering the region enum's constants changes which spec each region
                // gets.
                val spec = when (AppConfig.defaultRegion.ordinal) {
                    0 -> "toC"
                    1, 2 -> "toB"
                    else -> throw UnsupportedEnumError(15)
                }
                // The view model gets both a constructor-built NewsRepository and the
                // NewsModule-built repository, as HomeViewModel does in branch 18.
                NewsViewModel(spec, NewsRepository(database), NewsModule.createNewsRepository(kvStore, database)) as T
            }
            28 -> {
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val database = application.repository.database
                val kvStore = application.repository.kvStore
                // ReaderViewModel takes only the user book usage store, the quiz usage service and
                // the ObmeVioSyncUseCase.create result.
                ReaderViewModel(AppHelpers.createUserBookUsageStore(kvStore, database), AppUtils.provideQuizUsageService(kvStore, database), ObmeVioSyncUseCase.create(kvStore, database)) as T
            }
            else -> {
                // This branch handles 25, negative variants and any value above 28, so an unlisted
                // variant yields MainViewModel2 instead of throwing.
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val database = application.repository.database
                val kvStore = application.repository.kvStore
                // MainViewModel2 receives the quiz usage service, the createResourceSync helper
                // and the ObmeVioSyncUseCase.create result, in that order.
                MainViewModel2(AppUtils.provideQuizUsageService(kvStore, database), ResourceFactory.createResourceSync(kvStore, database), ObmeVioSyncUseCase.create(kvStore, database)) as T
            }
        }
    }
}
