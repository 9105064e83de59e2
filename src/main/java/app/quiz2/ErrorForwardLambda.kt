/*
 * Adapts a one-argument error callback to the download result handler by forwarding the error with
 * an empty entity list; every kind takes the same branch.
 */
package app.quiz2

import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity

internal class ErrorForwardLambda(
    private val handler: (Exception?, List<ApiDownloadEntity>) -> Unit,
    private val kind: Int,
) : (Exception) -> Unit {
    override fun invoke(err: Exception) {
        when (kind) {
            else -> handler(
                err,
                emptyList(),
            )
        }
    }
}
