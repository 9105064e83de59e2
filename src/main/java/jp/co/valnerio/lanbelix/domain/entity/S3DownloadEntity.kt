/*
 * Pairs a remote download URL with a local destination Uri for one file, built through either
 * secondary constructor. The DownloadKind form appends the kind's value to a fixed app-data path
 * under the public base URL. The BookKind form takes both locations from AppHelpers using the SKU
 * id. Each form logs the resolved pair.
 */
package jp.co.valnerio.lanbelix.domain.entity

import android.content.Context
import android.net.Uri
import app.common.AppHelpers
import app.model.AppConfig
import app.model.BookKind
import app.model.DownloadKind
import timber.log.Timber
import java.net.URL

data class S3DownloadEntity(
    val context: Context,
    val saveFile: Boolean
) {
    /**
     * Only the secondary constructors set these, so an entity built with the primary constructor
     * throws UninitializedPropertyAccessException when either is read.
     */
    lateinit var downloadUrl: URL
    lateinit var destinationUrl: Uri

    constructor(context: Context, kind: DownloadKind, saveFile: Boolean) : this(context, saveFile) {
        val ss3Root = run {
            AppHelpers.getPublicHtmlBaseUrl()
        }
        val ax = ss3Root + "/app_server/v7-3/app_top/data/" + kind.value
        downloadUrl = URL(ax)
        destinationUrl = AppHelpers.getKindFileUri(context, kind)
        Timber.tag("s3Root").d("kind: %s\ndownloadUrl: %s\ndestinationUrl: %s", kind, downloadUrl, destinationUrl)
    }

    constructor(context: Context, kind: BookKind, alcSkuId: String, saveFile: Boolean) : this(context, saveFile) {
        run {
            // The label names the entity being built.
            this@S3DownloadEntity.downloadUrl = AppHelpers.getContentUrl(kind, alcSkuId)
            this@S3DownloadEntity.destinationUrl = AppHelpers.getSkuFileUri(context, kind, alcSkuId)
            Timber.tag("s3Root").d("kind: %s\ndownloadUrl: %s\ndestinationUrl: %s", kind, downloadUrl, destinationUrl)
        }
    }
}
