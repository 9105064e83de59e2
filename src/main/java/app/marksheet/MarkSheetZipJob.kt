/*
 * Ensures a named mark sheet JSON file is present and current by downloading its zip and
 * extracting it next to the JSON path. It returns true when nothing needed doing or extraction
 * finished, and false when the download fails or anything throws, which is logged.
 */
package app.marksheet

import app.model.BookKind

import net.lingala.zip4j.ZipFile

import timber.log.Timber

/**
 * 指定した名前のマークシートのjsonファイルをzipでダウンロードして解凍するJob.
 */
class MarkSheetZipJob(
    private val markSheetDownloader: MarkSheetDownloader,
    private val markSheetName: String
) {

    suspend operator fun invoke(): Boolean {
        try {
            val zipFile = markSheetDownloader.markSheetFiles.fileFor(
                bookKind = BookKind.MARK_SHEET_JSON_ZIP,
                alcSkuId = markSheetName
            )
            val jsonFile = markSheetDownloader.markSheetFiles.fileFor(
                bookKind = BookKind.MARK_SHEET_JSON,
                alcSkuId = markSheetName
            )
            if (!jsonFile.exists() || markSheetDownloader.cacheChecker.needsUpdate(jsonFile)) {
                val result = markSheetDownloader.downloadMarkSheetJson(
                    markSheetName = markSheetName,
                    destination = zipFile
                )
                if (!result) {
                    return false
                }
                // All entries land in the JSON file's directory; the zip is then removed, so only
                // the extracted files remain.
                ZipFile(zipFile).extractAll(jsonFile.parent)
                zipFile.delete()
            }
            return true
        } catch (e: Throwable) {
            Timber.tag(markSheetDownloader.logTag).e(e)
        }
        return false
    }
}
