package service

import actions.ContextAction
import app.data.QuizRealmStore
import app.startup.StartupStep
import download.ContentsDownloader
import jp.co.valnerio.lanbelix.realm.models.DBBookUsage
import tasks.TaggedAction

/**
 * The book-file download the start steps run (last in app.startup.StartupTasksJob, after the usage
 * syncs; also sync.SyncViewModel and the book view models, which only call [execute]), built by
 * AppHelpers.createRepositoryService: every book in the usage table gets the files it
 * still lacks through [contentsDownloader].
 */
class RepositoryService(
    val database: QuizRealmStore,
    val contentsDownloader: ContentsDownloader,
    val previewAction: TaggedAction,
    val contextAction: ContextAction,
) : StartupStep {
    override suspend fun execute() {
        // The ids are copied out of the Realm results before the first download suspends.
        val skuIds = database.findAllOf(DBBookUsage::class.java).map { it.alcSkuId }.filter { it.isNotBlank() }.distinct()
        for (alcSkuId in skuIds) {
            contentsDownloader.download(alcSkuId)
        }
    }
}
