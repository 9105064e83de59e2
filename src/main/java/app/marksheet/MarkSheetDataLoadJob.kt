/*
 * Loads a named mark sheet's JSON file, downloading and unzipping it through MarkSheetZipJob when
 * no local copy exists. An existing file is handed to the binding's loadMarkSheetData, while a
 * freshly extracted one is parsed directly into MarkSheetData. Exceptions inside the try are
 * logged with the file path and turn into null.
 */
package app.marksheet

import app.storage.CacheDirectory as LocalFileProvider

import app.model.BookKind

import jp.co.valnerio.lanbelix.domain.entity.MarkSheetData

import kotlinx.coroutines.coroutineScope

import timber.log.Timber

import app.util2.ConfigValueProvider

/**
 * 指定した名前のマークシートのjsonファイルを読み込むJob. 無ければダウンロードする.
 */
class MarkSheetDataLoadJob(
    private val markSheetDataLoader: MarkSheetBinding,
    private val markSheetName: String
) {

    suspend operator fun invoke(): MarkSheetData? {
        val jsonFile = (markSheetDataLoader.markSheetFiles as LocalFileProvider).fileFor(
            bookKind = BookKind.MARK_SHEET_JSON,
            alcSkuId = markSheetName
        )
        try {
            if (jsonFile.exists()) {
                return markSheetDataLoader.loadMarkSheetData(markSheetName, jsonFile) as MarkSheetData?
            } else {
                val result = coroutineScope {
                    MarkSheetZipJob(
                        markSheetDataLoader.markSheetDownloader as MarkSheetDownloader, markSheetName
                    ).invoke()
                }
                // The zip job can return true without producing this exact file, for example when
                // the archive holds differently named entries, so existence is checked again
                // before parsing.
                if (result && jsonFile.exists()) {
                    return (markSheetDataLoader.configValueProvider as ConfigValueProvider).readJsonFile(
                        jsonFile,
                        MarkSheetData::class.java
                    ) as MarkSheetData?
                }
            }
        } catch (e: Throwable) {
            Timber.tag(markSheetDataLoader.logTag as String)
                .e(e, "file: %s", jsonFile.absolutePath)
        }
        return null
    }
}
