/*
 * Contract for fetching a book's public data as an InputStream, chosen by SKU id and BookKind and
 * wrapped in a success-or-failure result.
 */
package jp.co.valnerio.lanbelix.network.request.bookdata

import app.model.BookKind
import java.io.InputStream
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse

/**
 * 公開データ配信サーバから情報を取得するリクエストクラス
 */
interface GetBookDataPublicRequest {
    suspend operator fun invoke(
        alcSkuId: String,
        kind: BookKind
    ): ResultOfReceivedResponse<InputStream>
}
