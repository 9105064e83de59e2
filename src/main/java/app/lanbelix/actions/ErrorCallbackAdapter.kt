package app.lanbelix.actions

import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity

/**
 * Hands its one argument (an error, or a progress value) on to callback. kind names the caller's
 * use: 1 is the PDF version check's failure, which reaches the download callback with no entries
 * and no progress; any other kind (2: a usage save's result) passes the argument on unchanged.
 */
class ErrorCallbackAdapter(val kind: Int, private val callback: Any?) : (Any?) -> Unit {

    constructor(callback: (Exception?, List<ApiDownloadEntity>, Float?) -> Unit) : this(1, callback)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        when (kind) {
            1 -> (callback as (Exception?, List<ApiDownloadEntity>, Float?) -> Unit).invoke(arg as Exception?, emptyList(), null)
            else -> (callback as (Any?) -> Any?).invoke(arg)
        }
    }
}
