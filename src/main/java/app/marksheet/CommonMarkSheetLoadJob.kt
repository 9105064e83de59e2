/*
 * Loads the shared mark sheet stored under the name "common", downloading it first when no local
 * JSON file exists. An existing file goes through the holder's loadMarkSheet, which may refresh
 * it; a missing one is fetched and unzipped by MarkSheetZipJob and then parsed here. Any failure
 * inside the try is logged with the file path and yields null.
 */
package app.marksheet

import app.storage.CacheDirectory as LocalFileProvider

import app.model.BookKind

import jp.co.valnerio.lanbelix.domain.entity.MarkSheetCommon

import kotlinx.coroutines.coroutineScope

import timber.log.Timber

import app.util2.ConfigValueProvider

/**
 * 共通のマークシートのjsonファイルを読み込むJob. 無ければダウンロードする.
 */
class CommonMarkSheetLoadJob(
    private val markSheetViewHolder: MarkSheetViewHolder
) {

    suspend operator fun invoke(): MarkSheetCommon? {
        // The holder must come from its loading constructor, since the other constructors store
        // unrelated objects in this field; a failed cast here is outside the try and reaches the
        // caller.
        val jsonFile = (markSheetViewHolder.markSheetFiles as LocalFileProvider).fileFor(
            bookKind = BookKind.MARK_SHEET_JSON,
            alcSkuId = "common"
        )
        try {
            if (jsonFile.exists()) {
                return markSheetViewHolder.loadMarkSheet("common", jsonFile)
            } else {
                val result = coroutineScope {
                    MarkSheetZipJob(
                        markSheetViewHolder.markSheetDownloader as MarkSheetDownloader, "common"
                    ).invoke()
                }
                if (result && jsonFile.exists()) {
                    return (markSheetViewHolder.configValueProvider as ConfigValueProvider).readJsonFile(
                        jsonFile,
                        MarkSheetCommon::class.java
                    ) as MarkSheetCommon?
                }
            }
        } catch (e: Throwable) {
            Timber.tag(markSheetViewHolder.logTag as String)
                .e(e, "file: %s", jsonFile.absolutePath)
        }
        return null
    }
}
