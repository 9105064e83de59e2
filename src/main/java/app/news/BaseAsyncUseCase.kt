package app.news

import app.realm.sync.NewsSource
import jp.co.valnerio.lanbelix.network.request.news.NewsRemote
import jp.co.valnerio.lanbelix.network.request.news.PostUserNewsRequestBody
import jp.co.valnerio.lanbelix.network.request.user.PostUserApiRequestImpl
import jp.co.valnerio.lanbelix.realm.models.DBNewsData
import user.BoocoUserIdProvider

/**
 * The user-news post (postUserNewsBatches): [requestStore] hands the read marks not yet sent as
 * request bodies, [postUserNews] posts a batch of them, and [run] marks the posted ones sent.
 */
class BaseAsyncUseCase(private val news: NewsSource, private val userId: BoocoUserIdProvider) {
    val requestStore = this

    /** The unsent news rows as read marks (the row keeps the read state as urgent, its tid as uuid). */
    fun <T> findAll(type: Class<T>): List<T> = news.loadUnsent().map {
        val row = it as DBNewsData
        type.cast(PostUserNewsRequestBody(row.uuid, userId.userId(), row.newsId, row.urgent))
    }

    suspend fun postUserNews(list: List<PostUserNewsRequestBody>): Any =
        PostUserApiRequestImpl("user-news", NewsRemote(), userId)(list)

    /** Posts the unsent read marks and marks them sent once the server has them. */
    suspend fun run() {
        val sent = findAll(PostUserNewsRequestBody::class.java).map { it.tid }.toSet()
        val result = kotlinx.coroutines.coroutineScope { postUserNewsBatches(this@BaseAsyncUseCase)(this) }
        if (result is jp.co.valnerio.lanbelix.model.repository.ResultOfPostResponseFromUserApi.Success && sent.isNotEmpty()) {
            news.markSent(sent)
        }
    }
}
