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
import app.usersync.DatabaseSyncFactory
import com.bumptech.glide.AppUtils
import app.kvstore.sync.SyncKvStoreFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

// The variant selects which view model this factory builds.
class ViewModelFactory(val variant: Int) : ViewModelProvider.Factory {
    /**
     * Picks the view model by `variant` alone and never looks at `modelClass`, so each caller must
     * pair a variant with the class it expects. Because `as T` is an unchecked cast under type
     * erasure, a mismatch does not fail here; it throws ClassCastException later, where the caller
     * first uses the result as the wrong type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        return when (variant) {
            0 -> {
                // Every branch that reads the application fails fast: checkNotNull throws
                // IllegalStateException when the extras carry no application, and the cast throws
                // ClassCastException if the application is not MyApplication.
                val application = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository = application.repository
                val database = application.repository.database
                val kvStore = application.repository.kvStore
                val bookRepositoryManager = application.bookStoreService
                val applicationContext = application.applicationContext
                // Every helper below is called again on each `create` call. They all draw on the
                // same application-wide repository, key-value store and database.
                val repositoryService = AppHelpers.createRepositoryService(repository, bookRepositoryManager, applicationContext)
                val quizCategoryUsageSource = ResourceFactory.createResourceSync(kvStore, database)
                val control = DatabaseSyncFactory.createDatabaseSync(kvStore, database)
                val userBookUsageStore = AppHelpers.createUserBookUsageStore(kvStore, database)
                val quizUsageService = AppUtils.provideQuizUsageService(kvStore, database)
                val syncService = ResourceFactory.createResourceSync(kvStore, database)
                val markSheetService = ResourceFactory.createResourceLoader(kvStore, database)
                val syncKvStoreUseCase = SyncKvStoreFactory.createSyncKvStoreUseCase(kvStore)
                val obmeVioService = ObmeVioSyncUseCase.create(kvStore, database)
                LibraryViewModel(repositoryService, quizCategoryUsageSource, control, userBookUsageStore, quizUsageService, syncService, markSheetService, syncKvStoreUseCase, obmeVioService) as T
            }
            1 -> {
                val application2 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository2 = application2.repository
                val applicationContext2 = application2.applicationContext
                val bookRepositoryManager2 = application2.bookStoreService
                val bookAudioDownloader = application2.bookContentsService
                val repositoryService2 = AppHelpers.createRepositoryService(repository2, bookRepositoryManager2, applicationContext2)
                // The downloaded-book filter takes an audio download config, while the favorite,
                // using and purchased filters in other variants pass null. Variant 11 builds the
                // same filter from the same arguments.
                val downloadedBookFilter = BookListController(applicationContext2, StudyActionType.DOWNLOADED, bookRepositoryManager2, AudioDownloadConfig(applicationContext2, bookAudioDownloader, 4), 4)
                val packageHelper = PackageHelper(applicationContext2, bookAudioDownloader)
                StateHolder(repositoryService2, downloadedBookFilter, packageHelper, AssetLoaderFactory(applicationContext2, bookAudioDownloader)) as T
            }
            2 -> {
                val application3 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val bookVersionService = application3.bookVersionService
                val bookAudioDownloader2 = application3.bookContentsService
                val trialPolicy = application3.subscriptionService
                val settingService = application3.settingService
                val database3 = application3.repository.database
                val kvStore3 = application3.repository.kvStore
                ListenViewModel(application3, bookVersionService, bookAudioDownloader2, trialPolicy, settingService, AppHelpers.createUserBookUsageStore(kvStore3, database3), AppUtils.provideQuizUsageService(kvStore3, database3), ObmeVioSyncUseCase.create(kvStore3, database3)) as T
            }
            3 -> {
                val application4 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val bookAudioDownloader3 = application4.bookContentsService
                DownloadViewModel(application4, bookAudioDownloader3, application4.downloadService, application4.settingService) as T
            }
            // Builds without reading `extras`, so this variant also works when no application is
            // supplied. The same holds for variants 5 and 25.
            4 -> LogViewModel() as T
            5 -> Booktop2ViewModel(null) as T
            6 -> {
                val application5 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val kvStore4 = application5.repository.kvStore
                val jsonStringSetReader = JsonStringSetReader(kvStore4)
                val jsonStringSetWriter = JsonStringSetWriter(kvStore4)
                val bookAudioDownloader4 = application5.bookContentsService
                CourseUnitListViewModel(kvStore4, jsonStringSetReader, jsonStringSetWriter, bookAudioDownloader4, PlainStringSetReader(kvStore4), PlainStringSetWriter(kvStore4)) as T
            }
            7 -> {
                val application6 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val database4 = application6.repository.database
                val kvStore5 = application6.repository.kvStore
                val bookQuizService = application6.bookQuizService
                val subscriptionService = application6.bookVersionService
                QuizViewModel(application6, bookQuizService, subscriptionService, application6.subscriptionService, AppUtils.provideQuizUsageService(kvStore5, database4), ResourceFactory.createResourceSync(kvStore5, database4), ObmeVioSyncUseCase.create(kvStore5, database4)) as T
            }
            8 -> {
                val application7 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository3 = application7.repository
                val database5 = application7.repository.database
                val kvStore6 = application7.repository.kvStore
                val bookRepositoryManager3 = application7.bookStoreService
                val applicationContext3 = application7.applicationContext
                BookActionViewModel(AppHelpers.createRepositoryService(repository3, bookRepositoryManager3, applicationContext3), DatabaseSyncFactory.createDatabaseSync(kvStore6, database5), AppHelpers.createUserBookUsageStore(kvStore6, database5), AppUtils.provideQuizUsageService(kvStore6, database5), ResourceFactory.createResourceSync(kvStore6, database5), ResourceFactory.createResourceLoader(kvStore6, database5)) as T
            }
            9 -> {
                val application8 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                Booktop3ViewModel(application8, application8.bookVersionService, application8.bookContentsService, application8.subscriptionService, application8.downloadService) as T
            }
            10 -> {
                val application9 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val couponRepository = CouponRepository(application9.repository.database)
                Coupon2ViewModel(couponRepository) as T
            }
            11 -> {
                val application10 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val applicationContext4 = application10.applicationContext
                val bookRepositoryManager4 = application10.bookStoreService
                val bookAudioDownloader5 = application10.bookContentsService
                AudioLibraryViewModel(BookListController(applicationContext4, StudyActionType.DOWNLOADED, bookRepositoryManager4, AudioDownloadConfig(applicationContext4, bookAudioDownloader5, 4), 4), ResourceHelper(bookRepositoryManager4, 14), PackageHelper(applicationContext4, bookAudioDownloader5), AssetLoaderFactory(applicationContext4, bookAudioDownloader5)) as T
            }
            12 -> {
                val application11 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val applicationContext5 = application11.applicationContext
                val bookRepositoryManager5 = application11.bookStoreService
                val favoriteBookFilter = BookListController(applicationContext5, StudyActionType.FAVORITE, bookRepositoryManager5, null, 4)
                val resourceHelper = ResourceHelper(bookRepositoryManager5, 14)
                val navigationRequest = NavigationRequest.getInstance()
                FavoriteBooksViewModel(favoriteBookFilter, resourceHelper, navigationRequest) as T
            }
            13 -> {
                val application12 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val applicationContext6 = application12.applicationContext
                val bookRepositoryManager6 = application12.bookStoreService
                val bookUsageManager = application12.userDataService
                val usingBookFilter = BookListController(applicationContext6, StudyActionType.USING, bookRepositoryManager6, null, 4)
                // The two ResourceHelper instances take different sources, the book store service
                // and the user data service, with different int arguments. Keep each pairing as it
                // is.
                UsingBooksViewModel(usingBookFilter, ResourceHelper(bookRepositoryManager6, 14), ResourceHelper(bookUsageManager, 13)) as T
            }
            14 -> {
                val application13 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository4 = application13.repository
                val database6 = application13.repository.database
                val kvStore7 = application13.repository.kvStore
                val bookRepositoryManager7 = application13.bookStoreService
                val applicationContext7 = application13.applicationContext
                AudioBookViewModel(AppHelpers.createRepositoryService(repository4, bookRepositoryManager7, applicationContext7), DatabaseSyncFactory.createDatabaseSync(kvStore7, database6), AppHelpers.createUserBookUsageStore(kvStore7, database6), AppUtils.provideQuizUsageService(kvStore7, database6), ResourceFactory.createResourceSync(kvStore7, database6), ResourceFactory.createResourceLoader(kvStore7, database6)) as T
            }
            15 -> {
                val application14 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val applicationContext8 = application14.applicationContext
                val bookRepositoryManager8 = application14.bookStoreService
                SyncingBookStore(BookListController(applicationContext8, StudyActionType.PURCHASED, bookRepositoryManager8, null, 4), ResourceHelper(bookRepositoryManager8, 14)) as T
            }
            16 -> {
                val application15 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val database = application15.repository.database
                WebViewViewModel(DatabaseSyncFactory.createDatabaseSync(application15.repository.kvStore, database)) as T
            }
            17 -> {
                val application16 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository5 = application16.repository
                val database7 = application16.repository.database
                val kvStore8 = application16.repository.kvStore
                val bookRepositoryManager9 = application16.bookStoreService
                val applicationContext9 = application16.applicationContext
                MainViewModel(AppHelpers.createRepositoryService(repository5, bookRepositoryManager9, applicationContext9), DatabaseSyncFactory.createDatabaseSync(kvStore8, database7), AppHelpers.createUserBookUsageStore(kvStore8, database7), AppUtils.provideQuizUsageService(kvStore8, database7), ResourceFactory.createResourceSync(kvStore8, database7), ResourceFactory.createResourceLoader(kvStore8, database7), ObmeVioSyncUseCase.create(kvStore8, database7)) as T
            }
            18 -> {
                val application17 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository6 = application17.repository
                val database8 = application17.repository.database
                val kvStore9 = application17.repository.kvStore
                // The home view model and the news sync dependencies each get the result of a
                // separate NewsStore.create call, and the settings bundle store gets a third.
                val newsStore = NewsRepository(database8)
                val newsStore2 = NewsRepository(database8)
                val userIdProvider = UserIdProvider(kvStore9)
                val syncTimeRecorder = SyncTimeRecorder(kvStore9)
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
                            val builder = Retrofit.Builder().baseUrl(AppConfig.serverUrl("https://cms.example/"))
                                .client(MicroCmsClient.okHttpClient)
                            // The Moshi instance created here is stored in IconButtonHost.moshi, so
                            // later builds of the news service reuse it and do not create another.
                            var moshi = IconButtonHost.moshi
                            if (moshi == null) {
                                moshi = IconButtonHost.buildMoshi()
                                IconButtonHost.moshi = moshi
                            }
                            val created = builder.addConverterFactory(MoshiConverterFactory.create(moshi)).build()
                                .create(NewsService::class.java)
                            MicroCmsClient.newsService = created
                            created
                        }
                    }
                }
                val newsContentsGetRequestImpl = NewsContentsGetRequestImpl(newsService)
                val newsStore3 = NewsRepository(database8)
                val newsRemote = NewsRemote()
                val getUserApiRequestImpl = GetUserApiRequestImpl("user-news/", newsRemote, LoadLanbelixUserIdUseCase(kvStore9))
                val settingsBundleStore = SettingsBundleStore(newsStore3, getUserApiRequestImpl, BoocoUserIdProvider(kvStore9))
                val newsSyncDeps = NewsSyncDeps(newsStore2, userIdProvider, syncTimeRecorder, newsContentsGetRequestImpl, settingsBundleStore)
                val bookRepositoryManager = application17.bookStoreService
                val applicationContext = application17.applicationContext
                val repositoryService = AppHelpers.createRepositoryService(repository6, bookRepositoryManager, applicationContext)
                val newsRepository = NewsModule.createNewsRepository(kvStore9, database8)
                val markSheetReadingBinding = DatabaseSyncFactory.createDatabaseSync(kvStore9, database8)
                val userBookUsageStore = AppHelpers.createUserBookUsageStore(kvStore9, database8)
                val quizUsageService = AppUtils.provideQuizUsageService(kvStore9, database8)
                val syncService = ResourceFactory.createResourceSync(kvStore9, database8)
                val syncKvStoreUseCase = SyncKvStoreFactory.createSyncKvStoreUseCase(kvStore9)
                val markSheetService = ResourceFactory.createResourceLoader(kvStore9, database8)
                HomeViewModel(application17, newsStore, newsSyncDeps, repositoryService, newsRepository, markSheetReadingBinding, userBookUsageStore, quizUsageService, syncService, syncKvStoreUseCase, markSheetService, UserIdProvider(kvStore9)) as T
            }
            19 -> {
                val application19 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository7 = application19.repository
                val database9 = application19.repository.database
                val kvStore10 = application19.repository.kvStore
                val bookRepositoryManager10 = application19.bookStoreService
                val applicationContext10 = application19.applicationContext
                DebugViewModel(AppHelpers.createRepositoryService(repository7, bookRepositoryManager10, applicationContext10), DatabaseSyncFactory.createDatabaseSync(kvStore10, database9), AppHelpers.createUserBookUsageStore(kvStore10, database9), AppUtils.provideQuizUsageService(kvStore10, database9), ResourceFactory.createResourceSync(kvStore10, database9), ResourceFactory.createResourceLoader(kvStore10, database9), ObmeVioSyncUseCase.create(kvStore10, database9)) as T
            }
            20 -> {
                val application20 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                SubscriptionViewModel(application20, CouponRepository(application20.repository.database)) as T
            }
            21 -> {
                val application21 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository8 = application21.repository
                val database10 = application21.repository.database
                val kvStore11 = application21.repository.kvStore
                val showEndCouponScreenLazy = CouponViewModel.showEndCouponScreenUseCaseLazy
                // createSavedStateHandle needs the saved-state registry owner and view-model store
                // owner keys in `extras`. It throws IllegalArgumentException when they are
                // missing, so this variant only works from a host that supplies them, such as an
                // activity, fragment or navigation entry.
                val savedStateHandle = extras.createSavedStateHandle()
                val bookRepositoryManager11 = application21.bookStoreService
                val applicationContext11 = application21.applicationContext
                val repositoryService = AppHelpers.createRepositoryService(repository8, bookRepositoryManager11, applicationContext11)
                val markSheetReadingBinding = DatabaseSyncFactory.createDatabaseSync(kvStore11, database10)
                val userBookUsageStore = AppHelpers.createUserBookUsageStore(kvStore11, database10)
                val quizUsageService = AppUtils.provideQuizUsageService(kvStore11, database10)
                val markSheetService = ResourceFactory.createResourceLoader(kvStore11, database10)
                val syncService = ResourceFactory.createResourceSync(kvStore11, database10)
                val obmeVioService = ObmeVioSyncUseCase.create(kvStore11, database10)
                // Reading `.value` forces the lazy to initialize here, during view model creation,
                // and not later when the view model first uses it.
                val showEndCouponScreen = CouponViewModel.showEndCouponScreenUseCaseLazy.value as EndCouponDependencies
                val couponRepository = app.realm.sync.CouponRepository(database10)
                // Also forces its lazy to initialize during creation, so any failure in that
                // initializer surfaces from this factory.
                val downloadAllCoupons = CouponViewModel.downloadAllCouponsUseCaseLazy.value as DownloadAllCouponsDependencies
                CouponViewModel(savedStateHandle, repositoryService, markSheetReadingBinding, userBookUsageStore, quizUsageService, markSheetService, syncService, obmeVioService, showEndCouponScreen, couponRepository, downloadAllCoupons, UnreadNewsChecker(NewsRepository(database10))) as T
            }
            22 -> {
                val application23 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository9 = application23.repository
                val database11 = application23.repository.database
                val kvStore12 = application23.repository.kvStore
                val bookRepositoryManager12 = application23.bookStoreService
                val applicationContext12 = application23.applicationContext
                StudyOverviewViewModel(AppHelpers.createRepositoryService(repository9, bookRepositoryManager12, applicationContext12), DatabaseSyncFactory.createDatabaseSync(kvStore12, database11), AppHelpers.createUserBookUsageStore(kvStore12, database11), AppUtils.provideQuizUsageService(kvStore12, database11), ResourceFactory.createResourceSync(kvStore12, database11), ResourceFactory.createResourceLoader(kvStore12, database11), ObmeVioSyncUseCase.create(kvStore12, database11)) as T
            }
            23 -> {
                val application24 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository10 = application24.repository
                val database12 = application24.repository.database
                val kvStore13 = application24.repository.kvStore
                val markSheetService2 = ResourceFactory.createResourceLoader(kvStore13, database12)
                val markRecordStore = MarkRecordStore(database12)
                val markAnswerStore = MarkAnswerStore(database12)
                val obmeVioService2 = ObmeVioSyncUseCase.create(kvStore13, database12)
                // Shared cache instance, created once under the companion's lock.
                val markSheetCache = MarkSheetCache.instance ?: synchronized(MarkSheetCache.Companion) {
                    MarkSheetCache.instance ?: MarkSheetCache().also { MarkSheetCache.instance = it }
                }
                val applicationContext13 = application24.applicationContext
                // The holder and the binding each get their own ResponseCache and their own
                // results from createCacheDirectory and MarkSheetDownloaderFactory.create. They
                // share only the values passed to those calls.
                val markSheetViewHolder = MarkSheetViewHolder(ConfigValueProvider(27), CacheDirectory.createCacheDirectory(applicationContext13), ResponseCache(), MarkSheetDownloaderFactory.create(applicationContext13, repository10))
                val applicationContext14 = application24.applicationContext
                val markSheetBinding = MarkSheetBinding(ConfigValueProvider(27), CacheDirectory.createCacheDirectory(applicationContext14), ResponseCache(), MarkSheetDownloaderFactory.create(applicationContext14, repository10))
                MarkSheetViewModel(repository10, markSheetService2, markRecordStore, markAnswerStore, obmeVioService2, markSheetCache, markSheetViewHolder, markSheetBinding, application24.userAnalyticsService, UserIdProvider(kvStore13)) as T
            }
            24 -> {
                val application25 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val repository11 = application25.repository
                val database13 = application25.repository.database
                val kvStore14 = application25.repository.kvStore
                val bookRepositoryManager13 = application25.bookStoreService
                val applicationContext13 = application25.applicationContext
                SyncViewModel(AppHelpers.createRepositoryService(repository11, bookRepositoryManager13, applicationContext13), DatabaseSyncFactory.createDatabaseSync(kvStore14, database13), AppHelpers.createUserBookUsageStore(kvStore14, database13), AppUtils.provideQuizUsageService(kvStore14, database13), ResourceFactory.createResourceSync(kvStore14, database13), ResourceFactory.createResourceLoader(kvStore14, database13), ObmeVioSyncUseCase.create(kvStore14, database13)) as T
            }
            26 -> {
                val application26 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val kvStore15 = application26.repository.kvStore
                // Shared inquiry API client, built on first use.
                var retrofit = ApiClientConfig.retrofit
                // The inquiry Retrofit instance and its OkHttp client are cached in
                // ApiClientConfig separately. Once the client exists, a later build of Retrofit
                // reuses it, so changes to interceptors or timeouts take effect only on the first
                // build in a process.
                if (retrofit == null) {
                    val builder = Retrofit.Builder()
                    var client = ApiClientConfig.okHttpClient
                    if (client == null) {
                        // OkHttp runs application interceptors in the order they are added.
                        // Requests pass through ApiClientConfig.interceptor, then
                        // InquiryApiInterceptor, then ErrorInterceptor, and responses come back in
                        // reverse order. Keep this order when adding a new interceptor.
                        val clientBuilder = OkHttpClient.Builder().addInterceptor(ApiClientConfig.loggingInterceptor)
                            .addInterceptor(InquiryApiInterceptor()).addInterceptor(ErrorInterceptor())
                        val unit = TimeUnit.SECONDS
                        // Read and connect timeouts are each 60 seconds. The write timeout is not
                        // set, so it stays at OkHttp's default.
                        client = clientBuilder.readTimeout(60L, unit).connectTimeout(60L, unit).build()
                        ApiClientConfig.okHttpClient = client
                    }
                    val retrofitBuilder = builder.client(client).baseUrl("https://support.example/api/v2/")
                    // The Moshi instance is cached in `IconButtonHost.jsonParser` after the first build and reused
                    // by any later Retrofit build on this path.
                    var moshi = IconButtonHost.jsonParser
                    if (moshi == null) {
                        val jsonBuilder = Builder()
                        moshi = jsonBuilder.build()
                        IconButtonHost.jsonParser = moshi
                    }
                    retrofit = retrofitBuilder.addConverterFactory(MoshiConverterFactory.create(moshi)).build()
                    ApiClientConfig.retrofit = retrofit
                }
                val inquiryRemote = InquiryRemote(retrofit)
                var repository12 = InquiryRepository.instance
                if (repository12 == null) {
                    // The re-read inside the lock means that if another thread has already stored
                    // an instance, that instance is kept and the `inquiryRemote` built above goes
                    // unused. Only when no instance exists yet does the new repository wrap this
                    // call's remote.
                    repository12 = synchronized(InquiryRepository.Companion) {
                        InquiryRepository.instance ?: InquiryRepository(inquiryRemote).also { InquiryRepository.instance = it }
                    }
                }
                InquiryViewModel(repository12, UserIdProvider(kvStore15)) as T
            }
            27 -> {
                val application27 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val database14 = application27.repository.database
                val kvStore16 = application27.repository.kvStore
                // Depends on the declaration order of the region enum, since it matches on
                // `ordinal` and not on named constants: 0 maps to "toC", and 1 or 2 map to "toB".
                // Reordering or adding constants changes this mapping without any compile error,
                // and any ordinal above 2 throws UnsupportedEnumError.
                val str = when (AppConfig.defaultRegion.ordinal) {
                    0 -> "toC"
                    1, 2 -> "toB"
                    else -> throw UnsupportedEnumError(15)
                }
                NewsViewModel(str, NewsRepository(database14), NewsModule.createNewsRepository(kvStore16, database14)) as T
            }
            28 -> {
                val application28 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val database15 = application28.repository.database
                val kvStore17 = application28.repository.kvStore
                ReaderViewModel(AppHelpers.createUserBookUsageStore(kvStore17, database15), AppUtils.provideQuizUsageService(kvStore17, database15), ObmeVioSyncUseCase.create(kvStore17, database15)) as T
            }
            else -> {
                val application29 = checkNotNull(extras[APPLICATION_KEY]) as MyApplication
                val database16 = application29.repository.database
                val kvStore18 = application29.repository.kvStore
                MainViewModel2(AppUtils.provideQuizUsageService(kvStore18, database16), ResourceFactory.createResourceSync(kvStore18, database16), ObmeVioSyncUseCase.create(kvStore18, database16)) as T
            }
        }
    }
}
