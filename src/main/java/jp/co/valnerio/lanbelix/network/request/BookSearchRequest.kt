package jp.co.valnerio.lanbelix.network.request

import com.squareup.moshi.Json

// "search":検索したい単語
data class BookSearchRequest(
    @Json(name = "search")
    var search: String,
    @Json(name = "os")
    var os: String = "",
    @Json(name = "ver")
    var ver: String = ""
)
