package app.permission3

import android.content.Context
import app.book.ApiDownloadOperation
import app.ui.callbacks.LambdaDispatcher
import jp.co.valnerio.lanbelix.common.MyApplication
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity

/** Starts work that the callers hand over without a queue of their own. */
object ResultFactory {
    /**
     * Downloads one file at once, outside the download queue, through the app's repository;
     * callback gets null when the file is saved, else the error of the failed download.
     */
    @JvmStatic
    fun enqueue(context: Context, download: ApiDownloadEntity, callback: (Exception?) -> Unit) {
        val repository = (context.applicationContext as MyApplication).repository
        ApiDownloadOperation(repository, download, null, LambdaDispatcher(callback, 28)).execute2()
    }
}
