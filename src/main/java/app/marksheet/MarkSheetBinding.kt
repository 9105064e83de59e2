package app.marksheet

import app.storage.CacheDirectory
import app.util2.ConfigValueProvider
import cache.FileCacheChecker
import java.io.File
import jp.co.valnerio.lanbelix.domain.entity.MarkSheetData
import kotlinx.coroutines.coroutineScope

/**
 * Reads a named mark sheet's JSON (MarkSheetDataLoadJob's loader), the way MarkSheetViewHolder reads
 * the common one: a stale file is downloaded again first.
 */
class MarkSheetBinding(
    val configValueProvider: ConfigValueProvider,
    val markSheetFiles: CacheDirectory,
    val markSheetCacheChecker: FileCacheChecker,
    val markSheetDownloader: MarkSheetDownloader,
) {
    val logTag: String = MarkSheetBinding::class.java.simpleName

    suspend fun loadMarkSheetData(markSheetName: String, file: File): MarkSheetData? {
        if (markSheetCacheChecker.needsUpdate(file)) {
            val result = coroutineScope { MarkSheetZipJob(markSheetDownloader, markSheetName).invoke() }
            if (!result || !file.exists()) {
                return null
            }
        }
        return configValueProvider.readJsonFile(file, MarkSheetData::class.java) as MarkSheetData?
    }
}
