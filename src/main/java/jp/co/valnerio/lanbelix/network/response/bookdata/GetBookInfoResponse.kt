/*
 * Models the book details decoded from a JSON response with Moshi, one read-only property per
 * field; each JSON key matches its property name unless a @Json annotation renames it.
 */
package jp.co.valnerio.lanbelix.network.response.bookdata

import com.squareup.moshi.Json

/**
 * Every property is non-nullable and has no default, so a constructed instance always holds a
 * value for each field. Nothing here checks that pdfLinkNames and pdfLinkUrls have the same size
 * or line up by position.
 */
data class GetBookInfoResponse(
    val alcDigitalBookId: String,
    val alcOriginalBookId: String,
    val alcSkuId: String,
    val author: List<String>,
    val authorKana: List<String>,
    val lanbelixNotes: String,
    val lanbelixPop: String,
    val category: List<Int>,
    val digitalPublicationDate: String,
    val hasAiMemorization: Boolean,
    val hasCode: Boolean,
    val hasListen: Boolean,
    val hasListenFilter: Boolean,
    val hasMarkSheet: Boolean,
    val hasPayedContents: Boolean,
    val hasQuiz: Boolean,
    val hasRead: Boolean,
    val hasWordList: Boolean,
    // The server sends this field under the key "idbn"
    @Json(name = "idbn")
    val isbn: String,
    val introductionText: String,
    val iosProductId: String,
    val isFullFree: Boolean,
    val isNew: Boolean,
    val language: String,
    val level: List<String>,
    val name: String,
    val nameKana: String,
    val nameShort: String,
    val order: Int,
    val pdfLinkNames: List<String>,
    val pdfLinkUrls: List<String>,
    val priceDigital: Int,
    val pricePaper: Int,
    val publicationDate: String,
    val publisher: String,
    val quizFormat: List<String>,
    val readDirection: String,
    val registerId: String,
    val samplePage: String,
    val searchKeyword: String,
    val totalPage: Int
)
