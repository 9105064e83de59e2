/*
 * Handles one news contents response. A non-success response returns at once and emits nothing. On
 * success it stores the visible news in Realm, then runs the user news fetch and records the
 * ApiNews sync time only if that fetch succeeds, and finally emits the response result downstream.
 */
package app.news

import app.data.remote.NewsStoreImpl
import app.model.AppConfig
import app.model.Environment2
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import jp.co.valnerio.lanbelix.dao.newsDAO
import jp.co.valnerio.lanbelix.domain.repository.RepositoryKvStore
import jp.co.valnerio.lanbelix.model.repository.ResultOfGetResponseFromUserApi
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.network.response.news.NewsContentResponse
import jp.co.valnerio.lanbelix.network.response.news.NewsContentsResponse
import app.usecase.SaveSendingTimeUseCase as SyncTimeRecorder
import transaction.RealmTransaction
import user.BoocoUserIdProvider

internal class NewsSaveCollector(
    private val syncDeps: NewsSyncDeps,
    private val collector: FlowCollector<Any?>
) {
    suspend operator fun invoke(response: ResultOfReceivedResponse<*>) {
        val chapters = response
        if (chapters !is ResultOfReceivedResponse.Success<*>) {
            return
        }
        val userId = (syncDeps.userIdProvider as BoocoUserIdProvider).userId()
        val newsStore = syncDeps.newsStore as NewsStoreImpl

        val allNews = chapters.result as NewsContentsResponse
        var list = allNews.contents
        // An empty contents list skips the Realm write but still runs the user news fetch and the
        // emit below.
        if (!list.isEmpty()) {
            // Hidden, iOS and (in production) development news are not stored
            val filteredNews = mutableListOf<NewsContentResponse?>()
            for (next in list) {
                filteredNews.add(
                    if (next.isHidden || next.osEnum == "iOS" || next.isDevelop && AppConfig.currentEnvironment == Environment2.PRODUCTION) {
                        null
                    } else {
                        next
                    }
                )
            }
            val visibleNews = filteredNews.filterNotNull()
            val newsDao = newsStore.realmProvider.openRealm().newsDAO()
            try {
                newsDao.realm.executeTransaction(RealmTransaction(visibleNews, newsDao, userId, 2))
            } finally {
                // The finally block closes the Realm even when the transaction throws.
                newsDao.realm.close()
            }
        }
        // coroutineScope suspends until the user news fetch finishes. A Failure result only skips
        // the sync-time record and does not stop the emit.
        if ((coroutineScope { UserNewsFetchContinuation(syncDeps.settingsStore).run() } is ResultOfGetResponseFromUserApi.Success)) {
            val d = syncDeps.syncTimeRecorder as SyncTimeRecorder
            System.currentTimeMillis()
            d.recordSyncTime(RepositoryKvStore.DataKeys.ApiNews)
        }

        val realmCallback = chapters as ResultOfReceivedResponse.Success<*>
        // The result is emitted whether or not the user news fetch succeeded.
        collector.emit(realmCallback.result)
    }
}
