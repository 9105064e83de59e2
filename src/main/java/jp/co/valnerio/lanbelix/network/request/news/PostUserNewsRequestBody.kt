package jp.co.valnerio.lanbelix.network.request.news

import jp.co.valnerio.lanbelix.network.response.news.GetUserNewsResponse

/** A read mark as the user API's user-news takes it: the record it hands back (NewsRemote posts these). */
typealias PostUserNewsRequestBody = GetUserNewsResponse
