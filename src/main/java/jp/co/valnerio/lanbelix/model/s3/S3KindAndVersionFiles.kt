/*
 * Pairs a book's data file with its version file, building a new version file on each read from
 * the data file's SKU id and the version kind and directory.
 */
package jp.co.valnerio.lanbelix.model.s3

import app.model.BookKind
import java.io.File

data class S3KindAndVersionFiles(
    private val kindFile: S3KindFile,
    private val versionKind: BookKind,
    private val versionFilesDir: File
) {
    val kind: S3KindFile
        get() = kindFile
    val version: S3KindVersionFile
        get() = S3KindVersionFile(kindFile.alcSkuId, versionKind, versionFilesDir)
}
