/*
 * Describes one file to download: its local target path, an optional zip or temp path, its size,
 * whether it is required, and the ApiRequest sent for it. The BookKind constructor chooses target
 * paths by the kind's ordinal. The AudioKind constructor targets a single file and also prepares a
 * temp file. Both constructors then build the request and copy its dataType into type. setPayed
 * can then mark the request as paid, attach purchase details and return the same object for
 * chaining.
 */
package jp.co.valnerio.lanbelix.domain.entity

import kotlin.Pair
import android.content.Context
import android.net.Uri
import app.common.AppHelpers
import app.model.AppConfig
import jp.co.valnerio.lanbelix.domain.repository.RepositoryJson
import app.model.AudioKind
import app.model.BookKind
import app.permission3.ErrorCode
import app.permission3.LogLevel2 as LogLevel
import java.io.File
import timber.log.Timber

/**
 * As a data class, equality, hashCode and copy use only context; every other field is a body
 * property.
 */
data class ApiDownloadEntity (val context: Context){
    var request: ApiRequest = ApiRequest("")

    /**
     * this(context) runs all property initializers first, including the ones declared below, so
     * the assignments in this body are not overwritten.
     */
    constructor(context: Context, kind: BookKind, alcSkuId: String, required: Boolean, fileSize: Int): this(context) {
        // cases follow the declaration order of BookKind
        when (kind.ordinal) {
            7 -> {
                filePath = AppHelpers.getSkuFileUri(context, BookKind.BOOK_CONTENTS, alcSkuId)
                filePathZip = AppHelpers.getSkuFileUri(context, kind, alcSkuId)
            }
            42 -> {
                filePath = AppHelpers.getSkuFileUri(context, BookKind.MARK_SHEET_DIRECTORY, alcSkuId)
                filePathZip = AppHelpers.getSkuFileUri(context, BookKind.MARK_SHEET_JSON_ZIP, alcSkuId)
            }
            // These kinds download straight to their own path, so filePathZip stays null.
            11, 12 -> {
                filePath = AppHelpers.getSkuFileUri(context, kind, alcSkuId)
            }
            18, 19 -> {
                filePath = AppHelpers.getSkuFileUri(context, BookKind.QUIZ, alcSkuId)
                filePathZip = AppHelpers.getSkuFileUri(context, kind, alcSkuId)
            }
            30, 31 -> {
                filePath = AppHelpers.getSkuFileUri(context, BookKind.QUIZ_HTML, alcSkuId)
                filePathZip = AppHelpers.getSkuFileUri(context, kind, alcSkuId)
            }
            37, 38 -> {
                filePath = AppHelpers.getSkuFileUri(context, BookKind.QUIZ_ALL_ZIP, alcSkuId)
                filePathZip = AppHelpers.getSkuFileUri(context, kind, alcSkuId)
            }
            else -> throw Exception(AppHelpers.buildResultEntityKey(LogLevel.DANGER, ErrorCode.invalidDownloadEntity))
        }

        // filePathZip can be null here, so the log uses a safe call.
        Timber.tag("s3Root").d("kind: %s\nfilePath: %s\nfilePathZip: %s", kind, filePath.path,  filePathZip?.path)

        this.required = required
        this.request = ApiRequest(kind, alcSkuId)
        this.fileSize = fileSize
        // type has to be copied again because its initializer read the empty request.
        this.type = this.request.dataType

    }

    constructor(context: Context, kind: AudioKind, alcSkuId: String, target: String, required: Boolean, fileSize: Int): this(context) {
        this.required = required
        this.filePath = AppHelpers.getTargetFileUri(context, kind, alcSkuId, target)
        // The directory is created before the temp file path is built; the result of mkdirs is not
        // checked.
        val tempDir = File(AppHelpers.getTempDirectory(context), "/${kind.directoryPath(alcSkuId)}")
        if (!tempDir.exists()) {
            tempDir.mkdirs()
        }

        // The temp file sits under the same temp directory that was just created.
        this.tmpFilePath = Uri.fromFile(File(AppHelpers.getTempDirectory(context), "/${kind.filePath(alcSkuId, target)}"))
        this.request = ApiRequest(kind, alcSkuId, target)
        this.fileSize = fileSize
        this.type = this.request.dataType

    }


    /**
     * This initializer reads the empty request, so each constructor sets type again afterwards.
     */
    var type: String = request.dataType
    var filePath: Uri = Uri.parse("")
    var filePathZip: Uri? = null
    var required = false
    var fileSize = 0
    var verData: Pair<RepositoryJson.StructS3FileVer, Uri>? = null
    var tmpFilePath: Uri? = null

    /**
     * Changes the request this entity already holds, so call it after construction; uuid defaults
     * to null.
     */
    fun setPayed(purchaseToken: String, productId: String, isSubscriptionReceipt: Boolean?, validCode: String?, uuid: String? = null): ApiDownloadEntity {
        this.request.feeType = ApiRequest.FeeType.payed
        this.request.purchaseToken = purchaseToken
        this.request.productId = productId
        this.request.isSubscriptionReceipt = isSubscriptionReceipt
        this.request.validCode = validCode
        this.request.uuid = uuid
        return this
    }

}
