/*
 * Acts on a Boolean answer. When the answer is false, it builds an ApiDownloadPolicy with the
 * ALWAYS_ASK_IGNORE_OPTIONAL_DL notice and the given items. It then asks DownloadDialogs to check
 * the required downloads, with DownloadCheckCallback holding the repository, fragment, items and
 * threshold. onResult is wrapped in an ActionCallback. A true answer does nothing.
 */
package booktop3

import app.download.DownloadDialogs
import app.download.ReviewActivity
import app.downloadcheck.DownloadCheckCallback
import app.lanbelix.actions.ActionCallback
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import kotlin.jvm.internal.Lambda

class DownloadPolicyPrompt(
    val items: List<*>,
    val repository: ReviewActivity,
    val fragment: BookTopPageFragment,
    val threshold: Float,
    val onResult : BookTopOwnerLambda
)  : Lambda<Unit>(1), Function1<Boolean,Unit> {
    override fun invoke(enable: Boolean) {
        if(enable.not()) {
            val message = ApiDownloadPolicy.NoticeMessage.ALWAYS_ASK_IGNORE_OPTIONAL_DL
            val policy = ApiDownloadPolicy(
                message,
                items,
                null,
                null
            )
            val callback = DownloadCheckCallback(repository, fragment,items,threshold)

            DownloadDialogs.checkRequiredDownloads(
                repository,
                policy,
                callback,
                ActionCallback(onResult, 26)
            )
        }
    }
}
