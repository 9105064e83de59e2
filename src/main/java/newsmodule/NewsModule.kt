package newsmodule

import analytics.events.MicroCmsClient
import app.data.QuizRealmStore
import app.news.BaseAsyncUseCase
import app.news.NewsFetchContinuation
import app.model.Environment2
import app.realm.sync.NewsSource
import app.news.NewsSyncDeps
import app.news.SettingsBundleStore
import app.startup.StartupStep
import app.userid.LoadLanbelixUserIdUseCase
import app.usecase.SaveSendingTimeUseCase as SyncTimeRecorder
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.network.request.news.NewsContentsGetRequestImpl
import jp.co.valnerio.lanbelix.network.request.news.NewsRemote
import jp.co.valnerio.lanbelix.network.request.news.NewsService
import app.model.AppConfig
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import repository.NewsRepository
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import user.BoocoUserIdProvider
import widgets.IconButtonHost

/**
 * The news sync booktop.ViewModelFactory hands the home screen (as one of its startup steps) and the
 * news list (as its sync.NewsRepository): the read marks made here posted, then the CMS news and the
 * user's news, stored in the Realm database, with the sync time recorded (NewsFetchContinuation and
 * NewsSaveCollector).
 */
class NewsSync(private val syncDeps: NewsSyncDeps) : StartupStep, sync.NewsRepository {
    override suspend fun execute() = syncNews()

    override suspend fun syncNews() = running.withLock {
        // The read marks made on this device go up first, so the user's news fetched after them
        // (from every device of the user) hold them. One sync at a time: another's post between a
        // fetch and its read marks would send the new rows' unread state over them.
        (syncDeps.newsStore as NewsRepository).realmProvider.openRealm().use { resource ->
            val news = NewsSource(resource.realm, null, null, AppConfig.currentEnvironment == Environment2.PRODUCTION)
            BaseAsyncUseCase(news, syncDeps.userIdProvider as BoocoUserIdProvider).run()
        }
        NewsFetchContinuation(syncDeps).run(FlowCollector { })
    }

    private companion object {
        val running = Mutex()
    }
}

object NewsModule {
    /** Builds the news sync from the key-value store and the database, with the pieces variant 18 uses. */
    @JvmStatic
    fun createNewsRepository(kvStore: RepositoryKvStore, db: QuizRealmStore): NewsSync {
        val settingsBundleStore = SettingsBundleStore(
            NewsRepository(db),
            GetUserApiRequestImpl("user-news/", NewsRemote(), LoadLanbelixUserIdUseCase(kvStore)),
            BoocoUserIdProvider(kvStore)
        )
        return NewsSync(
            NewsSyncDeps(
                NewsRepository(db), BoocoUserIdProvider(kvStore), SyncTimeRecorder(kvStore),
                NewsContentsGetRequestImpl(newsService()), settingsBundleStore
            )
        )
    }

    /** The shared CMS news service, created once under the client's lock (as variant 18 does). */
    private fun newsService(): NewsService = MicroCmsClient.newsService ?: synchronized(MicroCmsClient.INSTANCE) {
        MicroCmsClient.newsService ?: run {
            val builder = Retrofit.Builder().baseUrl(AppConfig.serverUrl("https://cms.example/"))
                .client(MicroCmsClient.okHttpClient)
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
