/*
 * Makes one news contents request and passes the response through a single-element flow to
 * NewsSaveCollector. Any exception thrown while saving is logged with Timber and swallowed, so run
 * returns normally. An exception from the request itself is raised before the flow starts and
 * propagates to the caller.
 */
package app.news

import jp.co.valnerio.lanbelix.network.request.news.NewsContentsGetRequestImpl
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class NewsFetchContinuation(private val syncDeps: NewsSyncDeps) {
    suspend fun run(collector: FlowCollector<Any?>) {
        val result = (syncDeps.newsContentsRequest as NewsContentsGetRequestImpl).invoke()
        val saveCollector = NewsSaveCollector(syncDeps, collector)
        // (The flow operators were inlined; the error stage logs what the save throws.)
        flowOf(result)
            .onEach { saveCollector(it) }
            .catch { e -> Timber.e(e) }
            .collect()
    }
}
