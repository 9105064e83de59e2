/*
 * Builds and refreshes DBNewsData rows from a NewsContentResponse. The factory invoke sets newsId
 * only at creation and then calls updateOtherThanAnyColumns. A later refresh therefore rewrites
 * every other mapped column, including category set to the user id, while newsId stays unchanged.
 */
@file:JvmName("DBNewsDataKt")

package jp.co.valnerio.lanbelix.entity

import factory.NewsDataFactory
import jp.co.valnerio.lanbelix.network.response.news.NewsContentResponse
import jp.co.valnerio.lanbelix.realm.models.DBNewsData

operator fun NewsDataFactory.invoke(news: NewsContentResponse, lanbelixUserId: String): DBNewsData {
    val ret = DBNewsData()
    ret.newsId = news.id
    ret.updateOtherThanAnyColumns(news, lanbelixUserId)

    return ret
}

fun DBNewsData.updateOtherThanAnyColumns(news: NewsContentResponse, lanbelixUserId: String) {
    title = news.title
    link = news.content
    imageUrl = news.url
    pinned = news.isHidden
    featured = news.isDevelop
    startDate = news.createdAt
    endDate = news.updatedAt
    publishedAt = news.publishedAt
    expiresAt = news.revisedAt
    displayType = news.typeEnum
    priority = news.tabEnum
    target = news.osEnum
    audience = news.loginTypeEnum
    category = lanbelixUserId
}
