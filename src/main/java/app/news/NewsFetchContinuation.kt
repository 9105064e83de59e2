package app.news

import app.ui.component.ErrorHandler
import flow.CollectingFlow
import flow.FlowCollector
import flow.ResultFactory
import jp.co.valnerio.lanbelix.network.request.news.NewsContentsGetRequestImpl

class NewsFetchContinuation(private val syncDeps: NewsSyncDeps) {
    /**
     * Saving runs before the ErrorHandler stage. Nothing happens until collect drives the chain.
     */
    suspend fun run(collector: FlowCollector<Any?>) {
        val result = (syncDeps.newsContentsRequest as NewsContentsGetRequestImpl).invoke()
        val saveCollector = NewsSaveCollector(syncDeps, collector)
        val s = CollectingFlow(result, saveCollector::invoke)
        val errorHandler = ErrorHandler(syncDeps)
        val s2 = CollectingFlow(s, errorHandler, 0)
        ResultFactory.collect(s2)
    }
}
