/*
 * Mutable state for an automatic trial: an expiry date that defaults to
 * AppHelpers.getCutoffDate(), started and ended flags, whether to request the trial API, and a
 * notice id that starts at the -1 sentinel.
 */
package jp.co.valnerio.lanbelix.domain.entity

import app.common.AppHelpers
import java.util.Date

/**
 * 自動体験版の状態を保持するEntity
 * expire: 体験版の期日
 * isStarted: 体験版の開始をしたかどうか
 * isEnded: 体験版の終了をしたかどうか
 * invalidNoticeId: コード内で識別する為のもの
 * shouldRequestTrialApi: 体験版をDLするAPIをリクエストすべきかどうか
 */
data class AutoTrialEntity(var expire: Date = AppHelpers.getCutoffDate(),
                           var isStarted: Boolean = false,
                           var isEnded: Boolean = false,
                           var shouldRequestTrialApi: Boolean = true,
                           var noticeId: Int = invalidNoticeId
) {
    companion object {
        /**
         * Computed on each read, so this is always -1.
         */
        val invalidNoticeId: Int
            get() = -1
    }
}
