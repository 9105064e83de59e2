/*
 * Requests a named mark sheet JSON package from the book-data API and streams the response body
 * into a given file. MarkSheetZipJob uses this object as its toolbox: it resolves paths through
 * markSheetFiles, asks cacheChecker whether a file is stale, calls downloadMarkSheetJson and logs
 * under logTag.
 */
package app.marksheet

import cache.FileCacheChecker

import app.storage.FileSaver as FileStreamSaver
import app.storage.CacheDirectory as LocalFileProvider

import java.io.File

import jp.co.valnerio.lanbelix.domain.entity.ApiRequest
import jp.co.valnerio.lanbelix.model.repository.ResultOfReceivedResponse
import jp.co.valnerio.lanbelix.model.repository.ResultOfSavedFileToInternalStorage
import jp.co.valnerio.lanbelix.network.request.book.PostBookDataApiRequestImpl

import okhttp3.ResponseBody

import util.Unzipper

/**
 * 指定した名前でサーバーからマークシートのデータを取得して保存するクラス.
 */
class MarkSheetDownloader(
    val markSheetFiles: LocalFileProvider,
    val postBookDataApiRequest: PostBookDataApiRequestImpl,
    val responseSaver: FileStreamSaver,
    val cacheChecker: FileCacheChecker,
    val zipper: Unzipper
) {

    val logTag: String = MarkSheetDownloader::class.java.simpleName

    /**
     * Returns true only when the request result is Success and the saver also reports Success; any
     * other response result, or a failed save, gives false.
     */
    suspend fun downloadMarkSheetJson(markSheetName: String, destination: File): Boolean {
        val request = ApiRequest(markSheetName).apply {
            // The request is typed as free mark sheet JSON, and the purchase-related fields are
            // sent as empty strings.
            dataType = ApiRequest.DataType.MARK_SHEET_JSON.rawValue
            feeType = ApiRequest.FeeType.free
            productId = ""
            purchaseToken = ""
            target = ""
            validCode = ""
            isSubscriptionReceipt = false
        }
        val result = postBookDataApiRequest.invoke<Any>(request)
        return if (result is ResultOfReceivedResponse.Success) {
            val resultOfSave = responseSaver.saveStream(
                destination,
                (result.result as ResponseBody).byteStream()
            )
            resultOfSave is ResultOfSavedFileToInternalStorage.Success
        } else {
            false
        }
    }
}
