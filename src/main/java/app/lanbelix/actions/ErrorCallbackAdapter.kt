package app.lanbelix.actions

import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity

/**
 * One failure callback handed down to a save or a download; kind picks how its argument reaches
 * callback. Kind 1: the PDF version fetch's failure goes to the download callback with no entries
 * and no progress. Kind 2: a usage save's failure (or null) goes to a `(Exception?) -> Unit`.
 */
class ErrorCallbackAdapter(
    private val kind: Int,
    private val callback: Any?
) : (Any?) -> Unit {

    constructor(callback: (Exception?, List<ApiDownloadEntity>, Float?) -> Unit) : this(1, callback)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        when (kind) {
            1 -> (callback as (Exception?, List<ApiDownloadEntity>, Float?) -> Unit).invoke(value as Exception?, emptyList(), null)
            2 -> (callback as (Exception?) -> Unit).invoke(value as Exception?)
        }
    }
}
