package app.audiodownload

import android.content.Context

/**
 * Checks the download policy for every section. The result goes to DownloadResultHandler.
 */
suspend fun runDownloadPolicy(fragment: BookAudioFragment, onComplete: CompletionCallback) {
    val checker = fragment.repositories().downloadPolicyChecker()
    val context: Context = fragment.requireContext()
    val handleResult = DownloadResultHandler(fragment, onComplete)
    checker.check(context, fragment.alcSkuId, fragment.sectionList, null, handleResult)
}
