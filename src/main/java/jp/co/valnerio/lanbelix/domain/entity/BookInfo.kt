package jp.co.valnerio.lanbelix.domain.entity

import com.squareup.moshi.Json
import java.io.Serializable
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.model.book.Language

data class BookInfo(
    var name: String,
    var nameShort: String,
    var nameKana: String? = null,
    var publisher: String,
    var author: List<String>,
    var authorKana: List<String>,
    var introductionText: String,
    var lanbelixPop: String,
    var lanbelixNotes: String,
    var pricePaper: Int,
    var priceDigital: Int,
    var alcSkuId: String,
    var idbn: String,
    var publicationDate: String,
    var totalPage: Int,
    var samplePage: String,
    var isFullFree: Boolean,
    var isNew: Boolean,
    var order: Int,
    var searchKeyword: String,
    var hasRead: Boolean,
    var hasListen: Boolean,
    var hasQuiz: Boolean,
    var hasMarkSheet: Boolean? = false,
    var pdfLinkUrls: List<String>?,
    var pdfLinkNames: List<String>?,
    @Json(name = "iosProductId") private var localProductId: String,
    var hasPayedContents: Boolean,
    var category: List<Int>,
    var level: List<String> = emptyList(),
    var hasCode: Boolean?,
    val language: String = Language.En.value
) : Serializable {

    // Maps the stored product ID onto the package name of the running build.
    fun getIosProductId(): String {
        val currentContext = MyApplication.appContext
        val currentPackageName = currentContext.packageName
        // An ID that already holds the running package name is returned as is, because replacing
        // again would nest it: with package "jp.co.valnerio.lanbelix.debug", "jp.co.valnerio.lanbelix.debug.x"
        // would become "jp.co.valnerio.lanbelix.debug.debug.x".
        if (this.localProductId.contains(currentPackageName)) {
            return this.localProductId
        } else {
            // Every occurrence of the base name is replaced, and an ID without it comes back
            // unchanged.
            return localProductId.replace("jp.co.valnerio.lanbelix", currentPackageName)
        }
    }
}
