/*
 * Turns a false Boolean result into a download confirmation on QuizKaisetuActivity with a NO_ASK
 * policy over the stored download list. A true result does nothing, and Unit is returned either
 * way. A null or non-Boolean argument makes the cast throw.
 */
package app.lanbelix.viewflow

import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadEntity
import jp.co.valnerio.lanbelix.domain.entity.ApiDownloadPolicy
import jp.co.valnerio.lanbelix.viewcontroller.QuizKaisetuActivity

/**
 * 結果が false の場合、NO_ASK ポリシーで QuizKaisetuActivity のダウンロード確認を行う。
 */
class DownloadPolicyAction(
    private val downloadList: List<ApiDownloadEntity>,
    private val activity: QuizKaisetuActivity,
) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        if (!(p as Boolean)) {
            val policy = ApiDownloadPolicy(
                ApiDownloadPolicy.NoticeMessage.NO_ASK,
                downloadList,
                null,
                null,
            )
            // QuizKaisetuCallback with id 1 starts downloading whatever list it is handed, and
            // QuizKaisetuAction with id 4 shows the missing-PDF error.
            activity.confirmDownload(
                policy,
                QuizKaisetuCallback(activity, 1),
                QuizKaisetuAction(activity, 4),
            )
        }
        return Unit
    }
}
