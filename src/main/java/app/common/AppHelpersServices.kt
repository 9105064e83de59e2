/*
 * Builds the object graphs behind two AppHelpers companion extensions: a repository service that
 * downloads book contents, and a store that uploads and downloads per-user book usage.
 * createRepositoryService assembles stores from the context, a public-file downloader, and a
 * private-zip downloader with its version checker and versioned contents. It then joins them in a
 * ContentsDownloader, which it hands to RepositoryService. Two process-wide values are shared with
 * other code: the TempFileStore instance, guarded by TempFileStore.lock, and the JSON parser in
 * IconButtonHost.dataFileMoshi. createUserBookUsageStore keeps no shared state of its own; it
 * wires use cases, an uploader and a downloader over one kvStore and one db.
 */
package app.common

// The service factories of AppHelpers, called as AppHelpers.createRepositoryService(...) and
// AppHelpers.createUserBookUsageStore(...) (import them beside AppHelpers). They stand apart because they
// build on the download and usage services, which join the build later than AppHelpers.

import actions.ContextAction
import app.data.remote.JsonSerializer as JsonAdapterFactory
import android.content.Context
import app.data.QuizRealmStore
import app.quiz2.BookRepositoryManager
import app.realm.sync.LastModifiedReader
import app.realm.sync.UnsentRowLoader
import app.usecase.SaveSendingTimeUseCase
import app.usecase.ShouldDownloadUseCase
import bundle.ValueBundle
import bundle.VersionedContents
import app.storage.ContentsStore
import app.storage.FileSaver as JsonFileReader
import app.storage.TempFileStore
import app.storage.ZipStore
import distribution.DistributionPathResolver
import download.ContentsDownloader
import download.PrivateZipDownloader
import download.PublicFileDownloader
import jp.co.valnerio.lanbelix.dao.bookUsageDAO
import jp.co.valnerio.lanbelix.domain.repository.Repository
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.network.request.bookusage.BookUsageRemote
import jp.co.valnerio.lanbelix.network.request.s3.GetPrivateZipFileFromS3RequestImpl
import jp.co.valnerio.lanbelix.network.request.s3.GetPublicFileFromS3RequestImpl
import jp.co.valnerio.lanbelix.network.request.s3.GetPublicVersionFileFromS3RequestImpl
import jp.co.valnerio.lanbelix.network.request.s3.S3Remote
import jp.co.valnerio.lanbelix.network.request.user.GetUserApiRequestImpl
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import com.squareup.moshi.Moshi
import com.squareup.moshi.Moshi.Builder
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import jp.co.valnerio.lanbelix.domain.repository.CustomDateAdapter
import widgets.IconButtonHost
import localdb.SendApiFlagSaver
import app.storage.ContentsStore.Provider as ContentsStoreProvider
import app.storage.TempFileStore.Lock as TempFileStoreLock
import app.storage.ZipStore.Provider as ZipStoreProvider
import service.RepositoryService
import tasks.TaggedAction
import usage.BookUsageStore
import usage.UsageDownloader
import usage.UsageUploader
import user.BoocoUserIdProvider
import usagestore.UsageLocalReader

    /**
     * The repository supplies both the database and the kvStore, and the database property is read
     * twice, here and as distributionDatabase. The context reaches the store providers, the temp
     * directory lookup and ContextAction. bookRepositoryManager reaches only the two actions.
     */
    fun AppHelpers.Companion.createRepositoryService(repository: Repository, bookRepositoryManager: BookRepositoryManager, context: Context): RepositoryService {
        val database = repository.database
        val contentsProvider: ContentsStoreProvider = ContentsStore.provider
        val contentsStore = contentsProvider.get(context)
        val zipProvider: ZipStoreProvider = ZipStore.provider
        val zipStore = zipProvider.get(context)
        val tempLock: TempFileStoreLock = TempFileStore.lock
        var tempFileStore = TempFileStore.instance
        // Double-checked creation. The lock is taken only when no instance exists, and the
        // field is read again inside it, so two callers cannot each create a store.
        if (tempFileStore == null) {
            synchronized(tempLock) {
                tempFileStore = TempFileStore.instance
                if (tempFileStore == null) {
                    // getTempDirectory runs only for the caller that creates the store, so once a
                    // store exists, its directory stays in use even when a later call passes a
                    // different context.
                    val tempDirectory = getTempDirectory(context)
                    tempFileStore = TempFileStore(tempDirectory)
                    TempFileStore.instance = tempFileStore
                }
            }
        }
        // The public download path is a request over a new S3Remote, paired with a reader that
        // parses files through the shared parser.
        val publicFileRequest = GetPublicFileFromS3RequestImpl(S3Remote())
        // The parser is kept in a shared static field and built on first use. The checks at
        // the two later sites find the parser built here.
        var jsonParser: Moshi? = IconButtonHost.dataFileMoshi
        if (jsonParser == null) {
            val builder = Builder()
            // Moshi consults adapters in the order they were added, so CustomDateAdapter handles
            // java.util.Date before the Kotlin reflection factory sees it. nullSafe turns a JSON
            // null into a null Date without calling the custom adapter.
            jsonParser = builder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe()).add(KotlinJsonAdapterFactory()).build()
            IconButtonHost.dataFileMoshi = jsonParser
        }
        val publicFileReader = JsonFileReader(JsonAdapterFactory(jsonParser))
        val publicFileDownloader = PublicFileDownloader(publicFileRequest, publicFileReader)
        // A separate get on the same zip provider; this store goes to the private downloader,
        // while zipStore goes to ContentsDownloader.
        val privateZipStore = zipProvider.get(context)
        val privateZipRequest = GetPrivateZipFileFromS3RequestImpl.Companion.create(repository)
        val kvStore = repository.kvStore
        val distributionDatabase = repository.database
        // Private zip paths are resolved from the database and from a user id read through
        // kvStore.
        val distributionPathResolver = DistributionPathResolver(distributionDatabase, BoocoUserIdProvider(kvStore))
        var versionParser: Moshi? = IconButtonHost.dataFileMoshi
        if (versionParser == null) {
            val builder = Builder()
            versionParser = builder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe()).add(KotlinJsonAdapterFactory()).build()
            IconButtonHost.dataFileMoshi = versionParser
        }
        val versionReader = JsonFileReader(JsonAdapterFactory(versionParser))
        val versionRequest = GetPublicVersionFileFromS3RequestImpl.Companion.create()
        // ValueBundle pairs the version file request with its reader, and PrivateZipDownloader
        // receives it as the version checker.
        val versionChecker = ValueBundle(versionReader, versionRequest)
        val versionContentsStore = contentsProvider.get(context)
        val versionZipStore = zipProvider.get(context)
        var contentsParser: Moshi? = IconButtonHost.dataFileMoshi
        if (contentsParser == null) {
            val builder = Builder()
            contentsParser = builder.add(java.util.Date::class.java, CustomDateAdapter().nullSafe()).add(KotlinJsonAdapterFactory()).build()
            IconButtonHost.dataFileMoshi = contentsParser
        }
        // VersionedContents takes its own contents and zip stores from the providers, plus a third
        // reader over the shared parser.
        val versionedContents = VersionedContents(
            versionContentsStore,
            versionZipStore,
            JsonFileReader(JsonAdapterFactory(contentsParser))
        )
        val privateZipDownloader = PrivateZipDownloader(
            privateZipStore,
            privateZipRequest,
            distributionPathResolver,
            versionChecker,
            versionedContents
        )
        // The two download paths meet here: ContentsDownloader gets the first contents and zip
        // stores, the temp store set above, and both the public and the private downloader.
        val contentsDownloader = ContentsDownloader(
            contentsStore,
            zipStore,
            tempFileStore,
            publicFileDownloader,
            privateZipDownloader
        )
        val previewAction = TaggedAction(bookRepositoryManager, 24)
        val contextAction = ContextAction(context, bookRepositoryManager, 3)
        // database is the value read at the top of the method.
        return RepositoryService(database, contentsDownloader, previewAction, contextAction)
    }

    // Upload and download use the same "user-book-usage/" endpoint. Each part gets its own
    // user-id provider and book-usage source over the same kvStore and db.
    fun AppHelpers.Companion.createUserBookUsageStore(
        kvStore: RepositoryKvStore,
        db: QuizRealmStore
    ): BookUsageStore {
        // Each of the four DAOs comes from its own db.openRealm() call. The uploader's pair loads
        // unsent rows and saves the send flag; the downloader's pair reads local usage and the
        // last modified time. Both use cases take the same kvStore.
        return BookUsageStore(
            ShouldDownloadUseCase(kvStore),
            SaveSendingTimeUseCase(kvStore),
            UsageUploader(
                PostUserApiRequestImpl(
                    "user-book-usage/",
                    BookUsageRemote(),
                    BoocoUserIdProvider(kvStore)
                ),
                UnsentRowLoader(db, db.openRealm().bookUsageDAO()),
                SendApiFlagSaver(db, db.openRealm().bookUsageDAO())
            ),
            UsageDownloader(
                GetUserApiRequestImpl(
                    "user-book-usage/",
                    BookUsageRemote(),
                    BoocoUserIdProvider(kvStore)
                ),
                UsageLocalReader(db, db.openRealm().bookUsageDAO()),
                LastModifiedReader(db, db.openRealm().bookUsageDAO())
            )
        )
    }
